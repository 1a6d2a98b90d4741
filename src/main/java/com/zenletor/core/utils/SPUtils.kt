package com.zenletor.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * SharedPreferences工具，默认文件为 "app_def_sp"
 */
class SPUtils private constructor(spName: String, mode: Int) {

    private val sp: SharedPreferences = context.getSharedPreferences(spName, mode)

    /**
     * The stored type is chosen by the default value. An absent key gives the default; a value
     * stored under another type gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T? {
        return try {
            when (default) {
                is String -> sp.getString(key, default)
                is Int -> sp.getInt(key, default)
                is Long -> sp.getLong(key, default)
                is Float -> sp.getFloat(key, default)
                is Boolean -> sp.getBoolean(key, default)
                else -> sp.getString(key, null)
            } as T?
        } catch (e: ClassCastException) {
            null
        }
    }

    /**
     * Reads the stored string; a String class gets it as is, any other class is parsed from JSON.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getObj(key: String, clazz: Class<T>): T? {
        val value = try {
            sp.getString(key, null)
        } catch (e: ClassCastException) {
            null
        } ?: return null
        return if (clazz == String::class.java) value as T else Gson().fromJson(value, clazz)
    }

    /**
     * Objects other than String/Int/Long/Float/Boolean are stored as JSON; null removes the key.
     * commit writes synchronously, otherwise the write is applied in the background.
     */
    fun put(key: String, value: Any?, commit: Boolean = false) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, Gson().toJson(value))
        }
        if (commit) editor.commit() else editor.apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    companion object {
        private const val DEFAULT_SP_NAME = "app_def_sp"

        @SuppressLint("StaticFieldLeak")
        private lateinit var context: Context
        private val instances = HashMap<String, SPUtils>()

        /**
         * Called by BaseApp.onCreate; every instance reads the application context set here.
         */
        fun init(context: Context) {
            this.context = context.applicationContext
            instances.clear()
        }

        fun getInstance(spName: String = DEFAULT_SP_NAME, mode: Int = Context.MODE_PRIVATE): SPUtils {
            return instances.getOrPut(spName) { SPUtils(spName, mode) }
        }

        operator fun <T> get(key: String, default: T): T? = getInstance().get(key, default)

        /**
         * The stored JSON is parsed into the default's class; an absent key gives the default.
         */
        fun <T> getObj(key: String, default: T): T? {
            val value = getInstance().getObj(key, String::class.java) ?: return default
            return if (default == null || default is String) {
                @Suppress("UNCHECKED_CAST")
                value as T
            } else {
                @Suppress("UNCHECKED_CAST")
                Gson().fromJson(value, default!!::class.java) as T?
            }
        }

        fun put(key: String, value: Any?, commit: Boolean = false) {
            getInstance().put(key, value, commit)
        }

        fun remove(key: String) {
            getInstance().remove(key)
        }
    }
}
