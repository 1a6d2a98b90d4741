/*
 * Draws a drawable divider after each list item, below it in a vertical list or to its right in a
 * horizontal one. getItemOffsets reserves the drawable's intrinsic size on that side, and onDraw
 * paints into that space before the items are drawn.
 */
package com.zenletor.core.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线
 *
 * @param orientation RecyclerView.VERTICAL(1) 条目之间画横线，RecyclerView.HORIZONTAL(0) 画竖线
 * @param dividerRes 分割线图片，0 使用主题的 android:listDivider
 */
class DividerItemDecoration(
    context: Context,
    private val orientation: Int,
    @DrawableRes dividerRes: Int
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = if (dividerRes != 0) {
        ContextCompat.getDrawable(context, dividerRes)
    } else {
        // The theme's listDivider is read from a styled-attribute array that must be recycled once
        // the drawable is taken.
        context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
            val drawable = getDrawable(0)
            recycle()
            drawable
        }
    }

    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider
        if (drawable == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == RecyclerView.VERTICAL) {
            // intrinsicHeight can be -1 for drawables without a size, such as plain colors;
            // coerceAtLeast(0) keeps the offset from going negative.
            outRect.set(0, 0, 0, drawable.intrinsicHeight.coerceAtLeast(0))
        } else {
            outRect.set(0, 0, drawable.intrinsicWidth.coerceAtLeast(0), 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        if (parent.layoutManager == null) return
        c.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == RecyclerView.VERTICAL) {
                // Example: decorated bottom 300 and translationY 4.6 give 305, so a 2 px divider
                // spans 303 to 305 and follows the item while it animates.
                val bottom = bounds.bottom + Math.round(child.translationY)
                drawable.setBounds(parent.paddingLeft, bottom - drawable.intrinsicHeight, parent.width - parent.paddingRight, bottom)
            } else {
                val right = bounds.right + Math.round(child.translationX)
                drawable.setBounds(right - drawable.intrinsicWidth, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            drawable.draw(c)
        }
        c.restore()
    }
}
