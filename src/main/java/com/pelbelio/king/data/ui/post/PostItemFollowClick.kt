/*
 * Toggles whether the user follows a post's chart. The current state comes from the clicked view's
 * tag, which must hold a Boolean. Inside the fragment's `lifecycleScope` it shows loading and
 * calls the unfollow or follow API to match that state. On success it flips the tag and posts a
 * follow or unfollow event on `EventBus`. It then sets `followed` on every list row with the same
 * chart id and redraws those rows. On a failed response or any exception it shows the failed state
 * and toasts a message.
 */
package com.pelbelio.king.data.ui.post

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.event.FollowMetricsEvent
import com.pelbelio.king.data.event.UnFollowMetricsEvent
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.wrap
import com.zenletor.core.recycler.BaseViewHolder
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

internal class PostItemFollowClick(
    val bean: PostListBean,
    val view: View,
    private val fragment: PostListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!ToolUtil.isFastClick()) return

        // Users who are not logged in get no request and no feedback.
        if (!KDApp.isLogin()) {
            return
        }
        fragment.lifecycleScope.launch {
            try {
                fragment.showLoading()
                // A null or non-Boolean tag throws here. The catch block below turns that into the
                // failed state and a toast.
                val isFollowed = it.tag as Boolean
                val response = (if (isFollowed) {
                    ApiRepository.unFollowMetrics(bean.chart.id)
                } else {
                    ApiRepository.followMetrics(bean.chart.id)
                })
                if (response.isSuccessful) {
                    fragment.showLoadSuccess()

                    // The tag flips only after a successful response, so the next tap sends the
                    // opposite request. After a failure the tag is unchanged, and a retry repeats
                    // the same call.
                    it.tag = !isFollowed
                    if (it.tag as Boolean) {
                        EventBus.getDefault().post(FollowMetricsEvent(bean.chart.id))
                    } else {
                        EventBus.getDefault().post(UnFollowMetricsEvent(bean.chart.id))
                    }

                    fragment.listDelegate.listAdapter.notifyItemChanged(position)
                    // Several rows can show the same chart. For example, if rows 2 and 5 both hold
                    // chart 7, both get `followed = !isFollowed` and both are redrawn. The
                    // lambda's `item` shadows the constructor property of the same name.
                    fragment.listDelegate.listAdapter.data.forEachIndexed { index, item ->
                        if (item.chart != null) {
                            if (item.chart.id == bean.chart.id) {
                                item.chart.followed = !isFollowed
                                fragment.listDelegate.listAdapter.notifyItemChanged(index)
                            }
                        }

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
