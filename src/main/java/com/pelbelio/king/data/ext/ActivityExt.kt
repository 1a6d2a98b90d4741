/*
 * Shows toasts through ToastUtils by restyling its shared message TextView before each show. The
 * error variants put an error icon at the left and set the error color resource. The success
 * variants remove any icon and set the success color resource. Each overload styles the view first
 * and then calls show, so the toast uses the styling just applied.
 */
package com.pelbelio.king.data.ext

import android.widget.TextView
import androidx.annotation.StringRes
import com.pelbelio.king.data.R
import com.hjq.toast.ToastUtils
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ui.base.BaseActivity

/**
 * The resource overload has no empty check, so it always restyles the view and shows whatever text
 * the resource holds.
 */
fun BaseActivity.toastError(@StringRes resId: Int) {
    val textView: TextView = ToastUtils.getView().findViewById(android.R.id.message)
    textView.drawableLeft(R.drawable.ic_toast_error)
    textView.setTextColor(color(R.color.color_F07048))
    ToastUtils.show(resId)
}

fun BaseActivity.toastError(charSequence: CharSequence?) {
    // Null or empty text returns before the view is touched, so no toast appears and the view
    // keeps its last styling.
    charSequence ?: return
    if (charSequence.isNotEmpty()) {
        val textView: TextView = ToastUtils.getView().findViewById(android.R.id.message)
        textView.drawableLeft(R.drawable.ic_toast_error)
        textView.setTextColor(color(R.color.color_F07048))
        ToastUtils.show(charSequence)
    }
}

/**
 * The toast shares its view with the error variants, so their icon is cleared and the text color
 * set before every show.
 */
fun BaseActivity.toastSuccess(@StringRes resId: Int) {
    val textView: TextView = ToastUtils.getView().findViewById(android.R.id.message)
    textView.clearDrawable()
    textView.setTextColor(color(R.color.color_333333))
    ToastUtils.show(resId)
}

/**
 * Like the error overload, null or empty text shows nothing and leaves the shared view as it was.
 */
fun BaseActivity.toastSuccess(charSequence: CharSequence?) {
    charSequence ?: return
    if (charSequence.isNotEmpty()) {
        val textView: TextView = ToastUtils.getView().findViewById(android.R.id.message)
        textView.clearDrawable()
        textView.setTextColor(color(R.color.color_333333))
        ToastUtils.show(charSequence)
    }
}
