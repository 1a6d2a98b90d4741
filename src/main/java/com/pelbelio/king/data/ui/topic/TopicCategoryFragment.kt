/*
 * Shows one project's topics as a list of cards, each with a two-column grid of its charts.
 * onBindView reads the project id from the arguments, and loadData sends it in a single request
 * whose list fills the base list fragment. itemBinder fills each card and builds a fresh inner
 * adapter over that topic's charts. Tapping a chart opens MetricsDetailActivity with the chart id,
 * and tapping the card opens TopicDetailActivity with the topic id.
 */
package com.pelbelio.king.data.ui.topic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.BaseListFragment
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class TopicCategoryFragment : BaseListFragment<TopicListBean>() {
    /**
     * Sent as project_id by loadData; it stays 0 when the argument is absent.
     */
    private var projectId = 0
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        super.onBindView(view, savedInstanceState)
        projectId = arguments?.getInt("BUNDLE_TOPIC_PROJECT_ID") ?: 0
    }

    override fun initSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout) {
        super.initSmartRefreshLayout(smartRefreshLayout)
        // The header is cast to ClassicsHeader so its accent color can be set to white.
        smartRefreshLayout.refreshHeader.run {
            (this as ClassicsHeader).setAccentColor(color(R.color.white))
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // There is no decoration between topic cards, since itemBinder gives each card its own
        // margins.
        return null
    }

    // loadData sends no page, and the server answers the project's whole list at once.
    override fun enableLoadMore() = false

    public override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_topic_list)
    }

    /**
     * pageIndex is unused, because the whole list comes in one response.
     */
    override fun loadData(pageIndex: Int) {
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when that
        // lifecycle is destroyed.
        lifecycleScope.launch {
            try {
                val map: HashMap<String, Any> = HashMap<String, Any>()
                map["project_id"] = projectId
                val response = ApiRepository.getTopics(map)
                // Success is shown and items are added only when get() yields a non-null body.
                response.get()?.run {
                    showLoadSuccess()
                    addAll(list)
                }
            } catch (e: Exception) {
                showLoadFailed()
                // An empty list ends the refresh and shows the empty view.
                addAll(ArrayList())
            }
        }

    }

    override fun itemBinder(holder: BaseViewHolder, item: TopicListBean?, position: Int) {
        holder.itemView.apply {
            // The first card gets 10dp top and 5dp bottom, the last gets 5dp top and 10dp bottom,
            // and the rest get 5dp on both, so two neighbouring cards sit 5 + 5 = 10dp apart,
            // matching the 10dp sides. A single-card list takes the first branch.
            if (position == 0) {
                margin(requireContext().dip(10), requireContext().dip(10), requireContext().dip(10), requireContext().dip(5))
            } else if (position == listDelegate.listAdapter.data.size - 1) {
                margin(requireContext().dip(10), requireContext().dip(5), requireContext().dip(10), requireContext().dip(10))
            } else {
                margin(requireContext().dip(10), requireContext().dip(5), requireContext().dip(10), requireContext().dip(5))
            }
            item?.let { childItem ->
                findViewById<TextView>(R.id.tvName).text = childItem.name
                // Both counts are turned into strings and placed into format resources.
                findViewById<TextView>(R.id.tvViewsCount).text = string(R.string.views_count, childItem.follow_count.toString())
                findViewById<TextView>(R.id.tvChartCount).text = string(R.string.chart_count, childItem.charts_count.toString())
                // A new adapter is built on every bind over a mutable copy of this topic's charts.
                val adapter = object : BaseListAdapter<TopicListBean.Chart, BaseViewHolder>(R.layout.item_topic_list_child, childItem.charts.toMutableList()) {
                    @SuppressLint("SetTextI18n")
                    override fun convert(holder: BaseViewHolder, item: TopicListBean.Chart?, position: Int) {
                        holder.itemView.apply {
                            item?.let { chartItem ->
                                findViewById<TextView>(R.id.tvChartName).text = chartItem.name
                                // Cleared first, so a chart without trends shows no other chart's numbers.
                                findViewById<TextView>(R.id.tvChartValue).text = ""
                                findViewById<TextView>(R.id.tvChartChange).text = ""
                                // When trends or data_ext is null, the cleared blank texts stay.
                                chartItem.trends?.run {
                                    data_ext?.apply {
                                        findViewById<TextView>(R.id.tvChartValue).text = ToolUtil.getCeilDouble(last, true)
                                        // change is multiplied by 100 before formatting, so a
                                        // change of 0.05 is formatted from 5.0. Only positive
                                        // values get a leading "+", and every value gets a
                                        // trailing "%".
                                        var str = ToolUtil.formatDoubleTwo(change * 100)
                                        str = (if (change > 0) "+$str" else str) + "%"
                                        findViewById<TextView>(R.id.tvChartChange).text = str
                                    }
                                }
                                click {
                                    // Navigation goes ahead only when ToolUtil.isFastClick()
                                    // returns true.
                                    if (!ToolUtil.isFastClick())
                                        return@click
                                    requireActivity().startActivity<MetricsDetailActivity>(
                                            "BUNDLE_METRICS_ID" to chartItem.id
                                    )
                                }
                            }
                        }
                    }
                }
                // The chart grid has two columns.
                val manager = GridLayoutManager(currentActivity, 2)
                val recyclerView = findViewById<RecyclerView>(R.id.rvTopicChild)
                val space = requireContext().dip(5)
                // 复用的条目已经带有间距装饰，避免重复添加
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(SpaceItemDecoration(space, 1))
                }
                recyclerView.layoutManager = manager
                // Turning off nested scrolling keeps the inner grid from scrolling on its own
                // inside the outer list.
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = adapter
                // The card click uses the topic id, while the chart clicks above use the chart id.
                holder.itemView.click {
                    if (!ToolUtil.isFastClick())
                        return@click
                    requireActivity().startActivity<TopicDetailActivity>("BUNDLE_TOPIC_ID" to childItem.id)
                }
            }
        }
    }

}
