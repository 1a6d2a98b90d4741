/*
 * Pages through posts, 20 a page, from one of two endpoints chosen by isMetrics, and binds each
 * post into an item_post_list row. onBindView fills the argument fields, and the base list then
 * calls enableRefresh, loadData and itemBinder, which all read them. Each page reaches the base
 * list through addAll, on success and on failure alike. Every row hides the ad image, follow
 * button and chart views, shows an image grid only when the post has images, and sends taps to
 * share or metrics click handlers.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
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
 * Posts of a topic (topic detail tab 2, "alert") or, with BUNDLE_IS_METRICS, of one chart (metrics
 * detail). BUNDLE_IS_CAN_REFRESH turns pull-to-refresh on or off and BUNDLE_IS_SHOW_CHART_NAME
 * shows each post's chart name.
 */
class TopicDetailPostFragment : AppBaseListFragment<PostListBean>() {

    /**
     * Used only when isMetrics is false; stays 0 when the argument is missing.
     */
    private var topicId = 0
    /**
     * Used only when isMetrics is true; stays 0 when the argument is missing.
     */
    private var metricsId = 0
    private var isMetrics = false
    /**
     * Returned by enableRefresh; pull-to-refresh stays on unless the argument turns it off.
     */
    private var isCanRefresh = true
    /**
     * Shows the chart label only together with a non-null item.chart.
     */
    private var isShowChartName = true

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Read before super, which asks enableRefresh and starts the first load.
        arguments?.let {
            topicId = it.getInt("BUNDLE_TOPIC_ID", 0)
            metricsId = it.getInt("BUNDLE_METRICS_ID", 0)
            isMetrics = it.getBoolean("BUNDLE_IS_METRICS", false)
            isCanRefresh = it.getBoolean("BUNDLE_IS_CAN_REFRESH", true)
            isShowChartName = it.getBoolean("BUNDLE_IS_SHOW_CHART_NAME", true)
        }
        super.onBindView(view, savedInstanceState)
    }

    override fun enableRefresh(): Boolean = isCanRefresh

    override fun createItemTypeParams() = ItemTypeParams(R.layout.item_post_list)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                // pageIndex goes out unchanged as "page"; the page size is fixed at 20.
                val params = hashMapOf("page" to pageIndex, "page_size" to 20)
                val response = if (isMetrics) {
                    ApiRepository.getPosts4MetricsDetail(metricsId, params)
                } else {
                    ApiRepository.getTopicPosts(topicId, params)
                }
                response.get()?.let {
                    showLoadSuccess()
                    addAll(it.list)
                }
            } catch (e: Exception) {
                showLoadFailed()
                // Even on failure an empty page goes through addAll, the same call a loaded page
                // uses.
                addAll(ArrayList())
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: PostListBean?, position: Int) {
        val itemView = holder.itemView
        item ?: return
        itemView.findViewById<TextView>(R.id.tvPublishedAt).text =
            formatMilliSecond(item.published_at * 1000L, "MM-dd HH:mm", true, 30)
        itemView.findViewById<TextView>(R.id.tvContent).text = item.content

        // A null image_urls counts as empty, so the grid is hidden.
        val images = item.image_urls ?: listOf()
        val rvImage = itemView.findViewById<RecyclerView>(R.id.rvImage)
        if (images.isEmpty()) {
            rvImage.gone()
        } else {
            rvImage.visible()
            // Columns are the image count capped at 3: one image gives 1 column, two give 2, five
            // give 3 columns over two rows.
            rvImage.layoutManager = GridLayoutManager(currentActivity, if (images.size >= 3) 3 else images.size)
            rvImage.adapter = TopicDetailPostImageAdapter(
                ArrayList(images), R.layout.item_post_image, images.toMutableList(),
                itemView, this, position, item
            )
        }
        // Rows are recycled, so these views are hidden again on every bind.
        itemView.findViewById<ImageView>(R.id.ivAdImage).gone()
        itemView.findViewById<SuperTextView>(R.id.tvFollow).gone()
        itemView.findViewById<FrameLayout>(R.id.flChartData).gone()
        itemView.findViewById<View>(R.id.icEmptyChartData).gone()

        val tvChartName = itemView.findViewById<TextView>(R.id.tvChartName)
        // The else branch must hide the label, since a recycled row may still show one from an
        // earlier post.
        if (isShowChartName && item.chart != null) {
            tvChartName.visible()
            tvChartName.text = item.chart.name
            tvChartName.click(TopicDetailPostMetricsClick(item, itemView, this, position, item))
        } else {
            tvChartName.gone()
        }

        itemView.findViewById<ImageView>(R.id.ivShare).click(TopicDetailPostShareClick(item, itemView, this, position, item))
        // The share icon and the whole row get the same handler, built with the same arguments.
        itemView.click(TopicDetailPostShareClick(item, itemView, this, position, item))
    }
}
