package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.topic.TopicListV2Fragment
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.TitleBar

/**
 *<pre>
 *     desc   : 我的关注
 *</pre>
 */
class MyFollowedTopicsActivity : BaseActivity() {

    override fun onBindView(savedInstanceState: Bundle?) {
        val topicTypeContent = string(R.string.mine_followed_topics)
        findViewById<TitleBar>(R.id.titleBar).apply {
            visible().centerTextView?.text = topicTypeContent
            leftImageButton?.click {
                (it.context as? Activity)?.onBackPressed()
            }
        }
        // The topic type reaches the fragment through its arguments, which are set before the
        // fragment is added.
        val fragment = TopicListV2Fragment().apply {
            arguments = Bundle().apply {
                putInt("BUNDLE_TOPIC_TYPE", TopicListV2Fragment.TOPIC_TYPE_MY_FOLLOW)
            }
        }
        // commitAllowingStateLoss does not throw if state was already saved, but the add may then
        // be lost when the activity is restored. A recreated activity gets its fragment back from
        // the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.flFollowedTopics, fragment).commitAllowingStateLoss()
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_followed_topics
    }
}
