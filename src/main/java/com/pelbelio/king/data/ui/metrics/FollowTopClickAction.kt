/*
 * Flips the follow state of the current metric when its view is clicked, with the request launched
 * in the activity's lifecycle scope. The view's tag says whether the metric is followed now, which
 * picks unfollow or follow. A successful response flips the tag and the bean, posts a follow or
 * unfollow event carrying detail.id, and reloads the detail. An unsuccessful response or a thrown
 * exception ends in the failed state plus a toast.
 */
package com.pelbelio.king.data.ui.metrics

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.event.FollowMetricsEvent
import com.pelbelio.king.data.event.UnFollowMetricsEvent
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.wrap
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FollowTopClickAction(private val metrics: MetricsBean,private val detail:MetricsDetailLoadState) : (View) -> Unit {
    override fun invoke(v: View) {
        detail.activity.lifecycleScope.launch {
            try {
                // Logged-out users get an early return: no loading indicator, no request and no
                // state change.
                if (!KDApp.isLogin()) {
                    return@launch
                }
                detail.activity.showLoading()
                // This cast needs a Boolean tag set beforehand; a missing or non-Boolean tag
                // throws into the catch block.
                val isFollowed = v.tag as Boolean

                val resp =
                    if (isFollowed) ApiRepository.unFollowMetrics(detail.id) else ApiRepository.followMetrics(detail.id)
                if (resp.isSuccessful()) {
                    detail.activity.showLoadSuccess()
                    // State changes only on success; for example, tag false calls followMetrics,
                    // and then tag and bean both become true and a FollowMetricsEvent is posted.
                    v.tag = !isFollowed
                    metrics.followed = !isFollowed

                    if (metrics.followed) {
                        EventBus.getDefault().post(FollowMetricsEvent(detail.id))
                    } else {
                        EventBus.getDefault().post(UnFollowMetricsEvent(detail.id))
                    }
                    // The detail is fetched again by the activity's metricsId, with false passed
                    // as the second argument.
                    detail.activity.getMetricsDetail(detail.activity.metricsId, false)
                } else {
                    detail.activity.showLoadFailed()
                    detail.activity.toast(resp.message)
                }
            } catch (e: Exception) {
                detail.activity.showLoadFailed()
                detail.activity.toast(e.wrap().message)
            }
        }
    }

}
