/*
 * Opens MetricsDetailActivity for a metrics item on click, passing the bean's id as the extra
 * BUNDLE_METRICS_ID.
 */
package com.pelbelio.king.data.ui.metrics

import android.view.View
import com.pelbelio.king.data.bean.MetricsBean
import org.jetbrains.anko.startActivity

internal class MetricsItemDetailClickListener(private val bean:MetricsBean,private val view: View,private val fragment: MetricsListFragment,private val item: MetricsBean, private val position: Int):(View)->Unit{
    override fun invoke(it: View) {
        // requireActivity throws if the fragment is not attached when the click arrives.
        fragment.requireActivity().startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to bean.id)
    }
}
