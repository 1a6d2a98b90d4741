/*
 * Base list activity that starts the push SDK before the parent's onCreate runs, and offers
 * line-chart helpers that delegate to ChartUtil with the current activity as context.
 */
package com.pelbelio.king.data.ui.base

import android.os.Bundle
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.pelbelio.king.data.utils.ChartUtil
import com.igexin.sdk.PushManager
import com.zenletor.core.ui.base.list.BaseListActivity

abstract class AppBaseListActivity<T> : BaseListActivity<T>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        PushManager.getInstance().initialize(this)
        super.onCreate(savedInstanceState)
    }

    internal fun initChart(lineChart: LineChart, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.initChart(currentActivity, lineChart, yAxisMinimum, yAxisMaximum)
    }

    /**
     * Open so subclasses can change how entries reach the chart; initChart sets the fixed y-axis
     * bounds.
     */
    internal open fun setChartData(lineChart: LineChart, values: List<Entry>) {
        ChartUtil.setChartData(currentActivity, lineChart, values)
    }

}
