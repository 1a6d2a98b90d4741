/*
 * Toggles whether a metrics item is followed when its view is clicked, reading the view's Boolean
 * tag as the current state. Inside the fragment's lifecycle coroutine scope it calls the unfollow
 * or follow API and shows loading state on the fragment. On success it flips the tag and
 * bean.followed, posts a matching EventBus event and then updates the list. Failures show the
 * load-failed state and a toast.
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

internal class MetricsItemFollowClickListener(private val bean:MetricsBean,private val view: View,private val fragment: MetricsListFragment,private val item: MetricsBean, private val position: Int):(View)->Unit{
    override fun invoke(it: View) {
        fragment.lifecycleScope.launch {
            try {
                // A logged-out user gets no request and no loading state; the coroutine just
                // returns.
                if (!KDApp.isLogin()) {
                    return@launch
                }
                fragment.showLoading()
                // the view's tag holds the current follow state
                val tag = (it.tag as Boolean)
                // A null or non-Boolean tag makes the cast above throw; the catch below shows the
                // failure state and a toast.
                var response = if (tag) ApiRepository.unFollowMetrics(bean.id)
                else ApiRepository.followMetrics(bean.id)
                if (response.isSuccessful) {
                    fragment.showLoadSuccess()

                    // The tag and the bean are updated together so the next click sends the
                    // opposite request: a true tag sends unfollow, then the tag becomes false.
                    it.tag = !tag
                    bean.followed = !tag
                    if (bean.followed) EventBus.getDefault().post(FollowMetricsEvent(bean.id))
                    else EventBus.getDefault().post(UnFollowMetricsEvent(bean.id))

                    // For category id 9999 the row is not refreshed; an UnFollowMetricsEvent for
                    // this id is posted instead.
                    if(fragment.metricsCategoriesId==9999){
                        EventBus.getDefault().post(UnFollowMetricsEvent(bean.id))
                    }else{
                        // position is the adapter index captured when this listener was created.
                        fragment.listDelegate.listAdapter.notifyItemChanged(position)
                    }

                } else {
                    fragment.showLoadFailed()
                    fragment.toast(response.message)
                }
            } catch (e: Exception) {
                fragment.showLoadFailed()
                fragment.toast(e.wrap().message)
            }
        }
    }
}
