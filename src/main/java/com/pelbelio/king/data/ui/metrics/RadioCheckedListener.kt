/*
 * Reloads a metric's trend data when the user switches between the two interval radio buttons.
 */
package com.pelbelio.king.data.ui.metrics

import android.widget.RadioGroup
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.MetricsBean

/**
 * <网络指标/> 走势 切换 时段
 */
class RadioCheckedListener(private var metrics: MetricsBean,private val detail:MetricsDetailLoadState) : RadioGroup.OnCheckedChangeListener {
    @Instrumented
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The change is passed to VdsAgent before any reload is started.
        VdsAgent.onCheckedChanged(this, group, checkedId)
        when (checkedId) {
            // The additional-interval button requests trends with the bean's additional_interval
            // value.
            R.id.tvAddInterval -> {
                detail.activity.getMetricsTrends(detail.id,detail.isLoadPosts,metrics.additional_interval)
            }
            // The plain interval button sends an empty string in place of that value; any other
            // checked id triggers no request.
            R.id.tvInterval -> {
                detail.activity.getMetricsTrends(detail.id,detail.isLoadPosts,"")
            }
        }
    }

}
