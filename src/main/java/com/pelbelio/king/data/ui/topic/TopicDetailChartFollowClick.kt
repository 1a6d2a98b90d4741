/*
 * Toggles whether the user follows one metric when its follow view is tapped. After the click and
 * login checks, it runs a coroutine in the fragment's lifecycle scope. The coroutine picks follow
 * or unfollow from the view's Boolean tag. On success it flips the tag and bean.followed, posts a
 * matching EventBus event and redraws the adapter row at position. On failure it shows the failed
 * state and a toast.
 */
package com.pelbelio.king.data.ui.topic

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.event.FollowMetricsEvent
import com.pelbelio.king.data.event.UnFollowMetricsEvent
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.wrap
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class TopicDetailChartFollowClick(private val bean: MetricsBean, private val view: View, private val fragment: TopicDetailChartFragment, private val item: MetricsBean, private val position: Int): (View) -> Unit {
    override fun invoke(it: View) {
        // Stops here when ToolUtil.isFastClick() returns false.
        if (!ToolUtil.isFastClick()) {
            return
        }
        // A user who is not logged in gets nothing here, with no prompt.
        if (!KDApp.isLogin()) {
            return
        }
        fragment.lifecycleScope.launch {
            try {
                fragment.showLoading()
                // True means currently followed, so the request is unfollow. A tag that is not a
                // Boolean throws inside the try, and the catch below reports the failure.
                val tag = it.tag as Boolean
                val result = if (tag) ApiRepository.unFollowMetrics(item.id) else  ApiRepository.followMetrics(item.id)

                if (result.isSuccessful) {
                    fragment.showLoadSuccess()
                    // State changes only after success, so a failed request leaves tag and bean
                    // untouched. Example: tag true, then unfollow succeeds, so tag and followed
                    // become false and UnFollowMetricsEvent is posted.
                    it.tag = !tag
                    bean.followed = !tag
                    if (bean.followed) {
                        EventBus.getDefault().post(FollowMetricsEvent(bean.id))
                    } else {
                        EventBus.getDefault().post(UnFollowMetricsEvent(bean.id))
                    }
                    fragment.listDelegate.listAdapter.notifyItemChanged(position)
                } else {
                    fragment.showLoadFailed()
                    fragment.toast(result.message)
                }
            } catch (e: Exception) {
                fragment.showLoadFailed()
                fragment.toast(e.wrap().message)
            }
        }

    }

}
