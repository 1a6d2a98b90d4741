/*
 * Loads the followed-chart posts in pages of 20 and binds each one into the shared post row
 * layout. loadData adds each page to the base list, or adds an empty page after an exception.
 * itemBinder fills in the time, the text with an optional clickable origin link, an image grid,
 * the chart name and an optional trend chart, and it hides the ad image and the follow button.
 * Each clickable part gets a handler built from the row's item, view, position and holder.
 */
package com.pelbelio.king.data.ui.post

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import kotlinx.coroutines.launch

/**
 * Follow tab feed: the posts about the charts the user follows.
 */
class PostFollowListFragment : AppBaseListFragment<PostListBean>() {

    override fun createItemTypeParams() = ItemTypeParams(R.layout.item_post_list)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * Nothing is cached here; every page comes from the network.
     */
    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                ApiRepository.getMyFollowPostsByChart(hashMapOf("page" to pageIndex, "page_size" to 20))
                    .get()?.let {
                        showLoadSuccess()
                        addAll(it.list)
                    }
            } catch (e: Exception) {
                showLoadFailed()
                // An empty page is still handed to the base list after a failure.
                addAll(ArrayList())
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: PostListBean?, position: Int) {
        val itemView = holder.itemView
        item ?: return
        // published_at is in seconds; multiplying by 1000L gives milliseconds as a Long, so
        // 1700000000 becomes 1700000000000.
        itemView.findViewById<TextView>(R.id.tvPublishedAt).text =
            formatMilliSecond(item.published_at * 1000L, "MM-dd HH:mm", true, 30)
        // The origin link text is appended to the content as a clickable span.
        val content = SpannableStringBuilder(item.content ?: "")
        if (!TextUtils.isEmpty(item.url_description)) {
            // The span starts at the old end, so it covers the space and the description: content
            // "abc" with description "src" gives "abc src" and a span from 3 to 7.
            val start = content.length
            content.append(" ").append(item.url_description)
            content.setSpan(
                OriginUrlClickableSpan(item, itemView, this, position, item, holder),
                start, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        itemView.findViewById<TextView>(R.id.tvContent).text = content
        // Without this movement method, the clickable span would not receive taps.
        itemView.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()

        val images = item.image_urls ?: listOf()
        val rvImage = itemView.findViewById<RecyclerView>(R.id.rvImage)
        if (images.isEmpty()) {
            rvImage.gone()
        } else {
            rvImage.visible()
            // The grid uses at most three columns: one image uses one column, two use two, and
            // five fill three columns over two rows.
            rvImage.layoutManager = GridLayoutManager(currentActivity, if (images.size >= 3) 3 else images.size)
            // The layout manager and adapter are set on every bind because the row may be recycled
            // from another post.
            rvImage.adapter = PostImageAdapter(
                ArrayList(images), R.layout.item_post_image, images.toMutableList(),
                itemView, this, position, item, holder
            )
        }
        // The ad image is always hidden in this feed.
        itemView.findViewById<ImageView>(R.id.ivAdImage).gone()

        // Every post here is about a followed chart, so no follow button is shown.
        itemView.findViewById<SuperTextView>(R.id.tvFollow).gone()
        val tvChartName = itemView.findViewById<TextView>(R.id.tvChartName)
        if (item.chart == null) {
            tvChartName.gone()
        } else {
            tvChartName.visible()
            tvChartName.text = item.chart.name
            tvChartName.click(MetricsDetailClickListener(item, itemView, this, position, item, holder))
        }

        // Trends need both the flag and a chart; otherwise the chart container and its empty
        // placeholder are hidden, so a recycled row shows no old chart.
        if (item.show_chart_trends && item.chart != null) {
            lifecycleScope.launch { TuBiaoChartLoader(itemView, this@PostFollowListFragment, item).load() }
        } else {
            itemView.findViewById<FrameLayout>(R.id.flChartData).gone()
            itemView.findViewById<View>(R.id.icEmptyChartData).gone()
        }

        itemView.findViewById<ImageView>(R.id.ivShare).click(SharePostShareClickListener(item, itemView, this, position, item, holder))
        itemView.click(SharePostClickListener(item, itemView, this, position, item, holder))
    }
}
