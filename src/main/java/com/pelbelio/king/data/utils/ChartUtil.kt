/*
 * Styles MPAndroidChart line and bar charts and loads a single data set into them for display
 * inside an activity. The init methods give a chart a compact look with hidden axes, a marker
 * view, a y-range worked out from the caller's minimum and maximum and, for line charts, a grey
 * baseline at zero. The diy methods then turn on labelled axes, dashed grid lines, touch and a
 * gesture listener, and the set*Data methods either create the first data set or refresh it in
 * place and then apply highlight state. The object keeps no state of its own; every call changes
 * the chart it is given, so call order decides which setting wins, for example diyChart turns
 * touch on after initChart turns it off, and each method rewrites the axis bounds.
 */
package com.pelbelio.king.data.utils

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.os.Build
import android.view.MotionEvent

import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.widget.chart.MetricsDetailMarkerView
import com.pelbelio.king.data.widget.chart.MyMarkerView
import com.zenletor.core.utils.JLog

import org.jetbrains.anko.dip

object ChartUtil {
    // 获取颜色
    fun color(currentActivity: FragmentActivity, @ColorRes resId: Int) = ContextCompat.getColor(currentActivity, resId)

    /**
     * Converts a dp value to whole pixels with Anko's dip extension on the activity, so the result
     * follows the screen density.
     */
    fun dip(currentActivity: FragmentActivity, value: Int):Int{
        return currentActivity.dip(value)
    }

    /**
     * Float overload of the same conversion; callers below turn the Int result back into a Float
     * for border radius and scale-mark length.
     */
    fun dip(currentActivity: FragmentActivity, value: Float):Int{
        return currentActivity.dip(value)
    }


    /**
     * 初始化图表
     */
    internal fun initChart(
        currentActivity: FragmentActivity,
        lineChart: LineChart,
        yAxisMinimum: Float,
        yAxisMaximum: Float) {

        // Uses the chart's own left axis and passes null for trends, so the marker view is built
        // without trend data.
        val yAxis: YAxis = lineChart.axisLeft
        initChart(currentActivity, lineChart, null, yAxis, yAxisMinimum, yAxisMaximum)

    }

