/*
 * Shows ChartSectionBean items as a sectioned list. Header rows are inflated from sectionHeadResId
 * and show a project's name, while normal rows use layoutResId.
 */
package com.pelbelio.king.data.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.ChartSectionBean
import com.pelbelio.king.data.bean.MetricsCategoriesChartBean
import java.util.ArrayList

class MetricsSectionAdapter(layoutResId: Int, sectionHeadResId: Int, data: ArrayList<ChartSectionBean>) :
    BaseSectionQuickAdapter<ChartSectionBean, BaseViewHolder>(sectionHeadResId, data) {

    init {
        // Registers the normal row layout that the section base class inflates for non-header
        // items.
        setNormalLayout(layoutResId)
    }

    override fun convertHeader(helper: BaseViewHolder, item: ChartSectionBean) {
        helper.itemView.apply {
            // A header item's data must be a MetricsCategoriesChartBean.Project; any other type
            // makes this cast throw.
            val project = item.data as MetricsCategoriesChartBean.Project
            findViewById<TextView>(R.id.tvProjectName).text = project.name
        }
    }

    override fun convert(holder: BaseViewHolder, item: ChartSectionBean) {

    }
}
