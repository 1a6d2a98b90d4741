/*
 * Fetches a post's chart trend and draws it into the chart views under a list row's root view.
 * Each data row holds a timestamp in seconds, a first value, and an optional second value. The
 * rows become parallel entries for a main line chart, a bar chart colored by sign, and a
 * second-series line, plus "MM-dd HH:mm" x labels. Up to four stacked charts are then set up
 * through `initChartMetrics`, `diyChart` and `setChartData` (or their bar counterparts).
 * `default_chart` decides whether the line or the bar chart shows, and every chart is made
 * display-only. Any exception is logged, and the views keep whatever state they reached.
 */
package com.pelbelio.king.data.ui.post

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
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
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Date

/**
 * `root` must contain flChartData, lcMetrics, lcKlineMetrics, lcVirtualMetrics, bcMetrics and
 * icEmptyChartData. `item.id` selects the trend to request.
 */
internal fun PostListFragment.loadTuBiao(root: View, item: PostListBean) {
    // Starts in the fragment's scope on the main thread, so all view updates after the suspending
    // API call run on the main thread, and a pending request ends with the fragment.
    lifecycleScope.launch {
        try {
            val response = ApiRepository.getChartTrends(item.id)
            // When this yields null, nothing below runs and the chart views keep their previous
            // state.
            val metrics = response.get()
            if (metrics != null) {
                val entries: ArrayList<Entry> = ArrayList<Entry>()
                val barEntrys: java.util.ArrayList<BarEntry> =
                    java.util.ArrayList<BarEntry>()
                val entriesVirtual: java.util.ArrayList<Entry> =
                    ArrayList<Entry>()
                val xVals = java.util.ArrayList<String>()
                val barTagList = ArrayList<Int>()
                // An empty `ext` list throws here, and the outer catch logs it.
                val ext = metrics.ext[0]
                // `ext.ts` is overwritten with the last data row's timestamp. Only rows with that
                // exact timestamp get the marker icon and set `virtualX`.
                ext.ts =
                    ((metrics.data[metrics.data.size - 1] as ArrayList<*>)[0] as Number).toDouble()
                    .toLong()

                // The left-axis range is `ext[0]`'s low..high, and a missing bound becomes 0f.
                val axisLeftMin: Float = ext?.low?.toFloat() ?: 0f
                val axisLeftMax: Float = ext?.high?.toFloat() ?: 0f

                // The right axis, used by the second series, takes its range from `ext[1]` when
                // present and 0f..0f otherwise. There, `low` and `high` must be `Double`, or the
                // cast throws.
                val axisRightMin: Float = if (metrics.ext.size > 1) {
                    val ext1 = metrics.ext[1]
                    (ext1.low as Double).toFloat()
                } else {
                    0f
                }
                val axisRightMax: Float = if (metrics.ext.size > 1) {
                    val ext1 = metrics.ext[1]
                    (ext1.high as Double).toFloat()
                } else {
                    0f
                }

                // Stays -1 when no row's timestamp equals `ext.ts`.
                var virtualX: Float = -1f
                if (metrics.data != null) {
                    val numberFormat: NumberFormat = NumberFormat.getInstance()
                    numberFormat.isGroupingUsed = false
                    numberFormat.maximumFractionDigits = 2
                    metrics.data.forEachIndexed { index, it ->
                        it as ArrayList<Any?>
                        // A null timestamp becomes 0, which then formats as the epoch in the x
                        // label.
                        val ts =
                            if (it[0] == null) {
                                0L
                            } else {
                                (it[0] as Number).toDouble().toLong()
                            }
                        // For example, timestamps 100, 200, 300 with `ext.ts` = 300 give
                        // `virtualX` = 2. With duplicates, the last match wins.
                        if (ext != null && ts == ext.ts){
                            virtualX = index.toFloat()
                        }
                        // A null value is filled from the previous row's raw value, looking back
                        // only one row. For example, values 5, null, null become 5, 5, NaN,
                        // because the second null sees a raw null before it.
                        val value1 = if (it[1] == null) {
                            if (index > 0) {
                                if (metrics.data[index - 1][1] == null) Double.NaN else (metrics.data[index - 1][1] as Number).toDouble()
                            } else {
                                Double.NaN
                            }
                        } else {
                            (it[1] as Number).toDouble()
                        }
                        // Rows with only two elements have no second series and get NaN. Missing
                        // values in the third slot are filled forward the same one-row way as the
                        // first value.
                        val value2 = if (it.size < 3) {
                            Double.NaN
                        } else if (it[2] == null) {
                            if (index > 0) {
                                if (metrics.data[index - 1][2] == null) Double.NaN else (metrics.data[index - 1][2] as Number).toDouble()
                            } else {
                                Double.NaN
                            }
                        } else {
                            (it[2] as Number).toDouble()
                        }
                        val date = Date()
                        // Timestamps are seconds, and `Date` takes milliseconds.
                        date.time = ts * 1000
                        xVals.add(
                            CalendarUtil.formatStringWithDate(
                                date,
                                "MM-dd HH:mm"
                            )
                        )
                        // NaN points are stored at y = 0 with data "NO_SHOW_LIN" instead of a
                        // two-decimal string. Only points whose timestamp equals `ext.ts` carry
                        // the ic_line_round_icon drawable.
                        entries.add(
                            Entry(
                                index.toFloat(),
                                if (value1.isNaN()) 0f else value1.toFloat(),
                                if (ext!=null&&ts == ext.ts) {
                                    root.drawable(R.drawable.ic_line_round_icon)
                                } else {
                                    null
                                },
                                if (value1.isNaN()) {
                                    "NO_SHOW_LIN"
                                } else {
                                    ToolUtil.formatDoubleTwo(
                                        value1
                                    )

                                }
                            )
                        )
                        // `NaN >= 0` is false, so a missing value gets the negative color
                        // color_FF8C80. The list keeps one color per bar, in entry order.
                        if (value1 >= 0) {
                            barTagList.add(
                                ChartUtil.color(
                                    currentActivity,
                                    R.color.color_00D1FF
                                )
                            )
                        } else {
                            barTagList.add(
                                ChartUtil.color(
                                    currentActivity,
                                    R.color.color_FF8C80
                                )
                            )
                        }

                        // Same x, y and data string as the line entry, but without the icon.
                        barEntrys.add(
                            BarEntry(
                                index.toFloat(),
                                if (value1.isNaN()) 0f else value1.toFloat(),
                                null,
                                if (value1.isNaN()) {
                                    "NO_SHOW_LIN"
                                } else {
                                    ToolUtil.formatDoubleTwo(
                                        value1
                                    )
                                }
                            )
                        )

                        // Receives one entry per row even when the row has no second value. It
                        // therefore has as many entries as `entries`, with a 0f/"NO_SHOW_LIN"
                        // placeholder where the value is missing.
                        entriesVirtual.add(
                            Entry(
                                index.toFloat(),
                                if (value2.isNaN()) 0f else value2.toFloat(),
                                if (ext!=null&&ts == ext.ts) {
                                    null
                                } else {
                                    null
                                },
                                if (value2.isNaN()) {
                                    "NO_SHOW_LIN"
                                } else {
                                    ToolUtil.formatDoubleTwo(
                                        value2
                                    )
                                }
                            )
                        )
                    }
                }

                val flChartData = root.findViewById<FrameLayout>(R.id.flChartData)
                val lcMetrics = root.findViewById<NegativeLineChart>(R.id.lcMetrics)
                val lcKlineMetrics = root.findViewById<LineChart>(R.id.lcKlineMetrics)
                val lcVirtualMetrics = root.findViewById<LineChart>(R.id.lcVirtualMetrics)
                val bcMetrics = root.findViewById<BarChart>(R.id.bcMetrics)
                val icEmptyChartData = root.findViewById<View>(R.id.icEmptyChartData)

                // Data rows exist, so the chart frame replaces the empty-data placeholder.
                if (entries.size > 0) {
                    flChartData.visible()
                    lcMetrics.visible()
                    lcKlineMetrics.gone()
                    lcVirtualMetrics.visible()
                    icEmptyChartData.gone()
                    initChartMetrics(
                        lcMetrics,
                        metrics,
                        axisLeftMin,
                        axisLeftMax
                    )
                    // The line color becomes color_A2A4A8 only when the second-series list is
                    // empty.
                    diyChart(
                        lcMetrics,
                        xVals,
                        lcMetrics.axisLeft,
                        if (entriesVirtual.isEmpty()) R.color.color_A2A4A8 else R.color.color_2B8DFF,
                        axisLeftMin,
                        axisLeftMax
                    )
                    // The main line gets -1f where the overlay chart gets `virtualX`.
                    setChartData(
                        lcMetrics, entries, -1f,
                        R.color.color_2B8DFF,
                        R.drawable.fade_chart_big
                    )
                    // The x-axis is kept but its labels are drawn transparent, so no dates show.
                    lcMetrics.xAxis.textColor = root.color(R.color.transparent)

                    initBarChart(
                        currentActivity, bcMetrics, metrics, axisLeftMin,
                        axisLeftMax
                    )
                    diyBarChart(
                        currentActivity,
                        xVals,
                        bcMetrics,
                        R.color.transparent,
                        axisLeftMin,
                        axisLeftMax
                    )
                    // `barTagList` supplies the sign-based per-bar colors built in the loop.
                    setBarChartData(
                        currentActivity, bcMetrics,
                        barEntrys,
                        -1f, R.color.color_00D1FF, false,barTagList
                    )

                    // Hidden first, so it shows only when there is second-series data to draw with
                    // the right-axis range in color_F88D23.
                    lcKlineMetrics.gone()
                    if (entriesVirtual.isNotEmpty()) {
                        lcKlineMetrics.visible()
                        initChartMetrics(
                            lcKlineMetrics,
                            metrics, axisRightMin, axisRightMax
                        )
                        diyChart(
                            lcKlineMetrics,
                            xVals,
                            lcKlineMetrics.axisRight,
                            R.color.color_F88D23,
                            axisRightMin,
                            axisRightMax
                        )
                        setChartData(
                            lcKlineMetrics, entriesVirtual, -1f,
                            R.color.color_F88D23,
                            R.drawable.fade_chart_transparent
                        )
                        lcKlineMetrics.xAxis.textColor = root.color(R.color.transparent)

                    }

                    // The same entries are drawn again on the left-axis range with a transparent
                    // line and fill, so its points line up with `lcMetrics`. Only the position
                    // argument differs: this chart gets `virtualX`.
                    initChartMetrics(
                        lcVirtualMetrics,
                        metrics,
                        axisLeftMin,
                        axisLeftMax
                    )
                    diyChart(
                        lcVirtualMetrics,
                        xVals,
                        lcVirtualMetrics.axisLeft,
                        R.color.transparent,
                        axisLeftMin,
                        axisLeftMax
                    )
                    setChartData(
                        lcVirtualMetrics, entries, virtualX,
                        R.color.transparent,
                        R.drawable.fade_chart_transparent
                    )

                    // The custom line settings apply only when the chart's renderer is a
                    // `NegativeLineChartRenderer`. Each of the two color arrays holds one blue and
                    // three color_FF8C80 entries.
                    val renderer = lcMetrics.renderer
                    if (renderer is NegativeLineChartRenderer) {
                        renderer.setHeartLine1(
                            true,
                            -0.9f,
                            -0.9f,
                            0f,
                            intArrayOf(
                                root.resources.getColor(R.color.color_2B8DFF),
                                root.resources.getColor(R.color.color_FF8C80),
                                root.resources.getColor(R.color.color_FF8C80),
                                root.resources.getColor(R.color.color_FF8C80)
                            ),
                            intArrayOf(
                                root.resources.getColor(R.color.color_602B8DFF),
                                root.resources.getColor(R.color.color_60FF8C80),
                                root.resources.getColor(R.color.color_60FF8C80),
                                root.resources.getColor(R.color.color_60FF8C80)
                            )
                        )
                    }

                    lcVirtualMetrics.axisLeft.setDrawGridLines(false)

                    // "bar" swaps the main line for the bar chart. Any other value, or null, keeps
                    // the line. The second-series and overlay charts keep the visibility set above
                    // either way.
                    if ("bar" == metrics?.default_chart) {
                        lcMetrics.gone()
                        bcMetrics.visible()
                    } else {
                        lcMetrics.visible()
                        bcMetrics.gone()
                    }

                    // All four charts ignore touch events and only display data.
                    lcMetrics.setTouchEnabled(false)
                    lcKlineMetrics.setTouchEnabled(false)
                    lcVirtualMetrics.setTouchEnabled(false)
                    bcMetrics.setTouchEnabled(false)
                } else {
                    // With no entries, every chart is hidden and only icEmptyChartData shows.
                    flChartData.gone()
                    lcMetrics.gone()
                    lcKlineMetrics.gone()
                    lcVirtualMetrics.gone()
                    bcMetrics.gone()
                    icEmptyChartData.visible()
                }
            }
        } catch (e: Exception) {
            // Errors are only logged under the tag "aaa", and the user sees no message. Views
            // changed before the failure stay changed.
            Log.e("aaa",e.toString())
        }
    }
}
