/*
 * Shows NavTopBean names as chips, reusing the metrics category item layout, and reorders the
 * items in place. Its spacing and swap logic match the category adapter.
 */
package com.pelbelio.king.data.adapter

import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.NavTopBean
import com.zenletor.core.ext.margin
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import org.jetbrains.anko.dip
import java.util.ArrayList
import java.util.Collections

class NavTopAdapter(list: ArrayList<NavTopBean>) :
        BaseListAdapter<NavTopBean, BaseViewHolder>(R.layout.item_metrics_category, list) {
    override fun convert(holder: BaseViewHolder, item: NavTopBean?, position: Int) {
        holder.itemView.apply {
            // Only positions divisible by 4 (0, 4, 8, …) get a 10dp left margin; all others get 0.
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
        // To move 0 to 2, it swaps (0,1) and then (1,2), which carries the item down one slot per
        // swap.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            // To move 2 to 0, it swaps (2,1) and then (1,0), which carries the item up one slot
            // per swap.
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }
}
