/*
 * Shows the user's followed posts as a paged list, fetching 20 per page from the API and appending
 * each page through the base list's addAll. The activity registers with EventBus when its view is
 * bound and unregisters in onDestroy, so an UnCollectPostEvent posted elsewhere removes the
 * matching row while the screen lives. Tapping a post's text opens SharePostActivity for that
 * post, and tapping the row opens MetricsDetailActivity for the post's chart.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.event.UnCollectPostEvent
import com.pelbelio.king.data.ui.base.AppBaseListActivity
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.zenletor.core.widget.TitleBar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MyFollowedPostsActivity : AppBaseListActivity<PostListBean>() {
    override fun onBindView(savedInstanceState: Bundle?) {
        super.onBindView(savedInstanceState)
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initTopTitleBar(titleBar: TitleBar) {
        super.initTopTitleBar(titleBar)
        titleBar.visible().centerTextView?.text = string(R.string.mine_followed_posts)
        titleBar.leftImageButton?.click {
            (it.context as? Activity)?.onBackPressed()
        }
    }

    override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_my_followed_posts)
    }

    override fun initEmptyView(emptyView: View) {
        super.initEmptyView(emptyView)
        emptyView.findViewById<TextView>(R.id.tvEmptyMessage).text = string(R.string.empty_data_follow_posts)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unCollectPost(event: UnCollectPostEvent) {
        // Only the first row whose id matches is removed, and the return ends the loop right after
        // removal so iteration never continues over the list it just changed.
        listDelegate.listAdapter.data.forEachIndexed { i, s ->
            if (s.id == event.id) {
                listDelegate.listAdapter.removeAt(i)
                if (listDelegate.listAdapter.data.isEmpty()) {
                    // Once the last row is gone, an empty list is passed to addAll so the base
                    // list goes through its own handling of having no data.
                    addAll(arrayListOf())
                }
                return
            }
        }
    }

    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                // For pageIndex 2 the query is {page=2, page_size=20}; if get() yields null,
                // nothing is added.
                ApiRepository.getMyFollowPosts(
                    hashMapOf<String, Any>().apply {
                        put("page", pageIndex)
                        put("page_size", 20)
                    }
                ).get()?.let { posts ->
                    addAll(posts.list)
                }
            } catch (e: Exception) {
                // Either a refresh or a load-more may be in progress, so both are ended before the
                // wrapped error message is shown.
                finishRefresh()
                finishLoadMore()
                toast(e.wrap().message)
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: PostListBean?, position: Int) {
        holder.itemView.apply {
            item?.apply {
                findViewById<TextView>(R.id.tvContent).text = content
                findViewById<TextView>(R.id.tvChartName).text = chart.name
                findViewById<TextView>(R.id.tvContent).click {
                    // Both click handlers go ahead only when ToolUtil.isFastClick() returns true.
                    if (!ToolUtil.isFastClick()) return@click
                    startActivity<SharePostActivity>("BUNDLE_POST_ID" to id)
                }
                click {
                    if (ToolUtil.isFastClick()) {
                        startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to chart.id)
                    }
                }
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }
}