    /**
     * 初始化图表
     */
    internal fun initChart(
        currentActivity: FragmentActivity,
        lineChart: LineChart,
        trends: Trends?,
        yAxis: YAxis,
        yAxisMinimum: Float,
        yAxisMaximum: Float) :Unit {
        // Touch is switched off a few lines down, so the marker, drag and deceleration settings
        // here only matter once a later call such as diyChart turns touch back on.
        lineChart.setBackgroundColor(Color.TRANSPARENT) //透明


        // no description text
        lineChart.description.isEnabled = false
        // 是否可以点击
        lineChart.setTouchEnabled(false)
        lineChart.setDrawGridBackground(false)

        lineChart.setNoDataText(currentActivity.getString(R.string.chart_no_data_metrics))
        // The marker is built from the trends object and given the chart as its chartView, so it
        // can be placed within that chart's bounds when a value is highlighted.
        val marker = MyMarkerView(
            currentActivity, R.layout.custom_marker_view,
            trends
        )
        marker.chartView = lineChart
        lineChart.marker = marker

        // 双指缩放时X轴和Y轴同时缩放
        lineChart.setPinchZoom(true)
        lineChart.isDragXEnabled = true
        lineChart.isDragYEnabled = false
        // 拖拽后是否惯性滑动
        lineChart.isDragDecelerationEnabled = true
        // X轴和Y轴是否可以缩放    false:不能缩放 ;  true: 可以缩放
        lineChart.setScaleEnabled(false)

        // The chart holds one data set, so the legend is hidden.
        val l: Legend = lineChart.legend
        // 标签不显示
        l.isEnabled = false

        val xAxis: XAxis = lineChart.xAxis
        xAxis.axisLineColor = color(currentActivity, R.color.color_CCCCCC)
        xAxis.setDrawGridLines(false) //不绘制底部的网格线

        xAxis.position = XAxis.XAxisPosition.BOTTOM // 设置X轴label位置 ，屏幕底部

        xAxis.textSize = 10F //设置字体大小 ,图底部的字体大小
        xAxis.textColor = color(currentActivity, R.color.color_CCCCCC) //设置字体颜色 ,图底部的字体颜色

        xAxis.granularity = 1f // 设置X轴label出现点

        // Every x value formats to an empty string, so even if the axis is re-enabled later it
        // shows no labels until another formatter replaces this one, as diyChart does when it has
        // labels.
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return ""
            }

        }
        xAxis.isEnabled = false


        // The styling below goes to whichever YAxis the caller passed; if that is the right axis,
        // the next lines disable that same axis.
        val leftAxis: YAxis = yAxis
        leftAxis.axisLineColor=color(currentActivity, R.color.color_CCCCCC)

        val rightAxis: YAxis = lineChart.axisRight
        //禁用右侧Y轴刻度展示
        rightAxis.isEnabled = false

        leftAxis.setDrawGridLines(false) //不绘制左侧Y轴的网格线



        leftAxis.textSize = 10F // 左侧Y轴字体大小
        leftAxis.textColor = color(currentActivity, R.color.color_CCCCCC) //左侧Y轴字体颜色


        // Axis range from the caller's bounds: equal bounds of 0 and 0 give -0.01 to 1, so a flat
        // zero line is not squeezed onto the edge; equal bounds of 50 and 50 give 49.5 to 75;
        // unequal bounds of 10 and 80 give 9.9 to 80, leaving a 1% margin only at the bottom.
        if (yAxisMinimum == yAxisMaximum) {
            if (yAxisMaximum == 0f) {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f
                leftAxis.axisMaximum = 1f
            } else {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
                leftAxis.axisMaximum = 1.5f * yAxisMaximum
            }
        } else {
            leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
            leftAxis.axisMaximum = yAxisMaximum
        }

        // The axis is hidden, but the bounds set above still limit the vertical range of data
        // drawn against it.
        leftAxis.isEnabled = false
        val xLimitLine = LimitLine(9f, "Index 10")
        xLimitLine.lineWidth = 4f
        xLimitLine.lineColor = color(currentActivity, R.color.color_CCCCCC)
        xLimitLine.enableDashedLine(10f, 10f, 0f)
        xLimitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
        xLimitLine.textSize = 10f //xLimitLine标签字体大小
        xLimitLine.textColor = color(currentActivity, R.color.color_CCCCCC)

        // Limit lines on both axes are drawn under the data line and fill rather than over them.
        leftAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawLimitLinesBehindData(true)


        // Adds a grey limit line at y = 0 with an empty label; each call adds another line to the
        // axis instead of replacing an earlier one, so calling the init methods again on the same
        // axis stacks baselines.
        heightLimit(
            leftAxis, 0.0f, "",
            currentActivity.resources.getColor(R.color.color_A2A4A8)
        )


    }


    /**
     * 初始化图表
     */
    internal fun initChartMetrics(
        currentActivity: FragmentActivity,
        lineChart: LineChart,
        metricsTrendsBean: MetricsTrendsBean?,
        yAxis: YAxis,
        yAxisMinimum: Float,
        yAxisMaximum: Float) :Unit {
        // Same setup as initChart, except the marker is a MetricsDetailMarkerView built from a
        // MetricsTrendsBean; touch is likewise off until a later call enables it.
        lineChart.setBackgroundColor(Color.TRANSPARENT) //透明


        // no description text
        lineChart.description.isEnabled = false
        // 是否可以点击
        lineChart.setTouchEnabled(false)
        lineChart.setDrawGridBackground(false)

        lineChart.setNoDataText(currentActivity.getString(R.string.chart_no_data_metrics))
        // The marker receives the bean, possibly null, together with the shared marker layout, and
        // is bound to this chart for placement.
        val marker = MetricsDetailMarkerView(
            currentActivity, R.layout.custom_marker_view,
            metricsTrendsBean
        )
        marker.chartView = lineChart
        lineChart.marker = marker

        // 双指缩放时X轴和Y轴同时缩放
        lineChart.setPinchZoom(true)
        lineChart.isDragXEnabled = true
        lineChart.isDragYEnabled = false
        // 拖拽后是否惯性滑动
        lineChart.isDragDecelerationEnabled = true
        // X轴和Y轴是否可以缩放    false:不能缩放 ;  true: 可以缩放
        lineChart.setScaleEnabled(false)

        val l: Legend = lineChart.legend
        // 标签不显示
        l.isEnabled = false

        val xAxis: XAxis = lineChart.xAxis
        xAxis.axisLineColor = color(currentActivity, R.color.color_CCCCCC)
        xAxis.setDrawGridLines(false) //不绘制底部的网格线

        xAxis.position = XAxis.XAxisPosition.BOTTOM // 设置X轴label位置 ，屏幕底部

        xAxis.textSize = 10F //设置字体大小 ,图底部的字体大小
        xAxis.textColor = color(currentActivity, R.color.color_CCCCCC) //设置字体颜色 ,图底部的字体颜色

        xAxis.granularity = 1f // 设置X轴label出现点

        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return ""
            }

        }
        xAxis.isEnabled = false


        val leftAxis: YAxis = yAxis
        leftAxis.axisLineColor=color(currentActivity, R.color.color_CCCCCC)

        val rightAxis: YAxis = lineChart.axisRight
        //禁用右侧Y轴刻度展示
        rightAxis.isEnabled = false

        leftAxis.setDrawGridLines(false) //不绘制左侧Y轴的网格线



        leftAxis.textSize = 10F // 左侧Y轴字体大小
        leftAxis.textColor = color(currentActivity, R.color.color_CCCCCC) //左侧Y轴字体颜色


        // Same range rule as initChart: equal zero bounds become -0.01 to 1, equal non-zero bounds
        // get a 1% lower margin and a 50% upper margin, unequal bounds get only the 1% lower
        // margin.
        if (yAxisMinimum == yAxisMaximum) {
            if (yAxisMaximum == 0f) {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f
                leftAxis.axisMaximum = 1f
            } else {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
                leftAxis.axisMaximum = 1.5f * yAxisMaximum
            }
        } else {
            leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
            leftAxis.axisMaximum = yAxisMaximum
        }

        leftAxis.isEnabled = false
        val xLimitLine = LimitLine(9f, "Index 10")
        xLimitLine.lineWidth = 4f
        xLimitLine.lineColor = color(currentActivity, R.color.color_CCCCCC)
        xLimitLine.enableDashedLine(10f, 10f, 0f)
        xLimitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
        xLimitLine.textSize = 10f //xLimitLine标签字体大小
        xLimitLine.textColor = color(currentActivity, R.color.color_CCCCCC)

        leftAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawLimitLinesBehindData(true)


        // Same zero baseline as initChart; it accumulates on repeated calls to the same axis.
        heightLimit(
            leftAxis, 0.0f, "",
            currentActivity.resources.getColor(R.color.color_A2A4A8)
        )


    }
    /**
     * 初始化图表
     */
    internal fun initChart4MetricsDetail(
        currentActivity: FragmentActivity,
        lineChart: LineChart,
        trends: MetricsTrendsBean?,
        yAxis: YAxis,
        yAxisMinimum: Float,
        yAxisMaximum: Float) :Unit {
        // The body matches initChartMetrics line for line, with a MetricsDetailMarkerView, touch
        // off, hidden axes, the same range rule and a zero baseline.
        lineChart.setBackgroundColor(Color.TRANSPARENT) //透明


        // no description text
        lineChart.description.isEnabled = false
        // 是否可以点击
        lineChart.setTouchEnabled(false)
        lineChart.setDrawGridBackground(false)

        lineChart.setNoDataText(currentActivity.getString(R.string.chart_no_data_metrics))
        val marker = MetricsDetailMarkerView(
            currentActivity, R.layout.custom_marker_view,
            trends
        )
        marker.chartView = lineChart
        lineChart.marker = marker

        // 双指缩放时X轴和Y轴同时缩放
        lineChart.setPinchZoom(true)
        lineChart.isDragXEnabled = true
        lineChart.isDragYEnabled = false
        // 拖拽后是否惯性滑动
        lineChart.isDragDecelerationEnabled = true
        // X轴和Y轴是否可以缩放    false:不能缩放 ;  true: 可以缩放
        lineChart.setScaleEnabled(false)

        val l: Legend = lineChart.legend
        // 标签不显示
        l.isEnabled = false

        val xAxis: XAxis = lineChart.xAxis
        xAxis.axisLineColor = color(currentActivity, R.color.color_CCCCCC)
        xAxis.setDrawGridLines(false) //不绘制底部的网格线

        xAxis.position = XAxis.XAxisPosition.BOTTOM // 设置X轴label位置 ，屏幕底部

        xAxis.textSize = 10F //设置字体大小 ,图底部的字体大小
        xAxis.textColor = color(currentActivity, R.color.color_CCCCCC) //设置字体颜色 ,图底部的字体颜色

        xAxis.granularity = 1f // 设置X轴label出现点

        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return ""
            }

        }
        xAxis.isEnabled = false


        val leftAxis: YAxis = yAxis
        leftAxis.axisLineColor=color(currentActivity, R.color.color_CCCCCC)

        val rightAxis: YAxis = lineChart.axisRight
        //禁用右侧Y轴刻度展示
        rightAxis.isEnabled = false

        leftAxis.setDrawGridLines(false) //不绘制左侧Y轴的网格线



        leftAxis.textSize = 10F // 左侧Y轴字体大小
        leftAxis.textColor = color(currentActivity, R.color.color_CCCCCC) //左侧Y轴字体颜色


        // Example: yAxisMinimum = yAxisMaximum = 20 gives an axis from 19.8 to 30.
        if (yAxisMinimum == yAxisMaximum) {
            if (yAxisMaximum == 0f) {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f
                leftAxis.axisMaximum = 1f
            } else {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
                leftAxis.axisMaximum = 1.5f * yAxisMaximum
            }
        } else {
            leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
            leftAxis.axisMaximum = yAxisMaximum
        }

        leftAxis.isEnabled = false
        val xLimitLine = LimitLine(9f, "Index 10")
        xLimitLine.lineWidth = 4f
        xLimitLine.lineColor = color(currentActivity, R.color.color_CCCCCC)
        xLimitLine.enableDashedLine(10f, 10f, 0f)
        xLimitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
        xLimitLine.textSize = 10f //xLimitLine标签字体大小
        xLimitLine.textColor = color(currentActivity, R.color.color_CCCCCC)

        leftAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawLimitLinesBehindData(true)


        heightLimit(
            leftAxis, 0.0f, "",
            currentActivity.resources.getColor(R.color.color_A2A4A8)
        )


    }

    /***
     * 设置图表显示的数据
     */
    internal fun setChartData(
        currentActivity: FragmentActivity,
        lineChart: LineChart, values: List<Entry>,
        tsIndex: Float = -1.0f, lineDataSetColor: Int = R.color.color_E0EEFF,
        fillDrawable:Int=R.drawable.fade_chart,isHighlightEnabled:Boolean=false) {

        // An empty list clears the chart so it shows its no-data text, and the early return also
        // keeps the log line below from reading values[0].
        if (values.isEmpty()) {
            lineChart.data = null
            lineChart.invalidate()
            return
        }

        val set1: LineDataSet
        val currentData = lineChart.data
        // Reuse path: a chart that already holds data only gets new values and the highlight flag;
        // colour, fill drawable, line width and curve mode are set only when the set is first
        // created, so changing lineDataSetColor or fillDrawable on a chart with data has no
        // effect.
        if (currentData != null && currentData.dataSetCount > 0) {
            val data = lineChart.data

            // The cast expects the first data set to be a LineDataSet, as created by this method
            // or setNegativeChartData; any other set type would throw here.
            set1 = data.getDataSetByIndex(0) as LineDataSet
            set1.setValues(values)
            set1.isHighlightEnabled = isHighlightEnabled
            setCircleColors(currentActivity, tsIndex, set1, values)
            // Notifies the data set, the LineData and the chart in that order so that cached
            // min/max and axis ranges are recomputed before the redraw.
            set1.notifyDataSetChanged()
            data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            // 创建一个数据集,并给它一个类型
            set1 = LineDataSet(values, "DataSet 1")
            // New-set path: builds one LineDataSet with all of its styling and wraps it in a
            // LineData holding only that set.
            set1.setDrawIcons(true)
            // 设置十字架
            set1.isHighlightEnabled = isHighlightEnabled
            set1.color =color(currentActivity, lineDataSetColor)
            setCircleColors(currentActivity, tsIndex, set1, values)
            // Horizontal Bezier mode draws the line as a smooth curve between points instead of
            // straight segments.
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            set1.lineWidth = 1.5f //线宽
            set1.circleRadius = 3f //设置小圆点的大小

            set1.setDrawCircleHole(false)

            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f) //形状
            set1.formSize = 15f //宽度
            set1.valueTextSize = 9f
            set1.enableDashedHighlightLine(10f, 5f, 0f)
            //高亮线颜色
            set1.highLightColor = color(currentActivity, R.color.color_E0EEFF)
            set1.setDrawFilled(true)
            // The fill always runs down to y = 0, whatever the axis minimum is.
            set1.fillFormatter = IFillFormatter { dataSet, dataProvider -> 0f }
            // Drawable fills are used on API 18 and above; older devices fall back to a plain
            // black fill colour.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.fillDrawable = ContextCompat.getDrawable(currentActivity, fillDrawable)
            } else {
                set1.fillColor = Color.BLACK//区域填充颜色
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets
            // create a data object with the datasets
            val data = LineData(dataSets)
            // 不显示具体的值
            data.setDrawValues(false)
            // set data
            lineChart.data = data
        }
        // Logs the highlight position and the first point's y; values is known to be non-empty
        // here.
        JLog.i("ChartUtil", "ts = $tsIndex, value.y = ${values[0].y}")
        lineChart.invalidate()
        // isHighlightEnabled either allows highlighting with a blue highlight line and no
        // horizontal indicator, or turns highlighting off and clears any existing highlight.
        if (isHighlightEnabled) {
            set1.isHighlightEnabled = true // 允许突出显示的线
            set1.highLightColor = color(currentActivity, R.color.color_2B8DFF)
            set1.setDrawHorizontalHighlightIndicator(false)
        } else {
            set1.isHighlightEnabled = false // 不允许突出显示的线
            lineChart.highlightValues(null)
        }
        // A positive tsIndex overrides the flag above: it forces highlighting on, highlights x =
        // tsIndex in data set 0, and stops tap and drag from moving the highlight. The default of
        // -1 and a value of 0 both skip this block.
        if (tsIndex > 0) {
            set1.isHighlightEnabled = true
            set1.highLightColor = color(currentActivity, R.color.color_2B8DFF)
            set1.setDrawHorizontalHighlightIndicator(false)
            lineChart.highlightValue(tsIndex, 0)
            lineChart.isHighlightPerDragEnabled = false
            lineChart.isHighlightPerTapEnabled = false
            // The maximum highlight distance is set to the same number as the x position, e.g.
            // tsIndex 12 gives a distance of 12.
            lineChart.maxHighlightDistance = tsIndex
        }

    }


    /***
     * 设置负值图表显示的数据
     */
    internal fun setNegativeChartData(
        currentActivity: FragmentActivity,
        lineChart: LineChart, values: List<Entry>,
        tsIndex: Float = -1.0f, lineDataSetColor: Int = R.color.color_E0EEFF,
        fillDrawable:Int=R.drawable.fade_chart3333,isHighlightEnabled:Boolean=false) {

        // Same flow as setChartData; only the default fill drawable and the 1.7 line width differ.
        // An empty list clears the chart and returns before values[0] is read.
        if (values.isEmpty()) {
            lineChart.data = null
            lineChart.invalidate()
            return
        }

        val set1: LineDataSet
        val currentData = lineChart.data
        // Reuses the first data set when present and refreshes it in three steps, data set,
        // LineData and chart; styling from first creation stays as it was.
        if (currentData != null && currentData.dataSetCount > 0) {
            val data = lineChart.data

            set1 = data.getDataSetByIndex(0) as LineDataSet
            set1.setValues(values)
            set1.isHighlightEnabled = isHighlightEnabled
            setCircleColors(currentActivity, tsIndex, set1, values)
            set1.notifyDataSetChanged()
            data.notifyDataChanged()
            lineChart.notifyDataSetChanged()
        } else {
            // 创建一个数据集,并给它一个类型
            set1 = LineDataSet(values, "DataSet 1")
            set1.setDrawIcons(true)
            // 设置十字架
            set1.isHighlightEnabled = isHighlightEnabled
            set1.color = color(currentActivity, lineDataSetColor)
            setCircleColors(currentActivity, tsIndex, set1, values)
            set1.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            // Slightly thicker line than setChartData's 1.5.
            set1.lineWidth = 1.7f //线宽
            set1.circleRadius = 3f //设置小圆点的大小
            set1.setDrawCircleHole(false)
            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f) //形状
            set1.formSize = 15f //宽度
            set1.valueTextSize = 9f
            set1.enableDashedHighlightLine(10f, 5f, 0f)
            //高亮线颜色
            set1.highLightColor = color(currentActivity, R.color.color_E0EEFF)
            set1.setDrawFilled(true)
            set1.fillFormatter = IFillFormatter { dataSet, dataProvider -> 0f }
            // Same API 18 switch between drawable fill and black fill colour.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.fillDrawable = ContextCompat.getDrawable(currentActivity, fillDrawable)
            } else {
                set1.fillColor = Color.BLACK//区域填充颜色
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the datasets
            // create a data object with the datasets
            val data = LineData(dataSets)
            // 不显示具体的值
            data.setDrawValues(false)
            // set data
            lineChart.data = data
        }
        // Safe to read values[0] because the empty case returned earlier.
        JLog.i("ChartUtil", "ts = $tsIndex, value.y = ${values[0].y}")
        lineChart.invalidate()
        if (isHighlightEnabled) {
            set1.isHighlightEnabled = true // 允许突出显示的线
            set1.highLightColor = color(currentActivity, R.color.color_2B8DFF)
            set1.setDrawHorizontalHighlightIndicator(false)
        } else {
            set1.isHighlightEnabled = false // 不允许突出显示的线
            lineChart.highlightValues(null)
        }

        // As in setChartData, a positive tsIndex pins the highlight at that x in data set 0 and
        // turns off tap and drag highlighting.
        if (tsIndex > 0) {
            set1.isHighlightEnabled = true
            set1.highLightColor = color(currentActivity, R.color.color_2B8DFF)
            set1.setDrawHorizontalHighlightIndicator(false)
            lineChart.highlightValue(tsIndex, 0)
            lineChart.isHighlightPerDragEnabled = false
            lineChart.isHighlightPerTapEnabled = false
            lineChart.maxHighlightDistance = tsIndex
        }
    }


    private fun setCircleColors(
        currentActivity: FragmentActivity,
        tsIndex: Float = -1.0f, set1: LineDataSet,
        values: List<Entry>) {
        // Called on both the create and update paths, so a reused set keeps icon drawing on and
        // point circles and holes off whatever tsIndex and values hold.
        set1.setDrawIcons(true)
        //关闭小圆点
        set1.setDrawCircles(false)
        //关闭空心圆
        set1.setDrawCircleHole(false)

    }

    /**
     * 高值区间
     */
    fun heightLimit(yAxis: YAxis, height: Float, name: String?, color: Int) {

        // Builds a horizontal limit line at the given y value with its label at the top right; the
        // same colour is used for line and text.
        val heightLimit = LimitLine(height, name)
        heightLimit.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        heightLimit.lineColor = color
        heightLimit.lineWidth = 0.9f
        heightLimit.textColor = color
        heightLimit.textSize = 12.0f
        heightLimit.typeface = Typeface.DEFAULT_BOLD
        // Appends to the axis's limit lines; nothing here removes earlier ones.
        yAxis.addLimitLine(heightLimit)          // 添加到Y轴上

    }

    //设置XY轴值
    @RequiresApi(Build.VERSION_CODES.O)
    internal fun diyChart(
        currentActivity: FragmentActivity,
        xLabels: MutableList<String> = mutableListOf(),
        lineChart: LineChart,
        yAxis: YAxis,
        @ColorRes yAxisTextColor: Int = R.color.color_A2A4A8,
        yAxisMinimum: Float,
        yAxisMaximum: Float) :Unit{
        //内边距
        lineChart.minOffset = 0f
        // The minimum offset is zeroed and fixed extra padding is added on each side, with a
        // little more at the bottom to leave room for the x labels and their scale marks.
        lineChart.setExtraLeftOffset(10f)
        lineChart.setExtraRightOffset(10f)
        lineChart.setExtraTopOffset(10f)
        lineChart.setExtraBottomOffset(12f)

        // Border colour, width and radius are set, but border drawing is turned off on the next
        // lines.
        lineChart.borderColor = color(currentActivity, R.color.color_F0F0F0)
        lineChart.borderWidth = 0.5f
        lineChart.borderRadius = dip(currentActivity, 4.0f).toFloat()
        lineChart.setDrawBorders(false)

        // Turns touch on, which overrides the setTouchEnabled(false) from the init methods when
        // this runs after them.
        lineChart.setTouchEnabled(true)
        //监听数值选择器
        lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // The selection listener only logs the selected x; nothing else reacts to selection.
            override fun onNothingSelected() {
            }
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                JLog.i("TAG", e?.x.toString())
            }
        })

        // The gesture listener keeps a parent scroll container from stealing touches while a
        // gesture is on the chart.
        lineChart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureStart(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?)
            {
                // At gesture start the parent is asked not to intercept, so horizontal drags stay
                // with the chart.
                lineChart.requestDisallowInterceptTouchEvent(true)
            }

            override fun onChartGestureEnd(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {
                JLog.i("onChartGestureEnd", lastPerformedGesture?.name)
                // A single tap or a fling keeps the current highlight; any other gesture, such as
                // a drag or long press, clears it when it ends.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP && lastPerformedGesture != ChartTouchListener.ChartGesture.FLING)
                {
                    lineChart.highlightValues( null)
                }
                // Gives touch handling back to the parent once the gesture ends.
                lineChart.requestDisallowInterceptTouchEvent( false)
            }

            override fun onChartLongPressed(me: MotionEvent?) {

            }

            override fun onChartDoubleTapped(me: MotionEvent?) {

            }

            override fun onChartSingleTapped(me: MotionEvent?) {

            }

            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ) {

            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

            }

        }
        // Unlike the init methods, the x axis is styled to be shown, with centred labels and short
        // scale marks drawn outside the axis.
        val xAxis: XAxis = lineChart.xAxis
        xAxis.axisLineColor = color(currentActivity, R.color.color_1a_black)
        xAxis.textColor = color(currentActivity, R.color.color_A2A4A8)
        xAxis.textSize = 9f
        xAxis.setCenterAxisLabels(true)//设置标签居中
        xAxis.granularity = 1f
        xAxis.setDrawScale(true)//分割点分割线
        xAxis.xAxisScalePosition = XAxis.XAxisScalePosition.OUTSIDE
        // Scale marks are 4dp long, converted to pixels for the current screen.
        xAxis.scaleLength = dip(currentActivity, 4f).toFloat()//分割线大小
        // Label count by number of labels: more than 5 forces exactly 6, 3 to 5 gives size - 1
        // unforced (4 labels give 3), exactly 2 forces 1, and 0 or 1 turns centring off and asks
        // for 1 unforced.
        if (xLabels.size > 5) {

            xAxis.setLabelCount(6, true)

        } else {
            if (3 <= xLabels.size && 5 >= xLabels.size) {
                xAxis.setLabelCount(xLabels.size - 1)
            } else {
                if (xLabels.size == 2) {
                    xAxis.setLabelCount(xLabels.size - 1, true)
                } else {
                    xAxis.setCenterAxisLabels(false)
                    xAxis.setLabelCount(1, false)
                }
            }
        }
        // With no labels the formatter set earlier is kept; with labels, a
        // CustomAxisValueFormatter is built from the same list.
        if (xLabels.isNotEmpty()) {
            xAxis.valueFormatter = CustomAxisValueFormatter(xLabels)
        }

        xAxis.isEnabled = true
        // Y labels sit inside the plot area, so they take no horizontal space outside it.
        yAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        yAxis.textColor = color(currentActivity, yAxisTextColor)
        yAxis.textSize = 9f
        //y轴不要轴线颜色
        yAxis.axisLineColor = color(currentActivity, R.color.transparent)
        //Y轴栅格颜色
        yAxis.gridColor = color(currentActivity, R.color.color_1a_black)
        //Y轴栅格样式（DashPathEffect：虚线）
        yAxis.gridDashedLine = DashPathEffect(floatArrayOf(10f, 10f, 10f,10f), 0f)

        //这里强制保证y轴范围点间隔为1
        yAxis.granularity = 1f

        // Same range rule as the init methods, except that unequal bounds scale the top by
        // 1.0000001, leaving the ceiling a hair above yAxisMaximum; e.g. 10 and 80 give 9.9 to
        // just over 80.
        if (yAxisMinimum == yAxisMaximum) {
            if (yAxisMaximum == 0f) {
                yAxis.axisMinimum = yAxisMinimum - 0.01f
                yAxis.axisMaximum = 1f
            } else {
                yAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
                yAxis.axisMaximum = 1.5f * yAxisMaximum
            }
        } else {
            yAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
            yAxis.axisMaximum = 1.0000001f * yAxisMaximum
        }

        //y轴刻度格式化
        yAxis.valueFormatter = YDotFormatter(yAxisMinimum, yAxisMaximum)
        //网格线绘制在数据之下
        yAxis.setDrawGridLinesBehindData(true)
        //LimitLine绘制在数据之下
        yAxis.setDrawLimitLinesBehindData(true)
        //不显示0刻度线
        yAxis.setDrawZeroLine(false)
        //不绘制y轴轴线
        yAxis.setDrawAxisLine(false)

        //绘制Y轴的网格线
        yAxis.setDrawGridLines(true)
        //强制显示5个
        yAxis.setLabelCount(5, true)
        // With a forced count of 5 and granularity 1, the axis shows five evenly spaced labels
        // across the range set above.
        yAxis.isEnabled = true

        // If the passed axis is the left one, the right axis is turned off; otherwise the passed
        // axis loses its grid lines, x labels are made transparent and the left axis is turned
        // off.
        if (yAxis == lineChart.axisLeft) {
            //禁用右侧Y轴刻度展示
            val rightAxis: YAxis = lineChart.axisRight
            rightAxis.isEnabled = false
        } else {
            yAxis.setDrawGridLines(false)
            xAxis.textColor = color(currentActivity, R.color.transparent)
            //禁用左侧Y轴刻度展示
            val leftAxis: YAxis = lineChart.axisLeft
            leftAxis.isEnabled = false
        }
    }


    internal fun initBarChart(
        currentActivity: FragmentActivity,
        barChart: BarChart,
        trends: MetricsTrendsBean?,
        yAxisMinimum: Float,
        yAxisMaximum: Float) :Unit {


        // Bar version of the init setup; unlike the line methods it does not turn touch off, but
        // pinch, drag, deceleration and scaling are all disabled.
        barChart.setBackgroundColor(Color.TRANSPARENT) //透明


        // no description text
        barChart.description.isEnabled = false
        barChart.setDrawGridBackground(false)

        barChart.setNoDataText(currentActivity.getString(R.string.chart_no_data_metrics))
        // Same marker class as the metrics line charts, built from the trends bean and bound to
        // this bar chart.
        val marker = MetricsDetailMarkerView(
            currentActivity, R.layout.custom_marker_view,
            trends
        )
        marker.chartView = barChart
        barChart.marker = marker


        barChart.setPinchZoom(false) // X轴和Y轴不同时缩放
        barChart.isDragXEnabled = false
        barChart.isDragYEnabled = false
        barChart.isDragDecelerationEnabled = false
        //X轴，Y轴均不可以缩放
        barChart.setScaleEnabled(false)

        val l: Legend = barChart.legend
        //不显示文字标示
        l.isEnabled = false

        val xAxis: XAxis = barChart.xAxis
        xAxis.axisLineColor = color(currentActivity, R.color.color_CCCCCC)
        xAxis.setDrawGridLines(false) // 不绘制底部的网格线

        // 设置X轴label位置 ，屏幕底部
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        //设置字体大小 ,图底部的字体大小
        xAxis.textSize = 10F
        //设置字体颜色 ,图底部的字体颜色
        xAxis.textColor = color(currentActivity, R.color.color_CCCCCC)

        // 设置X轴label出现点
        xAxis.granularity = 1f

        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return ""
            }

        }
        xAxis.isEnabled = false


        // Always styles the chart's left axis; the right axis is disabled.
        val leftAxis: YAxis = barChart.axisLeft
        leftAxis.axisLineColor=color(currentActivity, R.color.color_CCCCCC)
        //禁用右侧Y轴刻度展示
        val rightAxis: YAxis = barChart.axisRight
        rightAxis.isEnabled = false

        leftAxis.setDrawGridLines(false) //不绘制左侧Y轴的网格线

        // 左侧Y轴字体大小
        leftAxis.textSize = 10F
        //左侧Y轴字体颜色
        leftAxis.textColor = color(currentActivity, R.color.color_CCCCCC)


        // Same range rule as initChart; e.g. equal bounds of 4 and 4 give 3.96 to 6.
        if (yAxisMinimum == yAxisMaximum) {
            if (yAxisMaximum == 0f) {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f
                leftAxis.axisMaximum = 1f
            } else {
                leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
                leftAxis.axisMaximum = 1.5f * yAxisMaximum
            }
        } else {
            leftAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
            leftAxis.axisMaximum = yAxisMaximum
        }

        // The axis is hidden, but its bounds still set the bar heights' vertical scale.
        leftAxis.isEnabled = false

        val xLimitLine = LimitLine(9f, "Index 10")
        xLimitLine.lineWidth = 4f
        xLimitLine.lineColor = color(currentActivity, R.color.color_CCCCCC)
        xLimitLine.enableDashedLine(10f, 10f, 0f)
        xLimitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
        //xLimitLine标签字体大小
        xLimitLine.textSize = 10f
        xLimitLine.textColor = color(currentActivity, R.color.color_CCCCCC)

        leftAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawLimitLinesBehindData(true)

    }

    /***
     * 设置图表显示的数据
     */

    internal fun setBarChartData(
        currentActivity: FragmentActivity,
        barChart: BarChart,
        values: List<BarEntry>, ts: Float = -1.0f,
        lineDataSetColor: Int = R.color.color_E0EEFF,
        isHighlightEnabled:Boolean,barColor:ArrayList<Int>) {

        // An empty list clears the chart and returns before values[0] is logged.
        if (values.isEmpty()) {
            barChart.data = null
            barChart.invalidate()
            return
        }

        val set1: BarDataSet
        val currentData = barChart.data
        // Reuse path: replaces the bars, recolours them from barColor and refreshes data set,
        // BarData and chart in that order.
        if (currentData != null && currentData.dataSetCount > 0) {
            val data = barChart.data

            // Expects the first data set to be a BarDataSet, as created below; another set type
            // would throw on the cast.
            set1 = data.getDataSetByIndex(0) as BarDataSet
            set1.values = values

            // Highlighting is turned off here and set again after the redraw by the blocks at the
            // end.
            set1.isHighlightEnabled=false
            //开启图标绘制
            set1.setDrawIcons(true)

            //动态修改设置数据的柱状颜色,一条数据多个数组用此方法设置颜色
            set1.setColors(barColor)

            set1.notifyDataSetChanged()
            data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            // 创建一个数据集,并给它一个类型
            set1 = BarDataSet(values, "DataSet 1")
            //不绘制图标
            set1.setDrawIcons(false)
            // New-set path: builds one BarDataSet and wraps it in a BarData holding only that set.
            set1.isHighlightEnabled=false
            set1.color =color(currentActivity, lineDataSetColor)

            // setColors replaces the single colour set just above, so bars take their colours from
            // barColor in order.
            set1.setColors(barColor)
            set1.setDrawIcons(true)

            set1.formLineWidth = 1f
            set1.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)//设置虚线
            set1.formSize = 15f//图例形状大小
            set1.valueTextSize = 9f//字体大小

            //高亮线颜色
            set1.setHighLightColor(color(currentActivity, R.color.color_E0EEFF))

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1) // add the datasets
            // create a data object with the datasets
            val data = BarData(dataSets)
            // 不显示具体的值
            data.setDrawValues(false)
            // set data
            barChart.data = data
        }
        // Logs ts and the first bar's y; values is known to be non-empty here.
        JLog.i("ChartUtil", "ts = $ts, value.y = ${values[0].y}")
        barChart.invalidate()

        // 是否显示十字架
        if (isHighlightEnabled) {
            // 允许突出显示的线
            set1.isHighlightEnabled = true
            //突出线的颜色
            set1.setHighLightColor(color(currentActivity, R.color.color_2B8DFF))
            // With the flag on, the bar at x = ts in data set 0 is highlighted in blue.
            barChart.highlightValue(ts, 0)
        } else {
            // 清除当前高亮
            set1.isHighlightEnabled = true
            // With the flag off, highlighting stays allowed on the set but any current highlight
            // is cleared.
            barChart.highlightValues(null)
        }
        // 显示十字架
        if (ts > 0) {
            // 允许突出显示的线
            set1.isHighlightEnabled = true
            //突出线的颜色
            set1.setHighLightColor(color(currentActivity, R.color.color_2B8DFF))

            // A positive ts highlights that x in data set 0 and stops tap and drag from moving the
            // highlight; the default of -1 and 0 skip this.
            barChart.highlightValue(ts, 0)
            barChart.isHighlightPerDragEnabled = false
            barChart.isHighlightPerTapEnabled = false
            // The maximum highlight distance takes the same number as ts, e.g. ts 7 gives 7.
            barChart.maxHighlightDistance = ts
        }

    }


    //设置XY轴值
    @RequiresApi(Build.VERSION_CODES.O)
    internal fun diyBarChart(
        currentActivity: FragmentActivity,
        xLabels: MutableList<String> = mutableListOf(),
        barChart: BarChart,
        yAxisTextColor: Int,
        yAxisMinimum: Float,
        yAxisMaximum: Float) :Unit{


        // Enables touch so the gesture listener below receives events.
        barChart.setTouchEnabled(true)
        // Keeps the parent from intercepting touches during a gesture on the bar chart.
        barChart.onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureStart(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {
                barChart.requestDisallowInterceptTouchEvent(true)
            }

            override fun onChartGestureEnd(
                me: MotionEvent?,
                lastPerformedGesture: ChartTouchListener.ChartGesture?
            ) {
                // Only a single tap keeps the highlight; unlike diyChart, a fling also clears it
                // here.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    barChart.highlightValues(null)
                }
                // Returns touch handling to the parent when the gesture ends.
                barChart.requestDisallowInterceptTouchEvent(false)
            }

            override fun onChartLongPressed(me: MotionEvent?) {

            }

            override fun onChartDoubleTapped(me: MotionEvent?) {

            }

            override fun onChartSingleTapped(me: MotionEvent?) {

            }

            override fun onChartFling(
                me1: MotionEvent?,
                me2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ) {

            }

            override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

            }

            override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

            }

        }

        //内边距
        barChart.minOffset = 0f
        // Same padding as diyChart: minimum offset zero plus fixed extra space, more at the
        // bottom.
        barChart.setExtraLeftOffset(10f)
        barChart.setExtraRightOffset(10f)
        barChart.setExtraTopOffset(10f)
        barChart.setExtraBottomOffset(12f)

        // Border colour, width and radius are set, while border drawing stays off.
        barChart.borderColor = color(currentActivity, R.color.color_F0F0F0)
        barChart.borderWidth = 0.5f
        barChart.borderRadius = dip(currentActivity, 4.0f).toFloat()
        barChart.setDrawBorders(false)

        val xAxis: XAxis = barChart.xAxis

        xAxis.axisLineColor = color(currentActivity, R.color.color_1a_black)
        xAxis.textColor = color(currentActivity, R.color.color_A2A4A8)
        xAxis.textSize = 9f
        xAxis.setCenterAxisLabels(true)//设置标签居中
        xAxis.granularity = 1f
        xAxis.setDrawScale(true)//分割点分割线
        xAxis.xAxisScalePosition = XAxis.XAxisScalePosition.OUTSIDE
        xAxis.scaleLength = dip(currentActivity, 4f).toFloat()//分割线大小

        // Same label-count rule as diyChart: more than 5 forces 6, 3 to 5 gives size - 1, 2 forces
        // 1, fewer turns centring off with 1 label.
        if (xLabels.size > 5) {
            xAxis.setLabelCount(6,true)
        } else {
            if (3 <= xLabels.size && 5 >= xLabels.size) {
                xAxis.setLabelCount(xLabels.size - 1)
            } else {
                if (xLabels.size == 2) {
                    xAxis.setLabelCount(xLabels.size - 1, true)
                } else {
                    xAxis.setCenterAxisLabels(false)
                    xAxis.setLabelCount(1, false)
                }
            }
        }
        // A CustomAxisValueFormatter from xLabels replaces whatever formatter the axis had, but
        // only when the list is non-empty.
        if (xLabels.isNotEmpty()) {
            xAxis.valueFormatter = CustomAxisValueFormatter(xLabels)
        }

        xAxis.isEnabled = true
        // Always configures the left axis and turns it on, though initBarChart had hidden it.
        val yAxis: YAxis = barChart.axisLeft
        yAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART
        yAxis.textColor = color(currentActivity, yAxisTextColor)
        yAxis.textSize = 9f
        //y轴不要轴线颜色
        yAxis.axisLineColor = color(currentActivity, R.color.transparent)

        yAxis.gridColor = color(currentActivity, R.color.color_1a_black)

        yAxis.gridDashedLine = DashPathEffect(floatArrayOf(10f, 10f, 10f,10f), 0f)
        //这里强制保证y轴范围点间隔为1
        yAxis.granularity = 1f

        // Unequal bounds keep yAxisMaximum as the exact ceiling here, unlike diyChart's small
        // upward nudge; equal bounds follow the same zero and non-zero rules.
        if (yAxisMinimum == yAxisMaximum) {
            if (yAxisMaximum == 0f) {
                yAxis.axisMinimum = yAxisMinimum - 0.01f
                yAxis.axisMaximum = 1f
            } else {
                yAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
                yAxis.axisMaximum = 1.5f * yAxisMaximum
            }
        } else {
            yAxis.axisMinimum = yAxisMinimum - 0.01f * yAxisMinimum
            yAxis.axisMaximum = yAxisMaximum
        }
        //y轴刻度格式化
        yAxis.valueFormatter = YDotFormatter(yAxisMinimum, yAxisMaximum)

        // Grid lines go under the bars, while limit lines are drawn over them.
        yAxis.setDrawGridLinesBehindData(true)
        //LimitLine不绘制在数据之下
        yAxis.setDrawLimitLinesBehindData(false)
        //不显示0刻度线
        yAxis.setDrawZeroLine(false)
        //不绘制y轴轴线
        yAxis.setDrawAxisLine(false)

        //绘制Y轴的网格线
        yAxis.setDrawGridLines(true)
        //强制显示5个
        yAxis.setLabelCount(5, true)
        // Five forced labels with granularity 1 are shown inside the chart on the left axis.
        yAxis.isEnabled = true

    }



}
