/*
 * Shows a language screen with two rows, system and simplified Chinese, under a title bar whose
 * back button calls onBackPressed. On bind it reads the saved language from "app_def_sp" and
 * checks the matching box. Tapping the unchecked row checks it and clears the other.
 * switchLanguage then saves the choice, sets the locale, finishes this screen and restarts
 * MainActivity.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.MainActivity
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.widget.TitleBar
import java.util.Locale

class LanguageSettingsActivity : BaseActivity() {
    override fun getLayout() = R.layout.activity_language_settings

    override fun onBindView(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleBar).run {
            val title = string(this@LanguageSettingsActivity, R.string.title_language)
            visible()
            centerTextView?.text = title
            leftImageButton?.click {
                if (it.context is Activity) (it.context as? Activity)?.onBackPressed()
            }
        }

        setListener()

        val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
        // get defaults to "zh", and getObj is only tried when get returns null. Any stored value
        // other than "zh" or "system" leaves both boxes unchecked.
        val language = sharedPreferences.get("SP_KEY_LANGUAGE", "zh")
            ?: sharedPreferences.getObj("SP_KEY_LANGUAGE", String::class.java)
        if (language == "zh") {
            findViewById<CheckBox>(R.id.cbLanguageZh).isChecked = true
        } else if (language == "system") {
            findViewById<CheckBox>(R.id.cbLanguageSystem).isChecked = true
        }
    }

    /**
     * 设置点击监听事件
     */
    private fun setListener() {
        findViewById<LinearLayout>(R.id.llLanguageSystem).setOnClickListener {
            // Tapping the language that is already selected returns here, so nothing is saved and
            // no restart happens.
            if (findViewById<CheckBox>(R.id.cbLanguageSystem).isChecked) return@setOnClickListener
            findViewById<CheckBox>(R.id.cbLanguageSystem).isChecked = !findViewById<CheckBox>(R.id.cbLanguageSystem).isChecked
            // The system box was just set to true, so this always clears the Chinese box.
            findViewById<CheckBox>(R.id.cbLanguageZh).isChecked = !findViewById<CheckBox>(R.id.cbLanguageSystem).isChecked
            switchLanguage("system")
        }

        findViewById<LinearLayout>(R.id.llLanguageZh).setOnClickListener {
            // Same early return as the system row: re-selecting Chinese does nothing.
            if (findViewById<CheckBox>(R.id.cbLanguageZh).isChecked) return@setOnClickListener
            findViewById<CheckBox>(R.id.cbLanguageZh).isChecked = !findViewById<CheckBox>(R.id.cbLanguageZh).isChecked
            findViewById<CheckBox>(R.id.cbLanguageSystem).isChecked= !findViewById<CheckBox>(R.id.cbLanguageZh).isChecked
            switchLanguage("zh")
        }
    }

    /**
     * 切换相应语言
     * @param language 切换的目标语言
     */
    private fun switchLanguage(language: String) {
        // Stored under the same key that onBindView reads, so the next time this screen opens it
        // shows the new choice.
        SPUtils.put("SP_KEY_LANGUAGE", language, true)
        val resources = resources
        val configuration = resources.configuration
        // "zh" maps to Locale.SIMPLIFIED_CHINESE. "system", and any other value besides "en",
        // falls to Locale.getDefault().
        when (language) {
            "zh" -> configuration.setLocale(Locale.SIMPLIFIED_CHINESE)
            "en" -> configuration.setLocale(Locale.ENGLISH)
            else -> configuration.setLocale(Locale.getDefault())
        }
        createConfigurationContext(configuration)
        finish()
        // NEW_TASK together with CLEAR_TASK removes the existing activity stack, so MainActivity
        // starts as the only screen.
        startActivity(Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
    }
}
