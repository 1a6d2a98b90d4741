package com.pelbelio.king.data.utils

import android.content.Context
import java.io.File

/**
 * File cache kept in the app's cache directory, one instance per directory.
 */
class ACache private constructor(val cacheDir: File) {

    fun put(key: String, value: String) {
        File(cacheDir, key.hashCode().toString()).writeText(value)
    }

    /**
     * The value last put under [key], or null when there is none.
     */
    fun getAsString(key: String): String? {
        val file = File(cacheDir, key.hashCode().toString())
        return if (file.exists()) file.readText() else null
    }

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
