/*
 * Fragment base whose two chart helpers pass the host's currentActivity and their arguments to
 * ChartUtil, using the overloads that take only y-axis bounds or entry values.
 */
package com.pelbelio.king.data.ui.base

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.pelbelio.king.data.utils.ChartUtil
import com.zenletor.core.ui.base.BaseFragment

abstract class AppBaseFragment : BaseFragment() {

    internal fun initChart(lineChart: LineChart, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.initChart(currentActivity, lineChart, yAxisMinimum, yAxisMaximum)
    }

    internal open fun setChartData(lineChart: LineChart, values: List<Entry>) {
        ChartUtil.setChartData(currentActivity, lineChart, values)
    }
}
