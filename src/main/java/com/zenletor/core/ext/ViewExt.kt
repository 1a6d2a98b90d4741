/*
 * Chainable View helpers for clicks and visibility, and helpers that set margins or size in pixels
 * through the view's layout params.
 */
package com.zenletor.core.ext

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 点击事件，block收到被点击的View本身
 */
fun <T : View> T.click(block: (T) -> Unit): T {
    // The listener captures the receiver typed as T, so block gets the concrete view type without
    // a cast.
    setOnClickListener { block(this) }
    return this
}

/**
 * Each visibility helper returns the view, so calls can be chained after click.
 */
fun <T : View> T.visible(): T {
    visibility = View.VISIBLE
    return this
}

fun <T : View> T.gone(): T {
    visibility = View.GONE
    return this
}

fun <T : View> T.invisible(): T {
    visibility = View.INVISIBLE
    return this
}

/**
 * 设置外边距，单位px；未传的边保持当前值
 */
fun View.margin(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
) {
    // A view without margin layout params (not yet added to a parent) is left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    // Assigning layoutParams back makes the view request a new layout; setMargins alone does not.
    layoutParams = params
}

/**
 * 设置宽高，单位px，可传 MATCH_PARENT(-1)/WRAP_CONTENT(-2)
 */
fun View.widthHeight(width: Int, height: Int) {
    // With no params yet, plain ViewGroup.LayoutParams of the given size are created.
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}

fun View.string(@StringRes id: Int, vararg formatArgs: Any?): String = context.string(id, *formatArgs)

fun View.color(@ColorRes id: Int): Int = context.color(id)

fun View.drawable(@DrawableRes id: Int): Drawable? = context.drawable(id)
