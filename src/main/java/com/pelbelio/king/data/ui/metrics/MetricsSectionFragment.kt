/*
 * Shows the metric charts of one metrics category as a scrolling list grouped by project, with a
 * row of project tabs above it. onBindView reads the category and its sibling list from the
 * arguments. It sets up pull gestures that move to the neighbouring sibling and builds the
 * adapter, then starts the load. getMetricsCategoriesCharts fetches the projects and their charts,
 * builds the tabs and flattens them into header and chart rows. It then starts one batchTrends
 * request per project, whose results are merged into the stored charts before the rows are
 * rebuilt. Scrolling the list selects the matching tab, and tapping a tab scrolls the list to that
 * project.
 */
package com.pelbelio.king.data.ui.metrics

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.data.Entry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ChartSectionBean
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.bean.MetricsCategoriesChartBean
import com.pelbelio.king.data.bean.MetricsCategoryBean
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.event.ChangeFirstLevelMetricsCategoriesEvent
import com.pelbelio.king.data.event.ChangeSecondLevelMetricsCategoriesEvent
import com.pelbelio.king.data.ui.base.AppBaseFragment
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.refresh.CustomFooter
import com.pelbelio.king.data.widget.refresh.CustomHeader
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.drawableRight
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.invisible
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.utils.BigDecimalUtils
import java.text.NumberFormat
import kotlinx.android.synthetic.main.fragment_metrics_section.*
import kotlinx.android.synthetic.main.item_metrics_section_child.view.*
import kotlinx.android.synthetic.main.item_metrics_section_parant.view.*
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

class MetricsSectionFragment : AppBaseFragment() {

    /**
     * Category whose charts are requested; taken from the arguments, 0 when absent.
     */
    private var metricsCategoriesId = 0

    /**
     * Position of this category within metricsCategoriesChildren; it decides which neighbours the
     * pull gestures move to.
     */
    private var metricsCategoriesIndex = 0

    /**
     * Sibling categories parsed from the JSON argument; stays empty when the argument is missing
     * or blank.
     */
    private var metricsCategoriesChildren = arrayListOf<MetricsCategoryBean.Children>()

    /**
     * Project whose rows are listed, where 0 means every project; it is set only inside
     * transformChartSection.
     */
    private var currentProjectId = 0

    /**
     * Projects in tab order, so an index here is the same as a tab index in magicProjects.
     */
    private var metricsGroupBeans = arrayListOf<MetricsCategoriesChartBean.Project>()

    private lateinit var metricsSectionAdapter: MetricsSectionAdapter

    /**
     * The same list instance the adapter was built with, so it is cleared and refilled in place
     * and must not be reassigned.
     */
    internal lateinit var chartSectionList: ArrayList<ChartSectionBean>

    private lateinit var footerView: View

