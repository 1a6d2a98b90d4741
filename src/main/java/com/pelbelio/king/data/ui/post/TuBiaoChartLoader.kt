/*
 * Fetches a post's trend series and draws it into the post item's charts. These are a main line
 * chart, a bar chart of the same values, a second-series line chart and a transparent overlay line
 * chart. load() first turns each data row (time, value and an optional second value) into chart
 * entries, x-axis date labels and per-bar colours. Null values are filled from the row before.
 * Each chart is then configured through the fragment by calling initChartMetrics, diyChart and
 * setChartData in that order, or their bar-chart counterparts. Any exception is caught and logged,
 * and the views keep whatever state they had reached.
 */
package com.pelbelio.king.data.ui.post

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.NegativeLineChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.renderer.NegativeLineChartRenderer
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ChartUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawable
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get

import java.text.NumberFormat
import java.util.Date

//图表绘制
class TuBiaoChartLoader(
    private val view: View,
    private val fragment: PostFollowListFragment,
    private val item: PostListBean
) {
    /**
     * Updates views after the suspending fetch, so it must run in a coroutine whose context may
     * touch the UI.
     */
    suspend fun load() {
        try {
            // Trends are requested by the post's id; a null result from get() skips all drawing
            // and leaves the views untouched.
            val response = ApiRepository.getChartTrends(item.id)
            val metricsBean = response.get()
            if (metricsBean != null) {
                val entries = ArrayList<Entry>()
                val entriesVolume = ArrayList<BarEntry>()
                val entriesLongshort = ArrayList<Entry>()
                val xDates = ArrayList<String>()
                val colorList = ArrayList<Int>()
                // The first ext entry gives the main axis range (low to high) and the timestamp to
                // highlight.
                val trendsBeanExt = metricsBean.ext[0]
                // The highlight timestamp is overwritten with the last row's time, so the marked
                // point is the latest one; rows at times 100, 200 and 300 give ts = 300 and
                // highLightPos = 2. An empty data list makes the index -1 and throws, which the
                // catch below logs.
                trendsBeanExt.ts = (metricsBean.data[metricsBean.data.size - 1][0])!!.toLong()
                var min1 = 0f
                var max1 = 0f
                if (trendsBeanExt != null) {
                    min1 = trendsBeanExt.low.toFloat()
                    max1 = trendsBeanExt.high.toFloat()
                }
                var min2 = 0f
                var max2 = 0f
                // Only a second ext entry supplies the second series' range; without it min2 and
                // max2 stay 0.
                if (metricsBean.ext.size > 1) {
                    val trendsBeanExt2 = metricsBean.ext[1]
                    min2 = trendsBeanExt2.low.toFloat()
                    max2 = trendsBeanExt2.high.toFloat()
                }
                // -1 means no point is highlighted; it stays -1 if no row's time equals ts.
                var highLightPos = -1f
                if (metricsBean.data != null) {
                    val decimalFormat = NumberFormat.getInstance()
                    decimalFormat.isGroupingUsed = false
                    decimalFormat.maximumFractionDigits = 2

                    var index = 0
                    for (dataPoint in metricsBean.data) {
                        // A null time becomes 0; times are in seconds (see the Date conversion
                        // below).
                        val time = (if (dataPoint[0] == null) 0.0 else (dataPoint[0] as Number).toDouble()).toLong()
                        // If several rows share ts, the last of them sets the highlight.
                        if (trendsBeanExt != null && time == trendsBeanExt.ts) {
                            highLightPos = index.toFloat()
                        }
                        // A null value is filled only from the previous row's raw value, one step
                        // back: values 5, null, null become 5, 5, NaN, because the third row looks
                        // at the still-null second row.
                        val data = if (dataPoint[1] == null) {
                            if (index > 0) {
                                if (metricsBean.data[index - 1][1] == null)
                                    Double.NaN else (metricsBean.data[index - 1][1] as Number).toDouble()
                            } else {
                                Double.NaN
                            }
                        } else {
                            (dataPoint[1] as Number).toDouble()
                        }

                        // The second value is read only from rows with at least three elements;
                        // shorter rows give NaN. Nulls are filled the same way as the main value.
                        val longshortData = if (dataPoint.size >= 3) {
                            if (dataPoint[2] == null) {
                                if (index > 0) {
                                    if (metricsBean.data[index - 1][2] == null)
                                        Double.NaN else (metricsBean.data[index - 1][2] as Number).toDouble()
                                } else {
                                    Double.NaN
                                }
                            } else {
                                (dataPoint[2] as Number).toDouble()
                            }
                        } else {
                            Double.NaN
                        }
                        val date = Date()
                        // Seconds are multiplied by 1000 because Date takes milliseconds; time 60
                        // becomes 60,000 ms.
                        date.time = (time * 1000)
                        xDates.add(CalendarUtil.formatStringWithDate(date, "MM-dd HH:mm"))
                        var icon: Drawable? = null
                        // Only the highlighted row gets the round marker icon.
                        if (trendsBeanExt != null && time == trendsBeanExt!!.ts) {
                            icon = view.drawable(R.drawable.ic_line_round_icon)
                        }
                        // A NaN point is plotted at 0 but carries the tag NO_SHOW_LIN instead of a
                        // two-decimal label, so it stays distinguishable from a real zero.
                        entries.add(Entry(index.toFloat(), if (java.lang.Double.isNaN(data)) 0f else data.toFloat(), icon,
                            if ((data.isNaN())) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(data)))

                        // NaN compares false with 0, so a missing value gets the negative colour:
                        // 3.2 gives color_00D1FF, while -1 and NaN give color_FF8C80.
                        if (data >= 0) {
                            colorList.add(ChartUtil.color(fragment.currentActivity, R.color.color_00D1FF))
                        } else {
                            colorList.add(ChartUtil.color(fragment.currentActivity, R.color.color_FF8C80))
                        }
                        // Bars reuse the main values, indices and labels, without icons, so bar i
                        // lines up with colorList[i].
                        entriesVolume.add(BarEntry(index.toFloat(),
                            if (java.lang.Double.isNaN(data)) 0f else data.toFloat(), null,
                            if ((data.isNaN())) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(data)))
                        // One second-series entry is added per row even when the row has no second
                        // value; such a row is plotted at 0 with the NO_SHOW_LIN tag.
                        entriesLongshort.add(Entry(index.toFloat(),
                            if (java.lang.Double.isNaN(longshortData)) 0f else longshortData.toFloat(), null,
                            if ((longshortData.isNaN())) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(longshortData)))
                        index++
                    }
                }
                if(entries.size>0){
                    // Starting visibility: the frame, main chart and overlay are shown, the
                    // second-series chart is hidden until checked below, and the empty placeholder
                    // is hidden.
                    view.findViewById<FrameLayout>(R.id.flChartData).visible()
                    view.findViewById<NegativeLineChart>(R.id.lcMetrics).visible()
                    view.findViewById<LineChart>(R.id.lcKlineMetrics).gone()
                    view.findViewById<LineChart>(R.id.lcVirtualMetrics).visible()
                    view.findViewById<View>(R.id.icEmptyChartData).gone()

                    // The main chart uses the first ext range on its left axis and highlights the
                    // latest point; its x labels are made transparent after the data is set.
                    fragment.initChartMetrics(view.findViewById(R.id.lcMetrics), metricsBean, min1, max1)

                    fragment.diyChart(view.findViewById(R.id.lcMetrics),
                    xDates,
                    view.findViewById<NegativeLineChart>(R.id.lcMetrics).axisLeft,
                    if (entriesLongshort.isEmpty()) R.color.color_A2A4A8 else R.color.color_2B8DFF,
                    min1,
                    max1)
                    fragment.setChartData(view.findViewById(R.id.lcMetrics),
                    entries,
                    highLightPos,
                    R.color.color_2B8DFF,
                    R.drawable.fade_chart_big)

                    (view.findViewById<NegativeLineChart>(R.id.lcMetrics).xAxis).setTextColor(view.color(R.color.transparent))


                    // The bar chart gets the same range and date labels; -1 turns off the
                    // highlight, and colorList colours each bar by the sign of its value.
                    fragment.initBarChart(fragment.currentActivity,
                        view.findViewById<BarChart>(R.id.bcMetrics),
                        metricsBean,
                        min1,
                        max1)
                    fragment.diyBarChart(fragment.currentActivity,
                    xDates,
                    view.findViewById(R.id.bcMetrics),
                    R.color.transparent,
                    min1,
                    max1)
                    fragment.setBarChartData(fragment.currentActivity,
                    view.findViewById(R.id.bcMetrics),
                    entriesVolume,
                    -1f,
                    R.color.color_00D1FF,
                    false,
                    colorList)

                    // The second-series chart is hidden first and shown only when it has entries.
                    // It then uses its own ext[1] range on the right axis, drawn in orange with a
                    // transparent fade and no highlight.
                    view.findViewById<LineChart>(R.id.lcKlineMetrics).gone()
                    if (entriesLongshort.isNotEmpty()) {
                        view.findViewById<LineChart>(R.id.lcKlineMetrics).visible()

                        fragment.initChartMetrics(view.findViewById(R.id.lcKlineMetrics), metricsBean, min2, max2)


                        fragment.diyChart(view.findViewById(R.id.lcKlineMetrics),
                        xDates,
                    (view.findViewById<LineChart>(R.id.lcKlineMetrics)).axisRight,
                        R.color.color_F88D23,
                        min2,
                        max2)
                        fragment.setChartData(view.findViewById(R.id.lcKlineMetrics),
                        entriesLongshort,
                        -1f,
                        R.color.color_F88D23,
                        R.drawable.fade_chart_transparent)
                        (view.findViewById<LineChart>(R.id.lcKlineMetrics).xAxis).setTextColor(view.color(R.color.transparent))
                    }

                    // The overlay repeats the main series, range and highlight with transparent
                    // colours; its left-axis grid lines are turned off afterwards.
                    fragment.initChartMetrics(view.findViewById(R.id.lcVirtualMetrics), metricsBean, min1, max1)

                    fragment.diyChart(view.findViewById(R.id.lcVirtualMetrics),
                    xDates,
                    view.findViewById<LineChart>(R.id.lcVirtualMetrics).axisLeft,
                    R.color.transparent,
                    min1,
                    max1)
                    fragment.setChartData(view.findViewById(R.id.lcVirtualMetrics),
                    entries,
                    highLightPos,
                    R.color.transparent,
                    R.drawable.fade_chart_transparent)

                    // The custom line setup runs only when the main chart's renderer is a
                    // NegativeLineChartRenderer. It passes two parallel four-colour arrays, one
                    // built from the plain resources and one from their 60-prefixed counterparts.
                    if (view.findViewById<NegativeLineChart>(R.id.lcMetrics).renderer is NegativeLineChartRenderer) {
                        val renderer: NegativeLineChartRenderer = view.findViewById<NegativeLineChart>(R.id.lcMetrics).renderer as NegativeLineChartRenderer
                        renderer.setHeartLine1(true, -0.9f, -0.9f, 0f,
                        intArrayOf(view.resources.getColor(R.color.color_2B8DFF),
                                view.resources.getColor(R.color.color_FF8C80),
                                view.resources.getColor(R.color.color_FF8C80),
                                view.resources.getColor(R.color.color_FF8C80)),
                        intArrayOf(view.resources.getColor(R.color.color_602B8DFF),
                                view.resources.getColor(R.color.color_60FF8C80),
                                view.resources.getColor(R.color.color_60FF8C80),
                                view.resources.getColor(R.color.color_60FF8C80)))
                    }
                    (view.findViewById<LineChart>(R.id.lcVirtualMetrics)).axisLeft.setDrawGridLines(false)


                    // A default_chart of "bar" shows the bar chart in place of the main line
                    // chart; any other value, null included, shows the line chart.
                    if ("bar" == metricsBean.default_chart) {
                        view.findViewById<NegativeLineChart>(R.id.lcMetrics).gone()
                        view.findViewById<BarChart>(R.id.bcMetrics).visible()
                    } else {
                        view.findViewById<NegativeLineChart>(R.id.lcMetrics).visible()
                        view.findViewById<BarChart>(R.id.bcMetrics).gone()
                    }
                    // Touch is disabled on all four charts, so none of them respond to drag, zoom
                    // or highlight gestures.
                    view.findViewById<NegativeLineChart>(R.id.lcMetrics).setTouchEnabled(false)
                    view.findViewById<LineChart>(R.id.lcKlineMetrics).setTouchEnabled(false)
                    view.findViewById<LineChart>(R.id.lcVirtualMetrics).setTouchEnabled(false)
                    view.findViewById<BarChart>(R.id.bcMetrics).setTouchEnabled(false)
                }else{
                    // Empty state: the frame and all three line charts are hidden and the
                    // placeholder is shown; the bar chart's visibility is left as it was.
                    view.findViewById<FrameLayout>(R.id.flChartData).gone()
                    view.findViewById<NegativeLineChart>(R.id.lcMetrics).gone()
                    view.findViewById<LineChart>(R.id.lcKlineMetrics).gone()
                    view.findViewById<LineChart>(R.id.lcVirtualMetrics).gone()
                    view.findViewById<View>(R.id.icEmptyChartData).visible()

                }
            }
        } catch (e: java.lang.Exception) {
              // Any failure, such as a network error, a missing ext entry or data row, or a failed
              // cast, is only logged, and the item keeps whatever chart state it had reached.
              Log.e("aaa",e.toString())
        }
    }
}
