/*
 * Supplies the CommonNavigator with one title per project in titleDataList and, when a title is
 * clicked, scrolls the fragment's section list to that project's header. Each title inflates a
 * custom layout whose SuperTextView switches text colour on select and deselect, and fill colour
 * on enter and leave. A click marks the title as selected in the navigator, then scans
 * fragment.chartSectionList for the header whose Project id matches. It then jumps the
 * RecyclerView to that header. At click time the fragment's view must exist and hold a
 * recyclerView with a LinearLayoutManager.
 */
package com.pelbelio.king.data.ui.metrics

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.MetricsCategoriesChartBean
import com.zenletor.core.ext.color
import com.zenletor.core.ext.margin
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.dip

class MetricsProjectsTitleAdapter(private val fragment: MetricsSectionFragment, private val titleDataList: ArrayList<MetricsCategoriesChartBean.Project>, private val commonNavigator: CommonNavigator) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return titleDataList.size
    }

    /**
     * Builds a new title view on each call, where index is the project's position in
     * titleDataList.
     */
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
        val simplePagerTitleView = CommonPagerTitleView(context)
        // load custom layout
        val customLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_metrics_pager_title_view, null)
        val customTextView = customLayout.findViewById<SuperTextView>(R.id.tvProject)
        customTextView.text = titleDataList[index].name
        // Only the last title has no trailing gap, and every other title has a 10dp right margin,
        // so three titles give two gaps.
        if (index == titleDataList.size - 1) {
            customTextView.margin(0, 0, 0, 0)
        } else {
            customTextView.margin(0, 0, fragment.requireContext().dip(10), 0)
        }

        simplePagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(index: Int, totalCount: Int) {
                customTextView.setTextColor(fragment.color(R.color.white))
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                customTextView.setTextColor(fragment.color(R.color.color_A2A4A8))
            }

            // onLeave and onEnter ignore the percentage and direction and only swap the fill
            // between dark and blue, using the same dp_45 corner radius both times.
            override fun onLeave(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {
                customTextView.setSolid(fragment.color(R.color.color_3_black))
                customTextView.setCorner(fragment.resources.getDimensionPixelSize(R.dimen.dp_45))
            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {
                customTextView.setSolid(fragment.color(R.color.color_2B8DFF))
                customTextView.setCorner(fragment.resources.getDimensionPixelSize(R.dimen.dp_45))
            }
        }
        simplePagerTitleView.setContentView(customLayout)
        //节点滑动
        customTextView.setOnClickListener {
            // Selecting through the navigator and then notifying it redraws all titles, so the
            // clicked one takes the selected colours.
            commonNavigator.onPageSelected(index)
            commonNavigator.notifyDataSetChanged()
            // position is the index in chartSectionList, so it has to equal the RecyclerView's
            // adapter position for the scroll to land on the header. Only header entries are cast
            // to Project, and the loop keeps running after a match.
            fragment.chartSectionList.forEachIndexed { position, chartSection ->
                if (chartSection.isHeader) {
                    val project = chartSection.data as MetricsCategoriesChartBean.Project
                    if (project.id == titleDataList[index].id) {
                        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                            .apply {
                                val linear: LinearLayoutManager = layoutManager as LinearLayoutManager
                                // An offset of 0 puts the header at the top edge of the list
                                // instead of just scrolling it into view.
                                linear.scrollToPositionWithOffset(position, 0)
                            }

                    }
                }
            }
        }

        return simplePagerTitleView
    }

    /**
     * Returning null means no indicator is drawn, so the selection is shown only by the title
     * views' colours.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? {
        return null
    }
}