    /**
     * Response kept after loading, so batchTrends can merge trend data into its charts and
     * transformChartSection can rebuild rows from it.
     */
    private lateinit var metricsCategoriesChartList: ArrayList<MetricsCategoriesChartBean>

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Inflated before initView, which shows or hides it, and before initSectionAdapter, which
        // attaches it.
        footerView = layoutInflater.inflate(R.layout.layout_metrics_section_footer, null)
        chartSectionList = arrayListOf()
        metricsCategoriesChartList = arrayListOf()
        arguments?.let {
            metricsCategoriesId = it.getInt("BUNDLE_METRICS_CATEGORIES_ID", 0)
            metricsCategoriesIndex = it.getInt("BUNDLE_METRICS_CATEGORIES_INDEX", 0)
            // A missing string becomes empty, which skips the parse below.
            val metricsCategoriesChildrenJson = it.getString("BUNDLE_METRICS_CATEGORIES_CHILDREN") ?: ""
            if (metricsCategoriesChildrenJson.isNotEmpty()) {
                metricsCategoriesChildren.addAll(
                    Gson().fromJson(
                        metricsCategoriesChildrenJson,
                        object : TypeToken<ArrayList<MetricsCategoryBean.Children>?>() {}.type
                    )
                )
            }
        }
        // Order matters: initView uses footerView and chartSectionList, and the adapter needs
        // chartSectionList before the load fills it.
        initView()
        initSectionAdapter()
        getMetricsCategoriesCharts(metricsCategoriesId)
    }

    private fun initView() {

        // With zero or one sibling there is no neighbour to move to, so both gestures are disabled
        // and the footer is hidden.
        if (metricsCategoriesChildren.size <= 1) {
            smartRefreshLayout.setEnableRefresh(false)
            smartRefreshLayout.setEnableLoadMore(false)
            footerView.gone()
            return
        }

        footerView.visible()

        var previousName = ""
        var nextName = ""
        // At this point there are at least two siblings, so size - 1 is at least 1 and never
        // clashes with the 0 branch. For example, with three siblings and index 1, the else branch
        // takes siblings 0 and 2 as previous and next.
        when (metricsCategoriesIndex) {
            0 -> {
                smartRefreshLayout.setEnableRefresh(false)
                nextName = metricsCategoriesChildren[metricsCategoriesIndex + 1].name
                footerView.findViewById<TextView>(R.id.tvFooter).visible()
                footerView.findViewById<TextView>(R.id.tvFooter).text =
                    getString(R.string.refresh_load_footer_text, nextName)
            }
            metricsCategoriesChildren.size - 1 -> {
                smartRefreshLayout.setEnableLoadMore(false)
                previousName = metricsCategoriesChildren[metricsCategoriesIndex - 1].name
                footerView.findViewById<TextView>(R.id.tvFooter).gone()
            }
            else -> {
                previousName = metricsCategoriesChildren[metricsCategoriesIndex - 1].name
                nextName = metricsCategoriesChildren[metricsCategoriesIndex + 1].name
                footerView.findViewById<TextView>(R.id.tvFooter).visible()
                footerView.findViewById<TextView>(R.id.tvFooter).text =
                    getString(R.string.refresh_load_footer_text, nextName)
            }
        }

        // The header names the previous sibling and the footer the next; at an edge the name stays
        // empty, but that gesture is already disabled.
        smartRefreshLayout.setRefreshHeader(CustomHeader(context, getString(R.string.refresh_refresh_header_text, previousName)))
        smartRefreshLayout.setRefreshFooter(CustomFooter(context, getString(R.string.refresh_load_footer_text, nextName)))
        smartRefreshLayout.setOnRefreshListener {
            // The gesture is closed at once because this fragment does not reload itself; the move
            // is left to subscribers of the two posted events.
            it.finishRefresh()
            EventBus.getDefault().post(ChangeSecondLevelMetricsCategoriesEvent(metricsCategoriesIndex - 1))
            EventBus.getDefault().post(ChangeFirstLevelMetricsCategoriesEvent(metricsCategoriesChildren[metricsCategoriesIndex - 1].id))
        }

        smartRefreshLayout.setOnLoadMoreListener {
            it.finishLoadMore()
            EventBus.getDefault().post(ChangeSecondLevelMetricsCategoriesEvent(metricsCategoriesIndex + 1))
            EventBus.getDefault().post(ChangeFirstLevelMetricsCategoriesEvent(metricsCategoriesChildren[metricsCategoriesIndex + 1].id))
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Before data arrives there are no rows to map to a tab.
                if (chartSectionList.isEmpty()) return
                when (val layoutManager = recyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        // The first visible row, header or chart, carries its projectId. That id
                        // is looked up in metricsGroupBeans to find the tab to highlight.
                        val chartSectionBean = chartSectionList[firstVisibleItemPosition]
                        for ((index, project) in metricsGroupBeans.withIndex()) {
                            if (project.id == chartSectionBean.projectId) {
                                magicProjects.onPageSelected(index)
                                magicProjects.navigator.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        })
    }

    override fun getLayout(): Int = R.layout.fragment_metrics_section

    private fun initSectionAdapter() {
        metricsSectionAdapter = MetricsSectionAdapter(
            R.layout.item_metrics_section_child, R.layout.item_metrics_section_parant, chartSectionList
        )
        // Added after the section rows, so it sits below the last chart and shows the next
        // sibling's name.
        metricsSectionAdapter.addFooterView(footerView)
        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.adapter = metricsSectionAdapter
    }

    inner class MetricsSectionAdapter(layoutResId: Int, sectionHeadResId: Int, data: ArrayList<ChartSectionBean>) :
        BaseSectionQuickAdapter<ChartSectionBean, BaseViewHolder>(sectionHeadResId, data) {

        /**
         * Lets code holding the adapter reach the enclosing fragment.
         */
        val fragment get() = this@MetricsSectionFragment

        init {
            // The superclass takes the section header layout; chart rows get their layout here.
            setNormalLayout(layoutResId)
        }

        override fun convertHeader(helper: BaseViewHolder, item: ChartSectionBean) {
            helper.itemView.apply {
                // Header rows are built in transformChartSection with the Project as their data.
                val project = item.data as MetricsCategoriesChartBean.Project
                tvProjectName.text = project.name
            }
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: ChartSectionBean) {
            holder.itemView.apply {
                val metrics = item.data as MetricsBean

                tvName.text = metrics.name
                tvChartDesc.text = metrics.desc

                // The description is hidden by default and shown only when no chart points remain.
                tvChartDesc.gone()

                // Rows are recycled, so the chart and arrow from a previous binding are reset
                // before this item's state is applied.
                lcMetrics.invisible()
                tvChange.clearDrawable()

                if (metrics.trends != null) {
                    metrics.trends!!.data_ext?.let {
                        // The chart range comes from the low and high values in data_ext, if
                        // present.
                        initChart(lcMetrics, it.low.toFloat(), it.high.toFloat())
                    }

                    lcMetrics.axisLeft.setDrawLabels(false)
                    lcMetrics.legend.isEnabled = false

                    lcMetrics.minOffset = 0.0f

                    if (metrics.trends != null) {
                        val unit = if (metrics.trends!!.data_ext?.unit.isNullOrEmpty()) "" else metrics.trends!!.data_ext?.unit
                        if (metrics.trends!!.data_ext != null) {
                            tvLast.text = when {
                                // ToolUtil.unitAtBehind decides whether the unit follows the value
                                // or comes before it. An empty unit is added as an empty string
                                // either way.
                                ToolUtil.unitAtBehind(unit.toString()) -> {
                                    ToolUtil.getCeilDouble(metrics.trends!!.data_ext?.last!!.toDouble(), true) + unit
                                }
                                else -> {
                                    unit + ToolUtil.getCeilDouble(metrics.trends!!.data_ext?.last!!.toDouble(), true)
                                }
                            }
                            // change is a fraction scaled by 100. For example, 0.05 becomes 5.0,
                            // shown with a leading "+" and a trailing "%". A change of zero or
                            // below gets no "+" and takes the red down arrow.
                            val s = ToolUtil.formatDoubleTwo(metrics.trends!!.data_ext?.change!! * 100)
                            tvChange.text = (if (metrics.trends!!.data_ext?.change!! > 0) "+$s" else s) + "%"
                            if (metrics.trends!!.data_ext?.change!! > 0) {
                                tvChange.setTextColor(color(R.color.color_5EBA89))
                                tvChange.drawableRight(R.drawable.ic_up_arrow_green)
                            } else {
                                tvChange.setTextColor(color(R.color.color_F07048))
                                tvChange.drawableRight(R.drawable.ic_down_arrow_red)
                            }
                        }

                        val entries = ArrayList<Entry>()

                        // Removes in place, from the bean's own list, each point lacking two
                        // non-null values; for example [[1,2],[3,null],[4]] keeps only [1,2].
                        // trends.data must be non-null here.
                        metrics.trends!!.data!!.listIterator().apply {
                            while (hasNext()) {
                                val next = next()
                                if (!(next.size >= 2 && next[0] != null && next[1] != null)) {
                                    remove()
                                }
                            }
                        }

                        // The kline list is cleaned the same way but only if present.
                        metrics.trends!!.kline?.listIterator()?.apply {
                            while (hasNext()) {
                                val next = next()
                                if (!(next.size >= 2 && next[0] != null && next[1] != null)) {
                                    remove()
                                }
                            }
                        }

                        for (point in metrics.trends!!.data!!) {
                            val format = NumberFormat.getInstance().apply {
                                isGroupingUsed = false
                                maximumFractionDigits = 2
                            }
                            // An exception from one point is logged and the remaining points are
                            // still plotted.
                            try {
                                if (point.size >= 2 && point[0] != null && point[1] != null) {
                                    val x = BigDecimalUtils.convertToFloat(point[0]!!.toDouble())
                                    val y = BigDecimalUtils.convertToFloat(point[1]!!.toDouble())
                                    entries.add(
                                        Entry(
                                            x,
                                            y,
                                            ToolUtil.formatDoubleTwo(y.toDouble())
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Any surviving point shows the chart and figures. With none, the
                        // description takes the chart's place.
                        if (entries.size > 0) {
                            lcMetrics.visible()
                            tvChange.visible()
                            tvLast.visible()
                            setChartData(lcMetrics, entries)
                        } else {
                            tvChange.invisible()
                            tvLast.invisible()

                            tvChartDesc.visible()
                            lcMetrics.invisible()
                        }
                    }
                }

                // A followed metric hides its button. The button's tag keeps the followed flag so
                // its click listener can read the current state.
                if (metrics.followed) {
                    tvFollow.drawableLeft(R.drawable.ic_orange_check)
                    tvFollow.text = string(R.string.btn_followed)
                    tvFollow.setSolid(color(R.color.color_EAF3FE))
                    tvFollow.invisible()
                } else {
                    tvFollow.drawableLeft(R.drawable.ic_white_add)
                    tvFollow.text = string(R.string.btn_follow)
                    tvFollow.setSolid(color(R.color.color_2B8DFF))
                    tvFollow.visible()
                }
                tvFollow.tag = metrics.followed
                // Both listeners get the metric, the row view, the adapter and the section item,
                // so they can act on this row.
                tvFollow.click(MetricsSectionFollowClickListener(metrics, this, this@MetricsSectionAdapter, item))
                click(MetricsSectionDetailClickListener(metrics, this, this@MetricsSectionAdapter, item))
            }
        }
    }

    private fun getMetricsCategoriesCharts(cid: Int) {
        // Runs in the fragment's lifecycleScope, so it stops with the fragment.
        lifecycleScope.launch {
            try {
                // A null result changes nothing on screen apart from ending the refresh and
                // load-more gestures in finally.
                ApiRepository.getMetricsCategoriesCharts(cid).get()?.let {

                    showLoadSuccess()

                    // Tabs follow response order; entries without a project get no tab and no
                    // rows.
                    val titleDataList = arrayListOf<MetricsCategoriesChartBean.Project>().apply {
                        for (bean in it) {
                            if (bean.project != null) {
                                add(bean.project!!)
                            }
                        }
                    }

                    initProjectsMagicIndicator(titleDataList)

                    // Stored before any batchTrends call, because each of those looks up its
                    // project in this list when its result arrives.
                    metricsCategoriesChartList.clear()
                    metricsCategoriesChartList.addAll(it)

                    for (beanChart in it) {
                        if (beanChart.project != null) {
                            // Chart ids are joined with commas and the trailing comma is cut off.
                            // For example, ids 12, 13 and 14 give "12,13,14". A project with no
                            // charts sends no request.
                            val sb = StringBuilder()
                            for (bean in beanChart.charts) {
                                sb.append(bean.id).append(",")
                            }
                            if (sb.isNotEmpty()) {
                                batchTrends(beanChart.project!!.id, sb.substring(0, sb.lastIndexOf(",")))
                            }
                        }
                    }
                    // Rows are first built from the chart list alone. Each batchTrends result
                    // merges its trends and rebuilds them again.
                    transformChartSection()
                }
            } catch (e: Exception) {
                // Any exception during the load or parsing switches the page to its failed state.
                showLoadFailed()
            } finally {
                // The synthetic view reference is null once the fragment's view is gone, so the
                // finish calls are skipped then.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()
                }
            }
        }
    }

    /**
     * Fetches trend data for the given comma-joined chart ids and copies it into the stored charts
     * of projectId, matching each chart to a trend by id. Only change, last and the data points
     * are copied. Charts whose trends or data_ext are null keep nothing, because of the safe
     * calls. Each returned trend must have non-null data_ext and data.
     */
    private fun batchTrends(projectId: Int, chartId: String) {
        lifecycleScope.launch {
            try {
                ApiRepository.batchTrends(chartId).get()?.let {
                    for (bean in metricsCategoriesChartList) {
                        if (bean.project != null && bean.project!!.id == projectId) {
                            for (chart in bean.charts) {
                                for (trend in it) {
                                    if (trend.id == chart.id) {
                                        chart.trends?.data_ext?.change = trend.data_ext!!.change
                                        chart.trends?.data_ext?.last = trend.data_ext!!.last
                                        chart.trends?.data?.clear()
                                        chart.trends?.data?.addAll(trend.data!!)
                                        break
                                    }
                                }
                            }
                            // Only the first entry for this project is updated.
                            break
                        }
                    }
                    // Rows are rebuilt only if they currently show all projects or this one.
                    if (currentProjectId == 0 || currentProjectId == projectId) {
                        transformChartSection(currentProjectId)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure in any one project's request switches the whole page to its failed
                // state.
                showLoadFailed()
            }
        }
    }

    /**
     * Flattens the stored response into section rows: each project's header, then its charts. For
     * example, project A with charts c1 and c2 and project B with c3 gives A, c1, c2, B, c3. A
     * non-zero projectId keeps only that project's rows.
     */
    private fun transformChartSection(projectId: Int = 0) {
        currentProjectId = projectId
        chartSectionList.clear()
        for (bean in metricsCategoriesChartList) {
            if (bean.project != null && (projectId == 0 || projectId == bean.project!!.id)) {
                chartSectionList.add(ChartSectionBean(true, bean.project!!.id, bean.project))
                for (chart in bean.charts) {
                    // Every chart row gets a non-null trends object before binding, since convert
                    // only draws when trends is present.
                    if (chart.trends == null) chart.trends = Trends()
                    chartSectionList.add(ChartSectionBean(false, bean.project!!.id, chart))
                }
            }
        }
        // The adapter reads chartSectionList directly, so a full refresh is enough to show the new
        // rows.
        metricsSectionAdapter.notifyDataSetChanged()
    }

    /**
     * Builds one tab per project in the given order and copies that order into metricsGroupBeans,
     * which the scroll listener uses to map a row's projectId back to a tab index.
     */
    private fun initProjectsMagicIndicator(titleDataList: ArrayList<MetricsCategoriesChartBean.Project>) {
        metricsGroupBeans.clear()
        metricsGroupBeans.addAll(titleDataList)
        magicProjects.navigator = CommonNavigator(currentActivity).apply {
            isSkimOver = true
            val navigator = this
            adapter = object : CommonNavigatorAdapter() {
                // The tab count follows the list passed in, which is the same order as
                // metricsGroupBeans.
                override fun getCount(): Int = titleDataList.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    return SimplePagerTitleView(context).apply {
                        text = titleDataList[index].name
                        normalColor = Color.GRAY
                        selectedColor = ContextCompat.getColor(context, R.color.color_2B8DFF)
                        setOnClickListener {
                            // Highlights the tapped tab and redraws the titles so the selected
                            // colour moves to it.
                            navigator.onPageSelected(index)
                            navigator.notifyDataSetChanged()
                            // Jump to the first row of the selected project
                            val position = chartSectionList.indexOfFirst { it.projectId == titleDataList[index].id }
                            val layoutManager = recyclerView.layoutManager
                            // indexOfFirst gives -1 when the project has no rows, and then no
                            // scroll happens.
                            if (position >= 0 && layoutManager is LinearLayoutManager) {
                                layoutManager.scrollToPositionWithOffset(position, 0)
                            }
                        }
                    }
                }

                override fun getIndicator(context: Context): IPagerIndicator? = null
            }
        }
    }

}
