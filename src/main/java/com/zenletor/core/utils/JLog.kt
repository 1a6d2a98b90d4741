package com.zenletor.core.utils

import android.util.Log

/**
 * 日志工具，isDebug为false时不输出
 */
object JLog {
    private const val TAG = "JLog"

    var isDebug = true

    fun i(msg: String?) {
        i(TAG, msg)
    }

    fun i(tag: String, msg: String?) {
        if (isDebug) Log.i(tag, msg.toString())
    }

    fun d(tag: String, msg: String?) {
        if (isDebug) Log.d(tag, msg.toString())
    }

    fun e(msg: String?) {
        if (isDebug) Log.e(TAG, msg.toString())
    }
}
