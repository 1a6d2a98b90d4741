/*
 * Base for activities that read their arguments from the launching Intent's extras.
 */
package com.zenletor.core.ui

import com.zenletor.core.ui.base.BaseActivity

/**
 * 承载单个Fragment的Activity：子类给出布局与Fragment，参数从Intent取
 */
abstract class SingleFmActivity : BaseActivity() {

    /**
     * 获取Intent参数，没有时为null
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> providerBundleArgument(key: String): T? {
        // as? T is unchecked here, since T is erased.
        return intent.extras?.get(key) as? T
    }
}
