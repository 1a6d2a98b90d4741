/*
 * Checked-change listener that shows the lcKlineMetrics CombinedChart when its button becomes
 * checked and hides it when unchecked. The chart is looked up through the loader's activity on
 * every change, and each change is first reported to VdsAgent.
 */
package com.pelbelio.king.data.ui.metrics

import android.widget.CompoundButton

import com.github.mikephil.charting.charts.CombinedChart
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelbelio.king.data.R
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.visible

internal class TrendsChartToggleListener(
    private val loader: MetricsTrendsLoader
) : CompoundButton.OnCheckedChangeListener {
    @Instrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked)
        if (isChecked) loader.activity.findViewById<CombinedChart>(R.id.lcKlineMetrics).visible()
        else loader.activity.findViewById<CombinedChart>(R.id.lcKlineMetrics).gone()
    }
}
