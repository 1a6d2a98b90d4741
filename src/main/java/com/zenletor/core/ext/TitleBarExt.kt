/*
 * Two overloads show a TitleBar in one chained call, set its centre title from text or a string
 * resource, and attach the left-button click.
 */
package com.zenletor.core.ext

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.zenletor.core.widget.TitleBar

/**
 * 通用标题栏
 */
fun TitleBar.common(
        center: String?,
        leftClick: View.() -> Unit = {((context) as? Activity)?.onBackPressed() }
): TitleBar {
    visible()
    centerTextView?.text = center
    // The default handler presses back only when the context is an Activity; otherwise the click
    // does nothing.
    leftImageButton?.click(leftClick)
    return this
}

/**
 * 通用标题栏
 */
fun TitleBar.common(
        @StringRes center: Int,
        leftClick: View.() -> Unit = {((context) as? Activity)?.onBackPressed() }
): TitleBar {
    visible()
    centerTextView?.text = string(center)
    leftImageButton?.click(leftClick)
    return this
}
