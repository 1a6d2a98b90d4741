/*
 * Feeds a MagicIndicator CommonNavigator with one colour-transition tab per titleDataList entry,
 * plus a line indicator. Tapping a tab sets shareType on the owning TopicDetailActivity for tabs 0
 * to 3, then moves vpTopicDetail to that tab's page.
 */
package com.pelbelio.king.data.ui.topic

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelbelio.king.data.R
import com.zenletor.core.ext.color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.jetbrains.anko.dip

/**
 * The list is star-typed, but getTitleView casts each element to CharSequence, so an element of
 * any other type throws when its tab is built.
 */
class TopicDetailTitleAdapter(private val activity: TopicDetailActivity, private val titleDataList: ArrayList<*>) :
    CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titleDataList.size
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val commonPagerTitleView = ColorTransitionPagerTitleView(context)
        commonPagerTitleView.normalColor = activity.color(R.color.color_A2A4A8)
        commonPagerTitleView.selectedColor = activity.color(R.color.color_272C33)
        // Tab text uses 15 sp, grey when unselected and dark when selected;
        // ColorTransitionPagerTitleView blends between the two while paging.
        commonPagerTitleView.text = titleDataList[index] as CharSequence
        commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                // Tab index maps to a fixed share type: 0 metrics_short, 1 data_short, 2 alert, 3
                // description. Higher indices leave shareType unchanged but still switch the page.
                when (index) {
                    0 -> activity.shareType = "metrics_short"
                    1 -> activity.shareType = "data_short"
                    2 -> activity.shareType = "alert"
                    3 -> activity.shareType = "description"
                    else -> {

                    }
                }
                activity.findViewById<ViewPager>(R.id.vpTopicDetail).currentItem = index
            }
        })
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY gives the line a fixed width. The 2 dp corner radius is converted to pixels
        // with the activity's density.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = activity.dip(2).toFloat()
        indicator.setColors(activity.color(R.color.color_2B8DFF))
        return indicator
    }
}
