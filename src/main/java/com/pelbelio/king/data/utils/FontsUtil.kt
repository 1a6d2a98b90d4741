/*
 * Lazily creates one shared instance holding two typefaces read from assets. It is built with the
 * application context, so the cached instance does not keep an activity alive.
 */
package com.pelbelio.king.data.utils

import android.content.Context
import android.graphics.Typeface

/**
 * Typefaces from assets/fonts, loaded once per process.
 */
class FontsUtil private constructor(context: Context) {

    val montserratAlternatesTypeface: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/MontserratAlternates-Regular.ttf")

    val dinAlternateBoldTypeface: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/DIN_Alternate_Bold.ttf")

    companion object {
        @Volatile
        private var instance: FontsUtil? = null

        fun getInstance(context: Context): FontsUtil {
            return instance ?: synchronized(this) {
                // Checked again inside the lock, so two threads that both pass the first check
                // still build only one instance.
                instance ?: FontsUtil(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
