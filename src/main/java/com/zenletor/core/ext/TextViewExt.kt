/*
 * Changes one compound drawable of a TextView while keeping the others, plus clearing and
 * trimmed-text helpers.
 */
package com.zenletor.core.ext

import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * 设置左侧图标，其它方向的图标保持不变
 */
fun TextView.drawableLeft(@DrawableRes id: Int) {
    // compoundDrawables is ordered left, top, right, bottom, so indexes 1 to 3 carry the current
    // top, right and bottom over.
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(context.drawable(id), drawables[1], drawables[2], drawables[3])
}

/**
 * 设置右侧图标，其它方向的图标保持不变
 */
fun TextView.drawableRight(@DrawableRes id: Int) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], context.drawable(id), drawables[3])
}

fun TextView.clearDrawable() {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}

fun TextView.trimString(): String = text.toString().trim()
