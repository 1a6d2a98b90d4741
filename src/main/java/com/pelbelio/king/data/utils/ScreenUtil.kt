package com.pelbelio.king.data.utils

import android.content.Context

object ScreenUtil {

    /**
     * Width of the current display in pixels.
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }
}
