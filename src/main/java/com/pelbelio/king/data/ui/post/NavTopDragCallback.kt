/*
 * Lets the user drag grid items in all four directions, with swipe turned off. onMove shifts items
 * in the adapter as the drag passes over them and marks the gesture as moved. When the drag ends,
 * clearView sends the listener one copy of the adapter's data, only if a move happened, and resets
 * the flag for the next gesture.
 */
package com.pelbelio.king.data.ui.post

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.adapter.NavTopAdapter
import com.pelbelio.king.data.bean.NavTopBean

/**
 * Drag-to-sort for the home category grid. Every drop reports the adapter's whole new order.
 */
class NavTopDragCallback(private val adapter: NavTopAdapter) : ItemTouchHelper.Callback() {

    private var onItemDragListener: ((List<NavTopBean>) -> Unit)? = null
    private var isMoved = false

    fun setOnItemDragListener(listener: (List<NavTopBean>) -> Unit) {
        onItemDragListener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // Zero swipe flags disable swiping, which is why onSwiped has no body.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        adapter.itemMove(viewHolder.adapterPosition, target.adapterPosition)
        isMoved = true
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A new ArrayList gives the listener a snapshot that later drags do not change.
        if (isMoved) onItemDragListener?.invoke(ArrayList(adapter.data))
        isMoved = false
    }
}
