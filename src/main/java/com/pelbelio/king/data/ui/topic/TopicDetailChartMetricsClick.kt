/*
 * Opens the metric detail screen for the tapped metric, passing bean.id, once the click passes the
 * ToolUtil.isFastClick() check.
 */
package com.pelbelio.king.data.ui.topic

import android.view.View
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import org.jetbrains.anko.startActivity

internal class TopicDetailChartMetricsClick(private val bean: MetricsBean, private val view: View, private val fragment: TopicDetailChartFragment, private val item: MetricsBean, private val position: Int): (View) -> Unit {
    override fun invoke(it: View) {
        if (!ToolUtil.isFastClick()) {
            return
        }
        // The detail activity receives the id under the "BUNDLE_METRICS_ID" extra key.
        fragment.requireActivity().startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to bean.id)

    }

}
