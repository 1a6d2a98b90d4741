/*
 * Fills a paged list with the charts of one topic and draws each chart's trend inside its row.
 * loadData fetches pages of 20 for topicId, and itemBinder styles the follow button, installs the
 * click handlers and starts a coroutine that runs drawTuBiao for the bound item. drawTuBiao reads
 * each trends row as [timestamp in seconds, primary value, optional secondary value]. It turns the
 * rows into line, bar and label entries that share one x position per row. It then configures the
 * primary line, secondary line, bar and transparent overlay charts, or shows the empty view.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.NegativeLineChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.renderer.NegativeLineChartRenderer
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.pelbelio.king.data.utils.AppLog
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawable
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import java.text.NumberFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Topic detail tab 1 ("data_short"): the charts of the topic, each drawn from its trends, with a
 * follow button.
 */
class TopicDetailChartFragment : AppBaseListFragment<MetricsBean>() {

    /**
     * Stays 0 when the fragment has no arguments or the key is absent, and requests are then made
     * for topic 0.
     */
    private var topicId = 0

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Read before super, whose auto refresh already calls loadData.
        topicId = arguments?.getInt("BUNDLE_TOPIC_ID") ?: 0
        super.onBindView(view, savedInstanceState)
    }

    override fun createItemTypeParams() = ItemTypeParams(R.layout.item_topic_detail_chart)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * pageIndex is sent as "page" with a fixed page_size of 20, and every page received is
     * appended through addAll.
     */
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
                // An empty list is still passed to addAll, so the list gets a result for this page
                // even when the request throws.
                addAll(ArrayList())
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: MetricsBean?, position: Int) {
        val itemView = holder.itemView
        // A null item returns early and leaves the recycled row showing its previous content.
        item ?: return
        itemView.findViewById<TextView>(R.id.tvName).text = item.name
        val tvFollow = itemView.findViewById<SuperTextView>(R.id.tvFollow)
        // Both branches set the icon, text, text colour and fill, so a recycled row never keeps
        // the other state's styling.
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
        // Each bind installs new handlers that hold this row's item, view and position, replacing
        // those of the row's previous item.
        tvFollow.click(TopicDetailChartFollowClick(item, itemView, this, item, position))
        itemView.click(TopicDetailChartMetricsClick(item, itemView, this, item, position))
        // Each bind fetches the trends again in the fragment's lifecycleScope. Any exception,
        // including an empty ext or data array, is only logged, and the chart views keep whatever
        // they showed before.
        lifecycleScope.launch {
            try {
                drawTuBiao(itemView, item)
            } catch (e: Exception) {
                AppLog.e("tag", e)
            }
        }
    }

    /**
     * Loads the trend data of [item] and fills the line, bar and virtual charts inside [view].
     */
    private suspend fun drawTuBiao(view: View, item: MetricsBean?) {
        val metricsTrendsResult = ApiRepository.getMetricsTrends(item!!.id, 128, "")
        // A null result leaves every chart view in the row untouched.
        val metricsTrendsBean = metricsTrendsResult.get<MetricsTrendsBean>()
        if (metricsTrendsBean != null) {
            val beforeEntryList = ArrayList<Entry>()
            val barChartEntryList = ArrayList<BarEntry>()
            val afterEntryList = ArrayList<Entry>()
            val xValueList = ArrayList<String>()
            val positionList = ArrayList<Int>()
            positionList.clear()
            var lineFocus = -1f

            var minValue = 0f
            var maxValue = 0f
            var minOtherValue = 0f
            var maxOtherValue = 0f

            // The ts of ext[0] is overwritten with the timestamp of the last data row, so
            // lineFocus ends on the last row's index. For example, 5 rows give lineFocus 4. The
            // low and high of ext[0] bound the primary axis.
            val itemMetricsLast = metricsTrendsBean.ext[0]
            itemMetricsLast.ts = metricsTrendsBean.data[metricsTrendsBean.data.size - 1][0].toLong()
            if (itemMetricsLast != null) {
                minValue = itemMetricsLast.low.toFloat()
                maxValue = itemMetricsLast.high.toFloat()
            }
            // The secondary range comes from ext[1] only when it exists; otherwise it stays 0 to
            // 0.
            if (metricsTrendsBean.ext.size > 1) {
                val itemMetricsLastOther = metricsTrendsBean.ext[1]
                minOtherValue = itemMetricsLastOther.low.toFloat()
                maxOtherValue = itemMetricsLastOther.high.toFloat()
            }
            metricsTrendsBean.data?.let { data ->
                val instance = NumberFormat.getInstance()
                instance.isGroupingUsed = false
                instance.maximumFractionDigits = 2
                // The row index is the x value of every entry, so the line, bar and label lists
                // stay aligned by row.
                data.forEachIndexed { index, list ->
                    val ts = if (list[0] != null) {
                        list[0].toLong()
                    } else {
                        0L
                    }
                    // When several rows carry the last timestamp, the latest matching index wins.
                    if (itemMetricsLast != null && ts == itemMetricsLast.ts) {
                        lineFocus = index.toFloat()
                    }
                    // A missing primary value becomes NaN, which drops the row's line point but
                    // not its bar.
                    val firstV = if (list[1] != null) {
                        list[1]
                    } else {
                        Double.NaN
                    }

                    // The secondary value is read only when the row has a third column that is not
                    // null.
                    var thirdV = Double.NaN
                    if (list.size >= 3) {
                        if (list[2] != null) {
                            thirdV = list[2]
                        }
                    }
                    val date = Date()
                    // Seconds are turned into milliseconds, e.g. ts 1700 becomes 1,700,000 ms. The
                    // label is then formatted in the device time zone.
                    date.time = ts * 1000
                    // One label is added per row, even for rows without points, so labels keep
                    // indexing by row.
                    xValueList.add(CalendarUtil.formatStringWithDate(date, "MM-dd HH:mm"))
                    // Rows with a NaN primary value are skipped, leaving a gap at that x position
                    // on the primary line.
                    if (!(firstV).isNaN()) {
                        beforeEntryList.add(Entry(index.toFloat(), if ((firstV).isNaN()) {
                            0f
                        } else {
                            firstV.toFloat()
                        }, if ((firstV).isNaN()) {
                            "NO_SHOW_LIN"
                        } else {
                            ToolUtil.formatDoubleTwo(firstV)
                        }, false))
                    }
                    // Secondary points exist only for rows with a third value. The row at the last
                    // timestamp carries the round icon drawable.
                    if (!(thirdV).isNaN()) {
                        afterEntryList.add(Entry(index.toFloat(), if ((thirdV).isNaN()) {
                            0f
                        } else {
                            thirdV.toFloat()
                        }, if (itemMetricsLast != null && ts == itemMetricsLast.ts)  {
                           view.drawable(com.pelbelio.king.data.R.drawable.ic_line_round_icon)
                        } else {
                            null
                        }, if ((thirdV).isNaN()) {
                            "NO_SHOW_LIN"
                        } else {
                            ToolUtil.formatDoubleTwo(thirdV)
                        }))
                    }

                    // Positive values get color_00D1FF. Zero, negative and NaN values (NaN > 0 is
                    // false) get color_FF8C80, so bar colours follow row order.
                    if (firstV > 0) {
                        positionList.add(com.pelbelio.king.data.utils.ChartUtil.color(currentActivity, com.pelbelio.king.data.R.color.color_00D1FF))
                    } else {
                        positionList.add(com.pelbelio.king.data.utils.ChartUtil.color(currentActivity, com.pelbelio.king.data.R.color.color_FF8C80))
                    }

                    // A bar is added for every row, with NaN drawn as 0. The bar count therefore
                    // always equals the row count, matching positionList.
                    barChartEntryList.add(BarEntry(index.toFloat(), if ((firstV).isNaN()) {
                        0f
                    } else {
                        firstV.toFloat()
                    }, if (itemMetricsLast != null && ts == itemMetricsLast.ts)  {
                        view.drawable(com.pelbelio.king.data.R.drawable.ic_line_round_icon)
                    } else {
                        null
                    }, if ((firstV).isNaN()) {
                        "NO_SHOW_LIN"
                    } else {
                        ToolUtil.formatDoubleTwo(firstV)
                    }))
                }
            }
            val flChartData = view.findViewById<FrameLayout>(com.pelbelio.king.data.R.id.flChartData)
            val lcMetrics = view.findViewById<NegativeLineChart>(com.pelbelio.king.data.R.id.lcMetrics)
            val lcKlineMetrics = view.findViewById<LineChart>(com.pelbelio.king.data.R.id.lcKlineMetrics)
            val lcVirtualMetrics = view.findViewById<LineChart>(com.pelbelio.king.data.R.id.lcVirtualMetrics)
            val bcMetrics = view.findViewById<BarChart>(com.pelbelio.king.data.R.id.bcMetrics)
            val icEmptyChartData = view.findViewById<View>(com.pelbelio.king.data.R.id.icEmptyChartData)
            // Charts are drawn only when at least one row has a primary value; otherwise the empty
            // view is shown.
            if (beforeEntryList.size > 0) {
                flChartData.visible()
                lcMetrics.visible()
                lcKlineMetrics.gone()
                lcVirtualMetrics.visible()
                icEmptyChartData.gone()
                initChartMetrics(lcMetrics, metricsTrendsBean, minValue, maxValue)
                // The left axis is grey when there is no secondary line and blue when there is
                // one. The primary line's x labels are then made transparent.
                diyChart(lcMetrics, xValueList, lcMetrics.axisLeft, if (afterEntryList.isEmpty())  com.pelbelio.king.data.R.color.color_A2A4A8 else com.pelbelio.king.data.R.color.color_2B8DFF,
                    minValue, maxValue
                )
                setChartData(lcMetrics, beforeEntryList, lineFocus, com.pelbelio.king.data.R.color.color_2B8DFF, com.pelbelio.king.data.R.drawable.fade_chart_big)
                lcMetrics.xAxis.textColor = view.color(com.pelbelio.king.data.R.color.transparent)

                // The bar chart uses the same primary range and labels, with transparent label
                // colour, and one colour per bar from positionList.
                initBarChart(currentActivity, bcMetrics, metricsTrendsBean, minValue, maxValue)
                diyBarChart(currentActivity, xValueList, bcMetrics, com.pelbelio.king.data.R.color.transparent,
                    minValue, maxValue
                )
                setBarChartData(currentActivity, bcMetrics, barChartEntryList, -1f, com.pelbelio.king.data.R.color.color_00D1FF, false, positionList)

                // The secondary chart is hidden first, so a recycled row that had a secondary line
                // loses it when this item has none.
                lcKlineMetrics.gone()
                // The secondary line is set up only when secondary entries exist.
                if (afterEntryList.isNotEmpty()) {
                    lcKlineMetrics.visible()

                    initChartMetrics(lcKlineMetrics, metricsTrendsBean, minOtherValue, maxOtherValue)
                    // The secondary line uses the right axis with the ext[1] range, so its scale
                    // is independent of the primary one.
                    diyChart(lcKlineMetrics, xValueList, lcKlineMetrics.axisRight, com.pelbelio.king.data.R.color.color_F88D23,
                        minOtherValue, maxOtherValue
                    )
                    setChartData(lcKlineMetrics, afterEntryList, -1f, com.pelbelio.king.data.R.color.color_F88D23, com.pelbelio.king.data.R.drawable.fade_chart_transparent)

                    lcKlineMetrics.xAxis.textColor = view.color(com.pelbelio.king.data.R.color.transparent)
                }

                // The primary entries are drawn again with a transparent line, axis and fill,
                // using the same range and focus index. This chart stays visible whether the line
                // or the bar chart is chosen below.
                initChartMetrics(lcVirtualMetrics, metricsTrendsBean, minValue, maxValue)
                diyChart(lcVirtualMetrics, xValueList, lcVirtualMetrics.axisLeft, com.pelbelio.king.data.R.color.transparent, minValue, maxValue)
                setChartData(lcVirtualMetrics, beforeEntryList, lineFocus, com.pelbelio.king.data.R.color.transparent, com.pelbelio.king.data.R.drawable.fade_chart_transparent)

                // Only a NegativeLineChartRenderer gets the extra colours: one solid and one
                // translucent set, each of four colours.
                val disp = lcMetrics.getRenderer()
                if (disp is NegativeLineChartRenderer) {//防止转换包错误导致的崩溃问题
                    disp.setHeartLine1(true, -0.9f, -0.9f, 0f,
                        intArrayOf(view.resources.getColor(com.pelbelio.king.data.R.color.color_2B8DFF), view.resources.getColor(com.pelbelio.king.data.R.color.color_FF8C80), view.resources.getColor(com.pelbelio.king.data.R.color.color_FF8C80), view.resources.getColor(com.pelbelio.king.data.R.color.color_FF8C80)),
                        intArrayOf(view.resources.getColor(com.pelbelio.king.data.R.color.color_602B8DFF), view.resources.getColor(com.pelbelio.king.data.R.color.color_60FF8C80), view.resources.getColor(com.pelbelio.king.data.R.color.color_60FF8C80), view.resources.getColor(com.pelbelio.king.data.R.color.color_60FF8C80)))
                }
                lcVirtualMetrics.axisLeft.setDrawGridLines(false)

                // Only default_chart "bar" shows the bar chart instead of the primary line; any
                // other value, including null, keeps the line.
                if ("bar" == metricsTrendsBean.default_chart) {
                    lcMetrics.gone()
                    bcMetrics.visible()
                } else {
                    lcMetrics.visible()
                    bcMetrics.gone()
                }

                // Touch is turned off on all four charts, so they do not respond to gestures
                // inside the list row.
                lcMetrics.setTouchEnabled(false)
                lcKlineMetrics.setTouchEnabled(false)
                lcVirtualMetrics.setTouchEnabled(false)
                bcMetrics.setTouchEnabled(false)
            } else {
                // With no primary points the whole chart area is hidden. The bar chart's
                // visibility is not changed here.
                flChartData.gone()
                lcMetrics.gone()
                lcKlineMetrics.gone()
                lcVirtualMetrics.gone()
                icEmptyChartData.visible()
            }
        }
    }
}
