/*
 * Sets up the topic screen: a header with title and search, a reload button for the project grid,
 * and a ViewPager of two TopicListFragment pages tied to a MagicIndicator tab bar.
 * TopicProjectsLoader loads the project grid in the view lifecycle scope, both on bind and on each
 * reload tap, so a load still running is cancelled when the fragment's view is destroyed.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.databinding.FragmentTopicBinding
import com.pelbelio.king.data.ui.common.SearchActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.textview.KDBoldTextView
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ui.base.BaseDbFragment
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.jetbrains.anko.support.v4.startActivity

/**
 * Older topic tab: the grid of topic projects (see TopicProjectsLoader) above two topic lists,
 * followed-or-newest (type 0) and hot (type 1).
 */
class TopicFragment : BaseDbFragment<FragmentTopicBinding>() {

    override fun getLayout(): Int = R.layout.fragment_topic

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle).text =
            string(R.string.title_topic)
        requireView().findViewById<View>(R.id.icHeader).findViewById<SuperTextView>(R.id.tvSearch).click {
            // Search needs a logged-in user; the handler returns early otherwise.
            if (!KDApp.isLogin(true, false)) return@click
            // isFastClick returning true lets the action through, here and in the reload handler.
            if (ToolUtil.isFastClick()) startActivity<SearchActivity>()
        }
        requireView().findViewById<View>(R.id.icFailed).findViewById<SuperTextView>(R.id.tvReload).click {
            if (!ToolUtil.isFastClick()) return@click
            // Each reload tap builds a new loader for the same fragment.
            viewLifecycleOwner.lifecycleScope.launch { TopicProjectsLoader(this@TopicFragment).loadProjects() }
        }
        initTopicMagicIndicator()
        // First load of the project grid, run after the tabs are built.
        viewLifecycleOwner.lifecycleScope.launch { TopicProjectsLoader(this@TopicFragment).loadProjects() }
    }

    private fun initTopicMagicIndicator() {
        // Type 0 lists the followed topics when logged in and the newest ones otherwise.
        val titles = arrayListOf(
            string(if (KDApp.isLogin(false)) R.string.navigation_follow else R.string.topic_newest),
            string(R.string.topic_hot)
        )
        val fragments = arrayListOf<Pair<String, Fragment>>()
        // The list index doubles as BUNDLE_TOPIC_TYPE, so the order of titles fixes the types: 0
        // for the first tab, 1 for hot.
        titles.forEachIndexed { index, title ->
            fragments.add(Pair(title, TopicListFragment().apply {
                arguments = Bundle().apply { putInt("BUNDLE_TOPIC_TYPE", index) }
            }))
        }
        val vpIndexTopic = requireView().findViewById<ViewPager>(R.id.vpIndexTopic)
        vpIndexTopic.bind(childFragmentManager, fragments)
        // The limit equals the page count, so both list pages stay created while switching tabs.
        vpIndexTopic.offscreenPageLimit = fragments.size
        val commonNavigator = CommonNavigator(currentActivity)
        commonNavigator.adapter = TopicTitleAdapter(this, titles)
        requireView().findViewById<MagicIndicator>(R.id.magicIndexTopic).navigator = commonNavigator
        // Forwards the pager's scroll and page changes to the tab bar so the indicator follows
        // swipes.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magicIndexTopic), vpIndexTopic)
    }
}
