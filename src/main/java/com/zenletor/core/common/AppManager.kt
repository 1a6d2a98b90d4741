package com.zenletor.core.common

import android.app.Activity
import java.util.Stack

/**
 * Activity栈管理，BaseActivity创建时入栈，销毁时出栈
 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * True when an activity of exactly this class is still on the stack.
     */
    fun isOpenActivity(cls: Class<out Activity>): Boolean {
        return activityStack.any { it.javaClass == cls }
    }

    companion object {
        private val manager = AppManager()

        @JvmStatic
        fun getManager(): AppManager = manager
    }
}
