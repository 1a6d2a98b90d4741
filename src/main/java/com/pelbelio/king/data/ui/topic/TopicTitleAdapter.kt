/*
 * Supplies a MagicIndicator CommonNavigator with one text tab per string in titleDataList, in list
 * order. Each tab uses grey and dark text colours at 15sp, and tapping it moves the vpIndexTopic
 * ViewPager to the same index. No indicator is drawn.
 */
package com.pelbelio.king.data.ui.topic

import android.content.Context
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.pelbelio.king.data.R
import com.pelbelio.king.data.widget.MetricsTransitionPagerTitleView
import com.zenletor.core.ext.color
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import java.util.ArrayList

internal class TopicTitleAdapter(private val fragment: TopicFragment, private val titleDataList: ArrayList<String>): CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // The navigator requests title views for indexes 0 up to this size minus one.
        return titleDataList.size
    }
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
        val pagerTitleView = MetricsTransitionPagerTitleView(context)
        pagerTitleView.setNormalColor(fragment.color(R.color.color_A2A4A8))
        pagerTitleView.selectedColor = fragment.color(R.color.color_272C33)
        pagerTitleView.text = titleDataList[index]
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        pagerTitleView.setOnClickListener {
            // Each listener keeps its own index, so tapping the third tab sets currentItem to 2.
            // This needs the fragment's view to exist.
            fragment.requireView().findViewById<ViewPager>(R.id.vpIndexTopic).currentItem = index
        }
        return pagerTitleView
    }
    override fun getIndicator(context: Context?): IPagerIndicator? {
        // Returning null leaves the navigator without an indicator under the titles.
        return null
    }
}
