package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelbelio.king.data.R
import com.zenletor.core.ext.bind
import com.zenletor.core.ui.SingleFmActivity

/**
 * Hosts a single TopicFragment (the topic projects grid above the followed-or-newest and hot
 * lists), opened from the Topics tab.
 */
class TopicProjectsActivity : SingleFmActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_topic_projects
    }

    override fun onBindView(savedInstanceState: Bundle?) {
        val fragmentArray = arrayListOf<Pair<String, Fragment>>(Pair(TopicFragment::class.java.simpleName, TopicFragment()))
        findViewById<ViewPager>(R.id.vpTopicProjects).bind(supportFragmentManager, fragmentArray)
    }
}
