/*
 * Opens MetricsDetailActivity for the clicked metric from the adapter's fragment's activity,
 * passing bean.id as the extra the detail screen reads.
 */
package com.pelbelio.king.data.ui.metrics

import android.view.View
import com.pelbelio.king.data.bean.ChartSectionBean
import com.pelbelio.king.data.bean.MetricsBean
import org.jetbrains.anko.startActivity

internal class MetricsSectionDetailClickListener(val bean: MetricsBean,
                                                   val view: View,
                                                   val adapter: MetricsSectionFragment.MetricsSectionAdapter,
                                                   val item: ChartSectionBean) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        // Passes bean.id under "BUNDLE_METRICS_ID". The receiving screen must look up this exact
        // key.
        adapter.fragment.requireActivity().startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to bean.id)
    }
}
