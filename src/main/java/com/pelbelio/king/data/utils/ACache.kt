package com.pelbelio.king.data.utils

import android.content.Context
import java.io.File

/**
 * File cache kept in the app's cache directory, one instance per directory.
 */
class ACache private constructor(val cacheDir: File) {

    companion object {
        private val instances = HashMap<String, ACache>()

        @JvmStatic
        fun get(context: Context): ACache {
            val dir = File(context.cacheDir, "ACache")
            synchronized(instances) {
                return instances.getOrPut(dir.absolutePath) {
                    dir.mkdirs()
                    ACache(dir)
                }
            }
        }
    }
}
