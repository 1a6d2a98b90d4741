/*
 * Lists metrics categories as name chips from MetricsCategoryBean items, and lets them be
 * reordered in place. convert sets the spacing and the text for each row. itemMove changes the
 * order of the backing data and then tells the view about the move.
 */
package com.pelbelio.king.data.adapter

import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.MetricsCategoryBean
import com.zenletor.core.ext.margin
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import org.jetbrains.anko.dip
import java.util.ArrayList
import java.util.Collections

class MetricsCategoryAdapter(list: ArrayList<MetricsCategoryBean>) :
        BaseListAdapter<MetricsCategoryBean, BaseViewHolder>(R.layout.item_metrics_category, list) {
    override fun convert(holder: BaseViewHolder, item: MetricsCategoryBean?, position: Int) {
        holder.itemView.apply {
            // Positions 0, 4, 8 and so on also get a 10dp left margin, so every fourth item starts
            // with outer spacing.
            if (position % 4 == 0) {
                margin(context.dip(10), context.dip(10), context.dip(10), 0)
            } else {
                margin(0, context.dip(10), context.dip(10), 0)
            }
            item?.let {
                findViewById<SuperTextView>(R.id.tvMetricsName).text = it.name
            }
        }
    }

    /*拖拽修改order逻辑*/
    fun itemMove(fromPosition: Int, toPosition: Int) {
        // Moving down shifts the item one step at a time. For example, moving 1 to 3 swaps (1,2)
        // and then (2,3), so the old items 2 and 3 move up to 1 and 2.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            // Moving up walks backward. For example, moving 3 to 1 swaps (3,2) and then (2,1).
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        // Sent only after the data swaps, so the view's move animation matches the new list order.
        notifyItemMoved(fromPosition, toPosition)
    }
}
