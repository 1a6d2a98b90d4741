/*
 * Builds a search screen whose keyword is broadcast to two list pages, metrics and topics, held in
 * a ViewPager under a MagicIndicator tab strip. onBindView wires the title bar, then installs the
 * input listeners, then builds the tabs and pages, and finally opens the soft keyboard after a
 * half-second timer. Text edits, tab clicks and the keyboard's search key all end in doSearch,
 * which posts a SearchEvent on the default EventBus instead of calling the pages directly. Both
 * pages receive the same argument Bundle, which flags search mode.
 */
package com.pelbelio.king.data.ui.common

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.event.SearchEvent
import com.pelbelio.king.data.ui.metrics.MetricsListFragment
import com.pelbelio.king.data.ui.mine.SubmitDemandActivity
import com.pelbelio.king.data.ui.topic.TopicListV2Fragment
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.hideSoftKeyBoard
import com.zenletor.core.ext.showSoftKeyBoard
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.TitleBar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 指标与专题搜索
 */
class SearchActivity : BaseActivity() {

    override fun onBindView(savedInstanceState: Bundle?) {
        // The left image button and the right text view both close the screen the same way.
        findViewById<TitleBar>(R.id.titleBar).leftImageButton.click { finish() }
        findViewById<TitleBar>(R.id.titleBar).rightTextView.click { finish() }
        findViewById<TitleBar>(R.id.titleBar).centerSearchRightImageView.click {
            // Clearing the field fires afterTextChanged, so an event with an empty keyword is
            // posted right after.
            findViewById<TitleBar>(R.id.titleBar).centerSearchEditText.setText("")
        }
        setListener()
        initSearchMagicIndicator()
        // A 500 ms timer with 100 ms ticks; only onFinish acts, so the keyboard opens once, about
        // half a second after binding.
        object : CountDownTimer(500, 100) {
            override fun onFinish() { showSoftKeyBoard(findViewById<TitleBar>(R.id.titleBar).centerSearchEditText) }
            override fun onTick(millisUntilFinished: Long) {}
        }.start()
    }

    private fun setListener() {
        findViewById<KDTextView>(R.id.tvSubmitDemand).click {
            // When the user is not logged in, the click does nothing.
            if (KDApp.isLogin()) {
                AnkoInternals.internalStartActivity(
                    this,
                    SubmitDemandActivity::class.java,
                    arrayOf()
                )
            }
        }

        findViewById<TitleBar>(R.id.titleBar).centerSearchEditText.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit runs an automatic search, so an empty field is allowed through and the
                // keyboard stays open.
                doSearch(true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // The keyboard's search key searches by hand.
        findViewById<TitleBar>(R.id.titleBar).centerSearchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) doSearch()
            // Returns true only for the search action, consuming it; any other action is left to
            // default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    /**
     * Reads the trimmed field text and posts it as a SearchEvent. With isAutoSearch false, a field
     * holding "  " trims to empty, shows a toast and posts nothing; with isAutoSearch true, the
     * same input posts SearchEvent("").
     */
    fun doSearch(isAutoSearch: Boolean = false) {
        val keyword =
            findViewById<TitleBar>(R.id.titleBar).centerSearchEditText.text.toString().trim()
        if (keyword.isEmpty() && !isAutoSearch) {
            toast(string(R.string.search_keyword_empty))
            return
        }
        // The keyboard is hidden only for a manual search, not while the user is still typing.
        if (!isAutoSearch) {
            hideSoftKeyBoard()
        }
        EventBus.getDefault().post(SearchEvent(keyword))
    }

    private fun initSearchMagicIndicator() {
        val tabs = arrayListOf(string(R.string.navigation_metrics), string(R.string.navigation_topics))
        val commonNavigator = CommonNavigator(getCurrentActivity())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = color(R.color.color_A2A4A8)
                simplePagerTitleView.selectedColor = color(R.color.color_272C33)
                simplePagerTitleView.text = tabs[index]
                simplePagerTitleView.textSize = 15f
                // Tapping a tab switches the pager to that page and posts the current keyword
                // again.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.vpSearch).currentItem = index
                    doSearch(true)
                }

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(color(R.color.color_2B8DFF))
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }
        }

        // Must run before any other use of the lateinit list, or Kotlin throws
        // UninitializedPropertyAccessException.
        fragments = ArrayList()
        val metricsCategoriesId = 99999
        val topicType = TopicListV2Fragment.TOPIC_TYPE_SEARCH

        // One Bundle carries the category id, the topic type and the search-mode flag, and is set
        // as the arguments of both fragments.
        val bundle = Bundle()
        bundle.putInt("BUNDLE_METRICS_CATEGORIES_ID", metricsCategoriesId)
        bundle.putInt("BUNDLE_TOPIC_TYPE", topicType)
        bundle.putBoolean("BUNDLE_IS_SEARCH_MODE", true)  //搜索模式

        val metricsFragment = MetricsListFragment()
        metricsFragment.arguments = bundle

        val topicFragment = TopicListV2Fragment()
        topicFragment.arguments = bundle

        // Order here sets page order, which must match the tab titles, metrics first and topics
        // second.
        fragments.add(Pair(MetricsListFragment::class.java.simpleName, metricsFragment))
        fragments.add(Pair(TopicListV2Fragment::class.java.simpleName, topicFragment))

        val viewPager = findViewById<ViewPager>(R.id.vpSearch)
        viewPager.bind(supportFragmentManager, fragments)
        // The limit equals the page count, here 2, so both pages stay created while either one is
        // shown.
        viewPager.offscreenPageLimit = fragments.size

        val magicSearch = findViewById<MagicIndicator>(R.id.magicSearch)
        magicSearch.navigator = commonNavigator
        // Links the tab strip to the pager so swiping pages moves the indicator and changes the
        // selected title.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicSearch),
            findViewById<ViewPager>(R.id.vpSearch)
        )
    }

    /**
     * Pairs each page's simple class name with its fragment instance, in page order.
     */
    private lateinit var fragments: java.util.ArrayList<Pair<String, Fragment>>

    override fun getLayout(): Int {
        return R.layout.activity_search
    }
}
