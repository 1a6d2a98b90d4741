/*
 * Fetches the trend series for one metric and draws it into the detail screen's charts: a main
 * line chart, a bar chart of the same values, an invisible overlay line chart and, when the rows
 * carry a third value, a secondary line chart with its own right-hand axis. The response's ext
 * list gives the axis bounds and titles, and its data rows give one point each. One pass over the
 * rows fills parallel lists of entries, bar colors and time labels, all sharing the row index as
 * x. The chart views are then shown or hidden, configured and given data, and finally the chart
 * type is chosen and applied.
 */
package com.pelbelio.king.data.ui.metrics

import android.widget.CheckBox
import android.widget.TextView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.renderer.NegativeLineChartRenderer
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ChartUtil
import com.pelbelio.king.data.utils.CustomAxisValueFormatter
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.utils.YDotFormatter
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawable
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import kotlinx.android.synthetic.main.activity_metrics_detail.*
import java.util.Date
import kotlin.math.abs

/**
 * 指标 历史走势
 */
suspend fun MetricsDetailActivity.loadMetricsTrends(id: Int, additionalInterval: String) {
    // The result is nullable; when it is null the whole block below is skipped, so no view is
    // hidden, shown or refreshed.
    val metricsData = ApiRepository.getMetricsTrends(id, 128, additionalInterval).get<MetricsTrendsBean>()
    metricsData?.let { it ->

        flMetricsDetail.gone()

        llChartOperation.gone()

        val ma5Entries = arrayListOf<Entry>()
        val barEntryData = arrayListOf<BarEntry>()
        val maEntries1 = arrayListOf<Entry>()
        val maEntries2 = arrayListOf<Entry>()

        val barColor = arrayListOf<Int>()
        val eitem = arrayListOf<Double>()
        val chartTimes = arrayListOf<String>()
        var kline1Name: String? = null
        var kline2Name: String? = null
        var kline1Min = 0f
        var kline1Max = 0f
        var kline2Min = 0f
        var kline2Max = 0f
        var maxTs: Long = -1
        // The first ext element sets the main bounds, title and the timestamp that gets the marker
        // icon. Every later element overwrites the second bounds and title, so the last one wins.
        // With an empty ext the bounds stay 0, the names stay null and maxTs stays -1.
        it.ext.forEachIndexed { index, movingAverageData ->
            if (index == 0) {
                maxTs = movingAverageData.ts
                kline1Min = movingAverageData.low.toFloat()
                kline1Max = movingAverageData.high.toFloat()
                kline1Name = movingAverageData.title
            } else {
                kline2Min = movingAverageData.low.toFloat()
                kline2Max = movingAverageData.high.toFloat()
                kline2Name = movingAverageData.title
            }
        }
        tvChange.clearDrawable()

        // Each row is a list of nullable numbers: index 0 is a time in seconds, index 1 the main
        // value, index 2 an optional second value.
        it.data.forEachIndexed { index, value ->
            val ts = value[0]?.let { it.toLong() * 1000L } ?: 0L
            // A missing main value borrows the previous row's raw value, only one step back: for
            // rows 5.0, null, null the second gets 5.0 and the third gets NaN.
            val emVal = value[1]
                ?: if (index > 0) {
                    it.data[index - 1][1] ?: Double.NaN
                } else Double.NaN

            // A missing third value borrows the previous one unless the next one is missing too
            val ma5Val: Double = when {
                // For rows with third values 3.0, null, 4.0 the middle row takes 3.0. With 3.0,
                // null, null it gets NaN. A null in the last row borrows whenever the row before
                // has a value.
                value.size < 3 -> Double.NaN
                value[2] == null -> {
                    if (index > 0 && it.data[index - 1][2] != null &&
                        (index >= it.data.size - 1 || it.data[index + 1][2] != null)
                    )
                        it.data[index - 1][2]!!
                    else
                        Double.NaN
                }
                else -> value[2]!!
            }

            // Only emptiness of this list is read later; one row with three values is enough to
            // show the secondary chart.
            if (value.size >= 3) {
                eitem.add(1.0)
            }

            // The seconds were multiplied by 1000 above, because Date expects milliseconds; a
            // missing time becomes 0.
            val date = Date()
            date.time = ts
            // Labels are added in row order, so a label's index matches the x value of the entries
            // built from the same row.
            chartTimes.add(CalendarUtil.formatStringWithDate(date, "MM-dd HH:mm"))


            // EM
            ma5Entries.add(Entry(index.toFloat(),
                if (emVal.isNaN()) 0f else emVal.toFloat(), if (ts == maxTs) drawable(R.drawable.ic_line_round_icon) else null,
                if (emVal.isNaN()) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(emVal)))
            // MA1
            maEntries1.add(Entry(index.toFloat(),
                if (ma5Val.isNaN()) 0f else ma5Val.toFloat(), if (ts == maxTs) drawable(R.drawable.ic_line_round_icon) else null,
                if (ma5Val.isNaN()) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(ma5Val)))
            // MA2
            maEntries2.add(Entry(index.toFloat(),
                if (ma5Val.isNaN()) 0f else ma5Val.toFloat(), if (ts == maxTs) drawable(R.drawable.ic_line_round_icon) else null,
                if (ma5Val.isNaN()) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(ma5Val)))

            // NaN compares false, so missing values get the same color as zero and negative ones.
            if (emVal > 0) {
                barColor.add(ChartUtil.color(currentActivity, R.color.color_00D1FF))
            } else {
                barColor.add(ChartUtil.color(currentActivity, R.color.color_FF8C80))
            }
            // BarChart
            barEntryData.add(BarEntry(index.toFloat(),
                if (emVal.isNaN()) 0f else emVal.toFloat(), if (ts == maxTs) drawable(R.drawable.ic_line_round_icon) else null,
                if (emVal.isNaN()) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(emVal)))

        }
        // Each row adds exactly one entry, so this is true only when the response had at least one
        // data row.
        if (ma5Entries.size > 0) {
            flMetricsDetail.visible()
            llChartOperation.visible()
            // The selection state of the line-chart tab decides which of the two charts is
            // visible; both still receive data below.
            if (llLineChart.isSelected) {
                lcMetrics.visible()
                bcMetrics.gone()
            } else {
                lcMetrics.gone()
                bcMetrics.visible()
            }

            // Setup runs as init, then axis and label styling, then data; the renderer is reached
            // only after data is set.
            initChart4MetricsDetail(lcMetrics, it, lcMetrics.axisLeft, kline1Min, kline1Max)
            diyChart(lcMetrics, chartTimes, lcMetrics.axisLeft, R.color.transparent, kline1Min, kline1Max)

            setChartData(lcMetrics, ma5Entries, -1f, R.color.color_2B8DFF, R.drawable.fade_chart_big, false)
            // 设置Y轴参考线
            if (lcMetrics.renderer is NegativeLineChartRenderer) {
                (lcMetrics.renderer as NegativeLineChartRenderer).setHeartLine1(
                    true, -0.9f,
                    -0.9f, 0f,
                    intArrayOf(
                        resources.getColor(R.color.color_2B8DFF),
                        resources.getColor(R.color.color_FF8C80),
                        resources.getColor(R.color.color_FF8C80),
                        resources.getColor(R.color.color_FF8C80)),
                    intArrayOf(
                        resources.getColor(R.color.color_602B8DFF),
                        resources.getColor(R.color.color_60FF8C80),
                        resources.getColor(R.color.color_60FF8C80),
                        resources.getColor(R.color.color_60FF8C80))

                )
            }
            // A transparent color hides the x labels while keeping the space they take.
            lcMetrics.xAxis.textColor = color(R.color.transparent)

            // The secondary chart and its header are hidden by default and shown again only when
            // rows carry a third value.
            lcKlineMetrics.gone()
            icDoubleChart.gone()

            val cbKlineChart = icDoubleChart.findViewById<CheckBox>(R.id.cbKlineChart)
            // Detach the previous listener so resetting the check state has no side effect
            cbKlineChart.setOnCheckedChangeListener(NoOpCheckedChangeListener)
            // Every load starts unchecked, so a state left from an earlier load does not carry
            // over.
            cbKlineChart.isChecked = false

            if (eitem.isNotEmpty()) {
                lcKlineMetrics.visible()
                icDoubleChart.visible()
                // Falls back to string resources when ext gave no title.
                icDoubleChart.findViewById<TextView>(R.id.tvDataTitle).text = kline1Name
                    ?: string(R.string.chart_marker_number)

                icDoubleChart.findViewById<CheckBox>(R.id.cbKlineChart).let {
                    it.text = kline2Name ?: string(R.string.chart_marker_price)
                    // Setting the check while the no-op listener is still attached means this
                    // change does not reach the real toggle listener.
                    it.isChecked = true
                }

                icDoubleChart.findViewById<CheckBox>(R.id.cbKlineChart).let {
                    // The real listener is attached only after the checkbox text and state are
                    // final.
                    it.setOnCheckedChangeListener(TrendsChartToggleListener(MetricsTrendsLoader(this)))
                }
                val lineData = LineData()
                // For these two ids a transparent set is added before the orange one; every other
                // id gets a single orange set.
                if (id == 46 || id == 39) {
                    lineData.addDataSet(createCombinedLineDataSet(maEntries1, R.color.transparent))
                    lineData.addDataSet(createCombinedLineDataSet(maEntries2, R.color.color_F88D23))
                } else {
                    lineData.addDataSet(createCombinedLineDataSet(maEntries1, R.color.color_F88D23))
                }

                val combinedData = CombinedData().also {
                    it.setData(lineData)
                }

                lcKlineMetrics.axisRight.let {
                    it.position = YAxis.YAxisLabelPosition.INSIDE_CHART
                    it.axisLineColor = color(R.color.transparent)
                    it.textColor = color(R.color.color_F88D23)
                    it.textSize = 9f
                    it.setDrawGridLines(false)
                    it.granularity = 1f
                    it.setLabelCount(5, true)
                    // Equal bounds would give an empty axis. Both zero gives -0.01..1. Both 200
                    // gives 198..300, both -200 gives -202..-100. Distinct bounds 50..80 give
                    // 49.5..80, -50..80 give -50.5..80.
                    if (kline2Min == kline2Max) {
                        if (kline2Max == 0f) {
                            it.axisMinimum = kline2Min - 0.01f
                            it.axisMaximum = 1f
                        } else {
                            it.axisMinimum = kline2Min - abs(kline2Min) * 0.01f
                            it.axisMaximum = kline2Max + 0.5f * abs(kline2Max)
                        }
                    } else {
                        it.axisMinimum = kline2Min - abs(kline2Min) * 0.01f
                        it.axisMaximum = kline2Max
                    }

                    // The formatter receives the raw bounds, not the adjusted axis limits set
                    // above.
                    it.valueFormatter = YDotFormatter(kline2Min, kline2Max)
                    it.setEnabled(true)
                }

                lcKlineMetrics.axisLeft.let {
                    // Only the right axis shows values on this chart.
                    it.isEnabled = false
                }

                lcKlineMetrics.xAxis.let {
                    it.granularity = 1f
                    it.textSize = 9f
                    it.setDrawGridLines(false)
                    it.setDrawLabels(false)
                    it.setDrawAxisLine(false)
                    it.setDrawLabels(true)
                    it.setDrawScale(false)
                    it.setDrawShortScale(false)
                    it.position = XAxis.XAxisPosition.BOTTOM
                    it.xAxisScalePosition = XAxis.XAxisScalePosition.OUTSIDE
                    it.axisLineColor = ChartUtil.color(currentActivity, R.color.color_1a_black)
                    it.textColor = color(R.color.transparent)
                    // The label count depends on the number of points: 8 points give 6 forced
                    // labels, 4 points give 3, 2 points give 1 forced, and 0 or 1 point gives a
                    // single uncentered label.
                    if (chartTimes.size > 5) {
                        it.setLabelCount(6, true)
                    } else if (3 <= chartTimes.size && 5 >= chartTimes.size) {
                        it.setLabelCount(chartTimes.size - 1)
                    } else if (chartTimes.size == 2) {
                        it.setLabelCount(chartTimes.size - 1, true)
                    } else {
                        it.setCenterAxisLabels(false)
                        it.setLabelCount(1, false)
                    }
                    // The formatter looks up labels by index, so it is set only when labels exist.
                    if (chartTimes.isNotEmpty()) {
                        it.valueFormatter = CustomAxisValueFormatter(chartTimes)
                    }
                }

                lcKlineMetrics.minOffset = 0f
                lcKlineMetrics.extraLeftOffset = 10f
                lcKlineMetrics.extraRightOffset = 10f
                lcKlineMetrics.extraTopOffset = 10f
                lcKlineMetrics.extraBottomOffset = 12f
                lcKlineMetrics.description.isEnabled = false
                lcKlineMetrics.legend.isEnabled = false

                lcKlineMetrics.isDragDecelerationEnabled = true
                lcKlineMetrics.setScaleEnabled(false)
                lcKlineMetrics.setDrawBorders(false)
                lcKlineMetrics.setDrawMarkers(false)
                lcKlineMetrics.setDrawGridBackground(false)
                // Data is assigned before invalidate so the redraw uses the new series.
                lcKlineMetrics.data = combinedData
                lcKlineMetrics.invalidate()
                // With touch disabled the secondary chart cannot be dragged or tapped.
                lcKlineMetrics.setTouchEnabled(false)

            }
            // 行情 柱线
            initBarChart(currentActivity, bcMetrics, it, kline1Min, kline1Max)
            diyBarChart(currentActivity, chartTimes, bcMetrics, R.color.transparent, kline1Min, kline1Max)

            // barColor holds one color per row, in the same order as barEntryData.
            setBarChartData(currentActivity, bcMetrics, barEntryData, -1f, R.color.color_00D1FF, false, barColor)

            bcMetrics.xAxis.textColor = color(R.color.transparent)

            // This overlay chart reuses the main entries and bounds but is drawn with a
            // transparent line and fill.
            initChart4MetricsDetail(lcVirtualMetrics, it, lcVirtualMetrics.axisLeft, kline1Min, kline1Max)
            diyChart(lcVirtualMetrics, chartTimes, lcVirtualMetrics.axisLeft, if (maEntries1.isEmpty()) R.color.color_A2A4A8 else R.color.color_2B8DFF, kline1Min, kline1Max)

            setChartData(lcVirtualMetrics, ma5Entries, -1f, R.color.transparent, R.drawable.fade_chart_transparent, true)
            lcVirtualMetrics.axisLeft.apply {
                //取消Grid Line
                setDrawGridLines(false)
            }
        } else {
            // With no rows, only the follow button is shown and the shared chart center is hidden.
            tvFollowTop.visible() // 显示关注按扭
            llMetricsDetailShareChartCenter.gone()
        }
        // Runs for empty and non-empty results alike.
        setVirtualMetricsProperty(ma5Entries)
        // The server's default applies only when no type is set yet, so a type already chosen
        // survives reloads.
        if (chartType.isNullOrEmpty()) {
            chartType = it.default_chart
        }
        showChartType(chartType)
    }
}
