/*
 * Click handler that opens MetricsDetailActivity for a post's chart; it implements a View-to-Unit
 * function, so it can be passed as a view listener.
 */
package com.pelbelio.king.data.ui.topic

import android.view.View
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 点击跳转指标详情页
 */
internal class TopicDetailPostMetricsClick(private val bean: PostListBean, private val view: View, private val fragment: TopicDetailPostFragment, private val position: Int, private val item: PostListBean) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Drops the tap unless ToolUtil.isFastClick returns true, then sends bean.chart.id as the
        // BUNDLE_METRICS_ID extra.
        if (!ToolUtil.isFastClick()) return
        AnkoInternals.internalStartActivity(fragment.requireActivity(), MetricsDetailActivity::class.java, arrayOf("BUNDLE_METRICS_ID" to bean.chart.id))
    }
}
