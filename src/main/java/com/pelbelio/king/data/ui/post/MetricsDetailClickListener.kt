/*
 * Click callback for a post item that opens MetricsDetailActivity for the chart attached to that
 * post, passing the chart's id under the BUNDLE_METRICS_ID key.
 */
package com.pelbelio.king.data.ui.post

import android.view.View

import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.zenletor.core.recycler.BaseViewHolder

import org.jetbrains.anko.startActivity

//指标详情
class MetricsDetailClickListener(
    private val bean: PostListBean,
    private val view: View,
    private val fragment: PostFollowListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        // requireActivity throws if the fragment is no longer attached, so this only works while
        // the list is on screen.
        fragment.requireActivity().startActivity<MetricsDetailActivity>(
        "BUNDLE_METRICS_ID" to bean.chart.id)
    }
}
