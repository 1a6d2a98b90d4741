/*
 * Axis formatter that returns an empty string for every value, so the chart axis shows no label
 * text.
 */
package com.pelbelio.king.data.ui.metrics

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal object BarChartAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return ""
    }
}
