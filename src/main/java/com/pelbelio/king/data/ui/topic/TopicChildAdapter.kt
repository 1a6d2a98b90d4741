/*
 * Binds each chart of one topic into a cell of the nested two-column grid, showing the chart name,
 * its latest value and its change as a signed percentage. Tapping a cell opens the metrics detail
 * screen for that chart's id. TopicListFragment.itemBinder builds a new adapter each time it binds
 * a topic card.
 */
package com.pelbelio.king.data.ui.topic

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import org.jetbrains.anko.startActivity

class TopicChildAdapter(
    // 父数据
    private val topic: TopicListBean,
    layoutId: Int,
    list: MutableList<TopicListBean.Chart>?,
    private val itemRoot: View,
    private val fragment: TopicListFragment,
    private val parentPosition: Int,
    private val parentItem: TopicListBean
) :
    BaseListAdapter<TopicListBean.Chart, BaseViewHolder>(layoutId, list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TopicListBean.Chart?, position: Int) {
        val itemView = holder.itemView
        if (item != null) {
            itemView.findViewById<TextView>(R.id.tvChartName).text = item.name
            // When trends or data_ext is null, the value and change views stay empty.
            itemView.findViewById<TextView>(R.id.tvChartValue).text = ""
            itemView.findViewById<TextView>(R.id.tvChartChange).text = ""
            item.trends?.apply {
                if (data_ext != null) {
                    itemView.findViewById<TextView>(R.id.tvChartValue).text =
                        ToolUtil.getCeilDouble(data_ext.last, false)
                    // change is a fraction scaled by 100: for example 0.0123 becomes 1.23 before
                    // formatting and gets a leading plus because it is positive. Zero gets no plus
                    // sign.
                    itemView.findViewById<TextView>(R.id.tvChartChange).text =
                        ToolUtil.formatDoubleTwo(data_ext.change * 100).let {
                            if (data_ext.change > 0) {
                                "+$it"
                            } else {
                                it
                            }
                        }.plus("%")
                }
            }

            itemView.click {
                fragment.requireActivity().startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to item.id)
            }
        }

    }
}
