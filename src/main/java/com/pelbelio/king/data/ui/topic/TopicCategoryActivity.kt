/*
 * Shows a category screen for one topic project, which is read from the bundle arguments, and
 * hosts a single TopicCategoryFragment in a ViewPager under a collapsing AppBarLayout. After the
 * first layout, the title bar's measured height is kept in llTitleBarHeight. onOffsetChanged then
 * uses that height as the point where the bar switches from a transparent overlay to a solid white
 * bar, and as the largest top padding it gives the app bar. The offset listener is added in
 * onResume and again on each touch down or move. Lifting the finger queues a handler message that
 * removes the listener 5000 ms later, unless another touch cancels the message first.
 */
package com.pelbelio.king.data.ui.topic

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.TopicProjectBean
import com.pelbelio.king.data.utils.StatusBarUtil
import com.zenletor.core.common.ParamsException
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.invisible
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.SingleFmActivity
import com.zenletor.core.utils.JLog
import com.zenletor.core.widget.TitleBar

class TopicCategoryActivity : SingleFmActivity(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Holds the measured height of llTitleBar, including its status-bar top padding, and stays 0
     * until the first layout pass. While it is 0, every offset (0 included) takes the collapsed
     * branch in onOffsetChanged.
     */
    private var llTitleBarHeight = 0

    private lateinit var topicProjectBean: TopicProjectBean

    // Stops listening to app bar offset changes once a delayed message arrives after the touch ends
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            findViewById<AppBarLayout>(R.id.alTopicList).removeOnOffsetChangedListener(this@TopicCategoryActivity)
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_index_topic_list
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindView(savedInstanceState: Bundle?) {
        // A missing argument aborts with ParamsException, so every later use of the lateinit
        // topicProjectBean can rely on it being set.
        topicProjectBean = providerBundleArgument<TopicProjectBean>("BUNDLE_TOPIC_PROJECT")
            ?: throw ParamsException("")
        findViewById<TextView>(R.id.tvTopicsProjects).text = string(R.string.title_topic_category, topicProjectBean.name)
        findViewById<TitleBar>(R.id.titleBar).apply {
            visible()
            // The centre title starts empty, and onOffsetChanged fills it with the project name
            // only once the bar has collapsed.
            centerTextView?.text = ""
            leftImageButton?.click {
                if (it.context is Activity) {
                    (it.context as? Activity)?.onBackPressed()
                }
            }
        }
        findViewById<TitleBar>(R.id.titleBar).leftImageButton.setImageResource(R.drawable.ic_back_core)


        val statusBarHeight = StatusBarUtil.getStatusBarHeight(getCurrentActivity())
        // The status bar is transparent and fitsSystemWindows is false, so this top padding keeps
        // the title bar's content below the status bar.
        findViewById<LinearLayout>(R.id.llTitleBar).setPadding(0, statusBarHeight, 0, 0)
        findViewById<LinearLayout>(R.id.llTitleBar).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (v != null) {
                    // measuredHeight includes the status-bar padding set above, so the stored
                    // height covers the whole overlay bar.
                    llTitleBarHeight = v.measuredHeight
                    JLog.i("TopicListFragment", "layoutParams.height.addOnLayoutChangeListener = $llTitleBarHeight")
                }
                // The listener removes itself, so the height is captured once, and llTitle is
                // pushed below the overlaying bar by that amount.
                v?.removeOnLayoutChangeListener(this)
                findViewById<LinearLayout>(R.id.llTitle).margin(0, llTitleBarHeight, 0, 0)
            }

        })

        // Builds a one-page list of (tag, fragment) pairs for bind; the project id reaches the
        // fragment only through its arguments.
        val fragmentArray = ArrayList<Pair<String, Fragment>>().apply {
            add(Pair(TopicCategoryFragment::class.java.simpleName, TopicCategoryFragment().apply {
                arguments = Bundle().apply {
                    putInt("BUNDLE_TOPIC_PROJECT_ID", topicProjectBean.id)
                }
            }))

        }
        findViewById<ViewPager>(R.id.vpIndexTopicList).bind(
            supportFragmentManager, fragmentArray
        )
        // The limit equals the page count, so no page is ever released while off screen.
        findViewById<ViewPager>(R.id.vpIndexTopicList).offscreenPageLimit = fragmentArray.size
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).reset()
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.transparent)
            .autoDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .keyboardEnable(true)
            .init()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout != null) {
            JLog.i(
                "TopicListFragment",
                "verticalOffset = $verticalOffset, appBarLayout.isLiftOnScroll = ${appBarLayout.isLiftOnScroll},  appBarLayout.totalScrollRange = ${appBarLayout.totalScrollRange}"
            )
            // Scales the collapse fraction to 0..255; for example, offset -150 with
            // totalScrollRange 300 gives 255 * 0.5 = 127.5.
            val alpha = 255 * (Math.abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat())
            JLog.i("TopicListFragment", "alpha = $alpha")
            // Applies the same fraction to the title bar height; for example, llTitleBarHeight 120
            // at fraction 0.5 gives 60 px of top padding in the partly collapsed case below.
            val vPlaceholderHeight = Math.abs((llTitleBarHeight * (alpha / 255)).toInt())
            JLog.i("TopicListFragment", "vPlaceholderHeight = $vPlaceholderHeight")
            val systemUiVisibility: Int
            // Once the scroll reaches the title bar height, the bar becomes opaque white with dark
            // title text, the project name, a dark back icon and the light-status-bar flag. Below
            // that point it is transparent, with a hidden title and a white back icon.
            if (Math.abs(verticalOffset) >= llTitleBarHeight) {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                findViewById<LinearLayout>(R.id.llTitleBar).setBackgroundColor(Color.argb(255, 255, 255, 255))
                val textColor = appBarLayout.color(R.color.color_272C33)
                findViewById<TitleBar>(R.id.titleBar).centerTextView
                    .text = appBarLayout.string(R.string.title_data_panel, topicProjectBean.name)
                findViewById<TitleBar>(R.id.titleBar).centerTextView.setTextColor(textColor)
                findViewById<TitleBar>(R.id.titleBar).centerTextView.visible()

                findViewById<TitleBar>(R.id.titleBar).leftImageButton.setImageResource(R.drawable.ic_back_core)
            } else {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                findViewById<LinearLayout>(R.id.llTitleBar).setBackgroundColor(Color.argb(0, 255, 255, 255))
                val textColor = appBarLayout.color(R.color.white)
                findViewById<TitleBar>(R.id.titleBar).centerTextView.text = ""
                findViewById<TitleBar>(R.id.titleBar).centerTextView.setTextColor(textColor)
                findViewById<TitleBar>(R.id.titleBar).centerTextView.invisible()

                findViewById<TitleBar>(R.id.titleBar).leftImageButton.setImageResource(R.drawable.ic_back_core_white)
            }
            // Padding grows from 0 when expanded to llTitleBarHeight when fully collapsed, so
            // content is not hidden under the bar. The header images change alpha only at these
            // two ends and keep their last alpha in between.
            if (verticalOffset == 0) {
                findViewById<ImageView>(R.id.ivTopicListBg).alpha = 1f
                findViewById<ImageView>(R.id.ivTopicListRightImage).alpha = 1f
                appBarLayout.setPadding(0, 0, 0, 0)
            } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                findViewById<ImageView>(R.id.ivTopicListBg).alpha = 0F
                findViewById<ImageView>(R.id.ivTopicListRightImage).alpha = 0F
                appBarLayout.setPadding(0, llTitleBarHeight, 0, 0)
            } else {
                appBarLayout.setPadding(0, vPlaceholderHeight, 0, 0)
            }
            // The flags chosen above replace the decor view's whole visibility value on every
            // callback.
            window.decorView.systemUiVisibility = systemUiVisibility
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<AppBarLayout>(R.id.alTopicList).addOnOffsetChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<AppBarLayout>(R.id.alTopicList).removeOnOffsetChangedListener(this)
    }

    /**
     * Down and move cancel any pending removal and register the listener again. Up schedules its
     * removal 5000 ms later. Other actions, including cancel, schedule nothing, and every event
     * still reaches super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.removeCallbacksAndMessages(null)
                findViewById<AppBarLayout>(R.id.alTopicList).addOnOffsetChangedListener(this)
            }
            MotionEvent.ACTION_MOVE -> {
                handler.removeCallbacksAndMessages(null)
                findViewById<AppBarLayout>(R.id.alTopicList).addOnOffsetChangedListener(this)
            }
            MotionEvent.ACTION_UP -> {
                handler.sendMessageDelayed(Message(), 5000)
            }
        }
        Log.i("TopicListFragment", ev?.action.toString())
        return super.dispatchTouchEvent(ev)
    }
}
