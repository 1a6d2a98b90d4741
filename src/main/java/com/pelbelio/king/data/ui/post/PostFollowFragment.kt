package com.pelbelio.king.data.ui.post

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.UserBean
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ui.base.BaseFragment
import com.zenletor.core.utils.SPUtils

/**
 * Follow tab (index 0 of PostFragment). It switches between the feed of posts about the followed
 * charts (PostFollowListFragment) and the dashboard of followed or recommended charts
 * (PostFollowDashboardFragment).
 */
class PostFollowFragment : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_post_follow

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tvFollowPosts).click { showPage(true) }
        requireView().findViewById<TextView>(R.id.tvFollowDashboard).click { showPage(false) }
        // A user who follows charts starts on their posts; everyone else starts on the dashboard,
        // which offers the recommended charts for one-key follow.
        val localUser = SPUtils.getObj("SP_KEY_USER", UserBean())
        showPage(KDApp.isLogin(false) && (localUser?.follow_charts_count ?: 0) > 0)
    }

    private fun showPage(isPosts: Boolean) {
        requireView().findViewById<TextView>(R.id.tvFollowPosts)
            .setTextColor(color(if (isPosts) R.color.color_F88D23 else R.color.color_A2A4A8))
        requireView().findViewById<TextView>(R.id.tvFollowDashboard)
            .setTextColor(color(if (isPosts) R.color.color_A2A4A8 else R.color.color_F88D23))
        // A new page each time, as the dashboard adds its footer to the list once per instance.
        childFragmentManager.beginTransaction()
            .replace(R.id.flPostFollow, if (isPosts) PostFollowListFragment() else PostFollowDashboardFragment())
            .commitAllowingStateLoss()
    }
}
