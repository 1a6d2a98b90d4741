package com.pelbelio.king.data.utils

import android.content.Context

object StatusBarUtil {

    /**
     * Height of the system status bar in pixels, or 0 when the system does not define one.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
