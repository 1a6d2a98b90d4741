/*
 * Lets the user reorder metric categories by long-press dragging: each step of a drag moves the
 * item inside the adapter, and once the item is dropped the adapter's whole list, now in its new
 * order, goes to the optional listener.
 */
package com.pelbelio.king.data.ui.metrics

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.adapter.MetricsCategoryAdapter
import com.pelbelio.king.data.bean.MetricsCategoryBean

/**
 * 指标分类拖拽排序：长按拖动到任意方向，不支持滑动删除。松手后把当前顺序交给监听器。
 */
class MetricsCategoryDragCallback(private val adapter: MetricsCategoryAdapter) : ItemTouchHelper.Callback() {

    private var onItemDragListener: OnItemDragListener? = null

    fun setOnItemDragListener(onItemDragListener: OnItemDragListener) {
        this.onItemDragListener = onItemDragListener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // All four directions are allowed, so items can move across a grid as well as a list; the
        // swipe flags are 0, so ItemTouchHelper never starts a swipe and onSwiped has nothing to
        // do.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Moves the item in the adapter on every hop of the drag; returning true tells
        // ItemTouchHelper the move was applied.
        adapter.itemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * Called when the dragged item is dropped.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        onItemDragListener?.dragComplete(adapter.data)
    }

    interface OnItemDragListener {
        fun dragComplete(newList: List<MetricsCategoryBean>)
    }
}
