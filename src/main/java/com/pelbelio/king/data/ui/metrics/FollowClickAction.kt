/*
 * Toggles whether the current metric is followed when the bound view is clicked, running the
 * request in the activity's lifecycle coroutine scope. The view's tag holds the current follow
 * state and decides whether follow or unfollow is called. On success, the tag and the bean's
 * followed flag flip together, a matching event goes out on the default EventBus and the detail is
 * reloaded. An unsuccessful response or any thrown exception shows the failed state and a toast.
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

class FollowClickAction(private val metrics: MetricsBean,private val detail:MetricsDetailLoadState) : (View) -> Unit {
    override fun invoke(v: View) {
        detail.activity.lifecycleScope.launch {
            try {
                // When not logged in, the coroutine returns before the loading state is shown, so
                // no request is sent and nothing changes.
                if (!KDApp.isLogin()) {
                    return@launch
                }
                detail.activity.showLoading()
                // The tag must already hold a Boolean; any other value makes this cast throw, and
                // the catch below reports the failure.
                val isFollowed = v.tag as Boolean

                val resp =
                    if (isFollowed) ApiRepository.unFollowMetrics(detail.id) else ApiRepository.followMetrics(detail.id)
                if (resp.isSuccessful()) {
                    detail.activity.showLoadSuccess()
                    // The tag and bean flip only after success, so a failed call leaves both
                    // unchanged; for example, tag true calls unfollow and both become false.
                    v.tag = !isFollowed
                    metrics.followed = !isFollowed

                    if (metrics.followed) {
                        EventBus.getDefault().post(FollowMetricsEvent(detail.id))
                    } else {
                        EventBus.getDefault().post(UnFollowMetricsEvent(detail.id))
                    }
                    // The reload uses the activity's metricsId rather than detail.id, and passes
                    // false as the second argument.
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
