/*
 * Opens `MetricsDetailActivity` for the post's chart, passing `bean.chart.id` as the
 * BUNDLE_METRICS_ID extra. It does nothing when `ToolUtil.isFastClick()` returns false.
 */
package com.pelbelio.king.data.ui.post

import android.view.View
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.recycler.BaseViewHolder
import org.jetbrains.anko.startActivity

internal class PostItemMetricsClick(
    val bean: PostListBean,
    val view: View,
    private val fragment: PostListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!ToolUtil.isFastClick()) return
        // `requireActivity()` throws if the fragment is no longer attached when the tap arrives.
        fragment.requireActivity().startActivity<MetricsDetailActivity>(
            "BUNDLE_METRICS_ID" to bean.chart.id
        )
    }

}
