/*
 * Binds topic items into the cards of the horizontal hot-topic list that PostRecommendFragment
 * builds after fetching topics. The fragment is also where the adapter gets its context for dp
 * conversion and the activity for image loading. Each bind sets margins by position, loads a
 * shadow and a background image, and fills the view count and name. Tapping a card opens
 * TopicDetailActivity with the topic id.
 */
package com.pelbelio.king.data.ui.post

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.ui.topic.TopicDetailActivity
import com.zenletor.core.ext.click
import com.zenletor.core.ext.load
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.string
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class HotTopicAdapter(
    private val wrap: ListWrap<TopicListBean>,
    @LayoutRes layout: Int,
    list: MutableList<TopicListBean>,
    val fragment: PostRecommendFragment
) : BaseListAdapter<TopicListBean, BaseViewHolder>(layout, list) {

    override fun convert(holder: BaseViewHolder, item: TopicListBean?, position: Int) {
        val itemView = holder.itemView
        // Only the first card gets a 10dp left inset. Every other card has no left margin, so
        // neighbouring cards are spaced by the 10dp right margin alone.
        if (position == 0) {
            itemView.margin(
                left = fragment.requireContext().dip(10),
                top = fragment.requireContext().dip(10),
                right = fragment.requireContext().dip(10),
                bottom = 0,
            )
        } else if (position == data.size - 1) {
            itemView.margin(
                left = 0,
                top = fragment.requireContext().dip(10),
                right = fragment.requireContext().dip(10),
                bottom = 0,
            )
        } else {
            itemView.margin(
                left = 0,
                top = fragment.requireContext().dip(10),
                right = fragment.requireContext().dip(10),
                bottom = 0,
            )
        }
        // The shadow is loaded on every bind, even when item is null. It uses the same 5dp corner
        // radius as the background image so the two line up.
        itemView.findViewById<RoundedImageView>(R.id.bgShadow).load(
            fragment.currentActivity,
            R.drawable.bg_hot_index_topic_shadow,
            radius = fragment.requireContext().dip(5)
        )
        item?.let { hot ->
            val bg = if (TextUtils.isEmpty(hot.home_image_url)) hot.backend_image_url else hot.home_image_url
            itemView.findViewById<ImageView>(R.id.ivTopicListBg).load(
                fragment.currentActivity,
                bg,
                imgPlaceHolderRes = R.drawable.bg_chart_marker,
                imgErrorPlaceHolderRes = R.drawable.bg_chart_marker,
                centerCrop = true,
                radius = fragment.requireContext().dip(5)
            )
            itemView.findViewById<TextView>(R.id.tvViewsCount).text =
                itemView.string(R.string.views_count, hot.view_count)
            itemView.findViewById<TextView>(R.id.tvName).text = hot.name

            // The listener captures this bind's topic, so the id passed to TopicDetailActivity is
            // the one for the card as currently shown.
            itemView.click {
                fragment.requireActivity().startActivity<TopicDetailActivity>("BUNDLE_TOPIC_ID" to hot.id)
            }
        }


    }
}
