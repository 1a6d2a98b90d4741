/*
 * Handles a click on a metric's follow button by toggling the follow state on the server and
 * mirroring the change locally. It runs in the fragment's lifecycle scope and does nothing for a
 * logged-out user. It reads the current state from the clicked view's tag. On success it flips the
 * tag and bean.followed, posts a follow or unfollow EventBus event, and refreshes the adapter. On
 * a failed response or an exception it shows the failed state and a toast.
 */
package com.pelbelio.king.data.ui.metrics

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ChartSectionBean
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

internal class MetricsSectionFollowClickListener(val bean: MetricsBean,
                                                   val view: View,
                                                   val adapter: MetricsSectionFragment.MetricsSectionAdapter,
                                                   val item: ChartSectionBean) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        adapter.fragment.lifecycleScope.launch {
            try {
                // This returns before showLoading, so a logged-out tap shows no feedback.
                if (!KDApp.isLogin()) {
                    return@launch
                }

                adapter.fragment.showLoading()
                // A missing or non-Boolean tag throws here and is handled by the catch, after
                // loading is already shown.
                val followed = v.tag as Boolean
                val response = if (followed) {
                    ApiRepository.unFollowMetrics(bean.id)
                } else {
                    ApiRepository.followMetrics(bean.id)
                }
                if (response.isSuccessful) {
                    adapter.fragment.showLoadSuccess()
                    // The tag and bean change together, so the next click sends the opposite
                    // request.
                    v.tag = !followed
                    bean.followed = !followed

                    if (bean.followed) {
                        EventBus.getDefault().post(FollowMetricsEvent(bean.id))
                    } else {
                        EventBus.getDefault().post(UnFollowMetricsEvent(bean.id))
                    }

                    adapter.notifyDataSetChanged()
                } else {
                    adapter.fragment.showLoadFailed()
                    adapter.fragment.toast(response.message)
                }
            } catch (e: Exception) {
                adapter.fragment.showLoadFailed()
                adapter.fragment.toast(e.wrap().message)
            }
        }
    }
}
