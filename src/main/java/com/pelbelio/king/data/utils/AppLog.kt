/*
 * Logs an exception at error level under the given tag, with its message and stack trace.
 */
package com.pelbelio.king.data.utils

import android.util.Log

object AppLog {

    fun e(tag: String, e: Exception) {
        Log.e(tag, e.message, e)
    }
}
