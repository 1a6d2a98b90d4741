package com.pelbelio.king.data.ui.getui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.GTPayloadBean
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.ui.topic.TopicDetailActivity
import com.zenletor.core.common.AppManager
import com.zenletor.core.ui.base.BaseActivity

/**
 * Routes a push payload to a detail screen, then finishes itself.
 */
class GeTuiPushActivity : BaseActivity() {
    override fun onBindView(savedInstanceState: Bundle?) {
        initData()
    }

    private fun initData() {
        // A missing PUSH_PAYLOAD extra counts as empty. An empty payload skips parsing.
        val payload: String = intent.getStringExtra("PUSH_PAYLOAD") ?: ""
        var nextIntent = Intent()
        if (!TextUtils.isEmpty(payload)) {
            val parseObj = runCatching { Gson().fromJson(payload, GTPayloadBean::class.java) }.getOrNull()
            if (parseObj != null) {
                // 1 opens a post, 2 a metric, 3 a topic. Each passes params.id under its own extra
                // key.
                when (parseObj.type) {
                    1 -> {//普通帖子
                        nextIntent.setClass(this, SharePostActivity::class.java)
                        nextIntent.putExtra("BUNDLE_POST_ID", parseObj.params.id)
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        nextIntent.toUri(Intent.URI_INTENT_SCHEME)
                    }
                    2 -> {//指标讨论
                        nextIntent.setClass(this, MetricsDetailActivity::class.java)
                        nextIntent.putExtra("BUNDLE_METRICS_ID", parseObj.params.id)
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        nextIntent.toUri(Intent.URI_INTENT_SCHEME)
                    }
                    3 -> {//话题讨论
                        nextIntent.setClass(this, TopicDetailActivity::class.java)
                        nextIntent.putExtra("BUNDLE_TOPIC_ID", parseObj.params.id)
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        nextIntent.toUri(Intent.URI_INTENT_SCHEME)
                    }
                }
            }
        }

        // If MainActivity is already open, the target opens over it. Otherwise MainActivity is
        // placed beneath the target, so back returns to the main screen. A payload with no known
        // target opens no target: only MainActivity, when it is not open yet.
        if (AppManager.getManager().isOpenActivity(MainActivity::class.java)) {
            if (nextIntent.component != null) startActivity(nextIntent)
            finish()
        } else {
            startActivities(listOfNotNull(Intent(this, MainActivity::class.java), nextIntent.takeIf { it.component != null }).toTypedArray())
            finish()
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_getui_push
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
