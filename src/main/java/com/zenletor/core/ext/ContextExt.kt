/*
 * Extension helpers that read strings, colors and drawables from resources, show toasts through
 * Toaster, show or hide the soft keyboard, and read typed Intent extras with a fallback. The
 * Fragment versions forward to the Context ones, but string and color use requireContext while
 * toast uses the nullable context.
 */
package com.zenletor.core.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenletor.core.utils.Toaster

/**
 * 获取字符串，有参数时按参数格式化
 */
fun Context.string(@StringRes id: Int, vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) getString(id) else getString(id, *formatArgs)

/**
 * requireContext throws when the fragment is not attached, unlike Fragment.toast; Fragment.color
 * behaves the same way.
 */
fun Fragment.string(@StringRes id: Int, vararg formatArgs: Any?): String = requireContext().string(id, *formatArgs)

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Fragment.color(@ColorRes id: Int): Int = requireContext().color(id)

fun Context.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * 短时提示，null或空字符串不提示
 */
fun Context.toast(message: CharSequence?) {
    Toaster.showToast(this, message)
}

/**
 * A detached fragment shows nothing.
 */
fun Fragment.toast(message: CharSequence?) {
    context?.toast(message)
}

/**
 * 隐藏软键盘
 */
fun Activity.hideSoftKeyBoard() {
    // Falls back to the decor view when nothing has focus, so there is still a window token to
    // pass.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * 弹出软键盘，view获取焦点
 */
fun Activity.showSoftKeyBoard(view: View) {
    // Focus is requested first so the keyboard has a view to type into.
    view.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * 获取Intent参数，没有时返回默认值
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun <T> Intent.getExtra(key: String, default: T): T = (extras?.get(key) as? T) ?: default
