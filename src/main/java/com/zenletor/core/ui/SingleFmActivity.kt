package com.zenletor.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenletor.core.R
import com.zenletor.core.ui.base.BaseActivity

/**
 * 承载单个Fragment的Activity
 * <p>
 * Fragment类名放在 KEY_FRAGMENT，其余Intent参数作为Fragment的arguments
 */
open class SingleFmActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_single_fm_core

    override fun onBindView(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState != null) return
        val fragmentName = intent.getStringExtra(KEY_FRAGMENT) ?: return
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentName)
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_single_fm_core, fragment)
            .commit()
    }

    /**
     * 获取Intent参数，没有时为null
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> providerBundleArgument(key: String): T? {
        return intent.extras?.get(key) as? T
    }

    companion object {
        const val KEY_FRAGMENT = "key_single_fm_fragment"

        fun start(context: Context, fragmentClass: Class<out Fragment>, args: Bundle? = null) {
            val intent = Intent(context, SingleFmActivity::class.java)
            if (args != null) intent.putExtras(args)
            intent.putExtra(KEY_FRAGMENT, fragmentClass.name)
            context.startActivity(intent)
        }
    }
}
