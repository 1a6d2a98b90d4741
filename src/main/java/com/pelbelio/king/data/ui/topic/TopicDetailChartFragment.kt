package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.pelbelio.king.data.utils.AppLog
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import kotlinx.coroutines.launch

/**
 * Topic detail tab 1 ("data_short"): the charts of the topic, each drawn from its trends, with a
 * follow button.
 */
class TopicDetailChartFragment : AppBaseListFragment<MetricsBean>() {

    private var topicId = 0

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Read before super, whose auto refresh already calls loadData.
        topicId = arguments?.getInt("BUNDLE_TOPIC_ID") ?: 0
        super.onBindView(view, savedInstanceState)
    }

    override fun createItemTypeParams() = ItemTypeParams(R.layout.item_topic_detail_chart)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                ApiRepository.getTopicsCharts(topicId, hashMapOf("page" to pageIndex, "page_size" to 20))
                    .get()?.let {
                        showLoadSuccess()
                        addAll(it.list)
                    }
            } catch (e: Exception) {
                showLoadFailed()
                addAll(ArrayList())
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: MetricsBean?, position: Int) {
        val itemView = holder.itemView
        item ?: return
        itemView.findViewById<TextView>(R.id.tvName).text = item.name
        val tvFollow = itemView.findViewById<SuperTextView>(R.id.tvFollow)
        if (item.followed) {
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
        tvFollow.tag = item.followed
        tvFollow.click(TopicDetailChartFollowClick(item, itemView, this, item, position))
        itemView.click(TopicDetailChartMetricsClick(item, itemView, this, item, position))
        lifecycleScope.launch {
            try {
                drawTuBiao(itemView, item)
            } catch (e: Exception) {
                AppLog.e("tag", e)
            }
        }
    }
}
