package com.zenletor.core.utils

import android.content.Context
import android.widget.Toast

/**
 * 短时Toast
 */
object Toaster {

    /**
     * A null or empty message shows nothing.
     */
    fun showToast(context: Context, msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
