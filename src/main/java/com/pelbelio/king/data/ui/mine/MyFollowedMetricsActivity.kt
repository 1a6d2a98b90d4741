package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.metrics.MetricsListFragment
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.TitleBar

class MyFollowedMetricsActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_my_followed_metrics
    override fun onBindView(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleBar).run {
            val title = string(this@MyFollowedMetricsActivity, R.string.mine_followed_metrics)
            visible()
            centerTextView?.text = title
            leftImageButton?.click {
                if (it.context is Activity) (it.context as? Activity)?.onBackPressed()
            }
        }

        // 创建数据集列表页面
        val metricsListFragment = MetricsListFragment().apply {
            // Category id 9999 is passed under BUNDLE_METRICS_CATEGORIES_ID, set before the
            // fragment is added.
            arguments = bundleOf("BUNDLE_METRICS_CATEGORIES_ID" to 9999)
        }
        // commitAllowingStateLoss lets the add run even after state is saved, but the transaction
        // can be lost on restore. A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.flFollowedMetrics, metricsListFragment).commitAllowingStateLoss()
    }
}
