package com.zenletor.core.ext

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/*
 * Top-level forms taking the context as an argument. They live in their own file because on the
 * JVM they have the same signatures as the Context extensions they call.
 */

fun string(context: Context, @StringRes id: Int): String = context.string(id)

fun color(context: Context, @ColorRes id: Int): Int = context.color(id)

fun toast(context: Context, message: CharSequence?) {
    context.toast(message)
}
