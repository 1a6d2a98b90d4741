/*
 * Loads posts page by page for the current categoryId and binds each one into the post row layout.
 * The first page is served from aCache under a per-category key before the network answers, and it
 * is written back after a successful load. refreshData swaps the category and restarts from page
 * 1. itemBinder fills in the text with an optional clickable origin link, an image grid, an advert
 * image, the chart name with a follow button styled by chart.followed, an optional trend chart,
 * and the share and row taps, each handled by an object built from the row's data.
 */
package com.pelbelio.king.data.ui.post

import android.os.Bundle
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
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.load
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import kotlinx.coroutines.launch

/**
 * Posts of one home category (tabs from index 3 on) or of one real-time category. The category id
 * arrives as a String under "BUNDLE_CATEGORY_ID"; "-1" is the real-time "all metrics" entry.
 */
class PostListFragment : AppBaseListFragment<PostListBean>() {

    /**
     * Empty until the arguments are read; an empty id sends no category filter.
     */
    private var categoryId = ""

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Read before super, whose auto refresh already calls loadData.
        categoryId = arguments?.getString("BUNDLE_CATEGORY_ID") ?: ""
        super.onBindView(view, savedInstanceState)
    }

    override fun createItemTypeParams() = ItemTypeParams(R.layout.item_post_list)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * Shows the posts of another category, reloading from page 1.
     */
    fun refreshData(categoryId: String) {
        // Set before refresh because loadData reads this field when it builds the request and the
        // cache key.
        this.categoryId = categoryId
        refresh()
    }

    override fun loadData(pageIndex: Int) {
        // The first page of each category is cached and shown until the network answers.
        val cacheKey = "post_list_$categoryId"
        if (pageIndex == 1) aCache.getAsString(cacheKey)?.let {
            // PostListCacheTypeToken supplies the List<PostListBean> type that Gson needs to parse
            // a generic list.
            addAll(gson.fromJson<List<PostListBean>>(it, PostListCacheTypeToken().type))
        }
        lifecycleScope.launch {
            try {
                val params = hashMapOf<String, Any>("page" to pageIndex, "page_size" to 20)
                // "-1" (all metrics) sends no category filter.
                if (categoryId.isNotEmpty() && categoryId != "-1") params["category_id"] = categoryId
                ApiRepository.getPosts(params).get()?.let {
                    showLoadSuccess()
                    // Only page 1 is stored, replacing the previous copy for this category.
                    if (pageIndex == 1) aCache.put(cacheKey, gson.toJson(it.list))
                    addAll(it.list)
                }
            } catch (e: Exception) {
                showLoadFailed()
                // A cached first page stays when the network fails.
                if (pageIndex != 1 || aCache.getAsString(cacheKey) == null) addAll(ArrayList())
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: PostListBean?, position: Int) {
        val itemView = holder.itemView
        item ?: return
        // Seconds multiplied by 1000L give milliseconds as a Long.
        itemView.findViewById<TextView>(R.id.tvPublishedAt).text =
            formatMilliSecond(item.published_at * 1000L, "MM-dd HH:mm", true, 30)
        // The origin link text is appended to the content as a clickable span.
        val content = SpannableStringBuilder(item.content ?: "")
        if (!TextUtils.isEmpty(item.url_description)) {
            // The span covers the added space and the description, from the old end of the text to
            // the new end.
            val start = content.length
            content.append(" ").append(item.url_description)
            content.setSpan(
                PostItemDescriptionSpan(item, itemView, this, position, item, holder),
                start, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        itemView.findViewById<TextView>(R.id.tvContent).text = content
        // Needed for the clickable span to react to taps.
        itemView.findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()

        val images = item.image_urls ?: listOf()
        val rvImage = itemView.findViewById<RecyclerView>(R.id.rvImage)
        if (images.isEmpty()) {
            rvImage.gone()
        } else {
            rvImage.visible()
            // Columns are min(size, 3): one image uses one column, and four images use three
            // columns over two rows.
            rvImage.layoutManager = GridLayoutManager(currentActivity, if (images.size >= 3) 3 else images.size)
            rvImage.adapter = PostItemImageAdapter(
                ArrayList(images), R.layout.item_post_image, images.toMutableList(),
                itemView, this, position, item, holder
            )
        }

        // Advert items carry an image that opens their url.
        val ivAdImage = itemView.findViewById<ImageView>(R.id.ivAdImage)
        // TextUtils.isEmpty treats null and "" alike, so either one hides the advert image.
        if (TextUtils.isEmpty(item.image)) {
            ivAdImage.gone()
        } else {
            ivAdImage.visible()
            // The same loading drawable is passed for both drawable arguments.
            ivAdImage.load(currentActivity, item.image, R.drawable.ic_default_loading, R.drawable.ic_default_loading)
            ivAdImage.click(PostItemUrlClick(item, itemView, this, position, item, holder))
        }

        val tvChartName = itemView.findViewById<TextView>(R.id.tvChartName)
        val tvFollow = itemView.findViewById<SuperTextView>(R.id.tvFollow)
        // Without a chart, both the chart name and the follow button are hidden.
        if (item.chart == null) {
            tvChartName.gone()
            tvFollow.gone()
        } else {
            tvChartName.visible()
            tvFollow.visible()
            tvChartName.text = item.chart.name
            tvChartName.click(PostItemMetricsClick(item, itemView, this, position, item, holder))
            // A followed chart shows the check icon and the followed label in blue on a light
            // fill; an unfollowed one shows a plus icon and white text on blue.
            if (item.chart.followed) {
                tvFollow.drawableLeft(R.drawable.ic_orange_check)
                tvFollow.text = string(R.string.btn_followed)
                tvFollow.setTextColor(color(R.color.color_2B8DFF))
                tvFollow.setSolid(color(R.color.color_EAF3FE))
            } else {
                tvFollow.drawableLeft(R.drawable.ic_white_add)
                tvFollow.text = string(R.string.btn_follow)
                tvFollow.setTextColor(color(R.color.white))
                tvFollow.setSolid(color(R.color.color_2B8DFF))
            }
            // The click handler reads the follow state from the tag.
            tvFollow.tag = item.chart.followed
            tvFollow.click(PostItemFollowClick(item, itemView, this, position, item, holder))
        }

        // Trend data loads only when the flag is set and a chart is present; otherwise both chart
        // views are hidden, so a recycled row shows nothing old.
        if (item.show_chart_trends && item.chart != null) {
            loadTuBiao(itemView, item)
        } else {
            itemView.findViewById<FrameLayout>(R.id.flChartData).gone()
            itemView.findViewById<View>(R.id.icEmptyChartData).gone()
        }

        itemView.findViewById<ImageView>(R.id.ivShare).click(PostItemShareClick(item, itemView, this, position, item, holder))
        // The whole row is clickable too, while the share icon, chart name, follow button and
        // advert image each have their own listener and take their own taps.
        itemView.click(PostItemClick(item, itemView, this, position, item, holder))
    }
}
