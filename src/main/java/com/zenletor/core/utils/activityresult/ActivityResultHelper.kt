package com.zenletor.core.utils.activityresult

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * startActivityForResult的回调封装，结果经由无界面的HolderFragment回调
 */
class ActivityResultHelper private constructor(fragmentManager: FragmentManager) {

    interface Callback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    /**
     * One HolderFragment per FragmentManager, found again by its tag.
     */
    private val holderFragment: HolderFragment =
        (fragmentManager.findFragmentByTag(TAG) as? HolderFragment) ?: HolderFragment.getInstance().also {
            fragmentManager.beginTransaction().add(it, TAG).commitNow()
        }

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    fun startActivityForResult(intent: Intent, options: Bundle? = null, callback: Callback) {
        holderFragment.startActivityForResult(intent, options, callback)
    }

    companion object {
        private const val TAG = "ActivityResultHelper"
    }
}
