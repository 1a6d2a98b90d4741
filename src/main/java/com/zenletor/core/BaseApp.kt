package com.zenletor.core

import android.app.Application
import com.zenletor.core.utils.SPUtils

/**
 * 基础Application，app的Application需继承此类
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so everything started from here on can already reach the application.
        instance = this
        SPUtils.init(this)
    }

    companion object {
        /**
         * Assigned in onCreate; reading it before the application is created throws.
         */
        lateinit var instance: BaseApp
            private set
    }
}
