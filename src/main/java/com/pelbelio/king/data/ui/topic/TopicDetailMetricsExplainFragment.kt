/*
 * Shows a metric's formula explanation in a tab, with an empty-state layout when there is no text.
 * onBindView sets the empty-state message once. refreshMetricsExplain stores new text and updates
 * the views at once, and setUserVisibleHint applies the stored text again whenever the tab becomes
 * visible.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelbelio.king.data.R
import com.zenletor.core.ext.string
import com.zenletor.core.ui.base.BaseFragment

class TopicDetailMetricsExplainFragment :BaseFragment(){

    /**
     * Starts empty, so the empty-state layout shows until refreshMetricsExplain supplies text.
     */
    private var metricsExplain = ""

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        val icEmpty = requireView().findViewById<View>(R.id.icEmpty)
        val tvEmptyMessage = icEmpty.findViewById<TextView>(R.id.tvEmptyMessage)
        tvEmptyMessage.setText(string(R.string.empty_data_topic_detail_metrics_explain))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val icEmpty = requireView().findViewById<View>(R.id.icEmpty)
            //判断公式说明是否有值 设置空布局显隐
            icEmpty.visibility = if (metricsExplain.length == 0) View.VISIBLE else View.GONE
            val tvMetricsExplain = requireView().findViewById<TextView>(R.id.tvMetricsExplain)
            tvMetricsExplain.text = metricsExplain
        }
    }

    //刷新公式说明内容
    fun refreshMetricsExplain(metricsExplain: String){
        // Kept so setUserVisibleHint can apply it again later; the lookups below use requireView,
        // so this must be called after the view is created.
        this.metricsExplain = metricsExplain
        requireView().findViewById<View>(R.id.icEmpty).visibility = if (metricsExplain.length == 0) View.VISIBLE else View.GONE
        val tvMetricsExplain = requireView().findViewById<TextView>(R.id.tvMetricsExplain)
        tvMetricsExplain.text = metricsExplain
    }

    override fun getLayout(): Int {
        return R.layout.fragment_topic_detail_metrics_explain
    }
}
