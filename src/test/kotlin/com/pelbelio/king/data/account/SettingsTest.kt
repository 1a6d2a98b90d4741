/*
 * Robolectric tests for two settings flows: the agreement screen reached from the
 * phone-registration links, and the language choice stored in the app_def_sp preferences under
 * SP_KEY_LANGUAGE. The agreement test clicks each link on one registration activity, builds
 * AgreementActivity from the intent that click started, and checks the title bar and the page
 * loaded into the web view. The language test clears the saved choice and checks the default
 * locale. It then picks a language and follows the restart intent into MainActivity to see which
 * locale and strings that screen gets.
 */
package com.pelbelio.king.data.account

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.SplashActivity
import com.pelbelio.king.data.ui.mine.AgreementActivity
import com.pelbelio.king.data.ui.register.RegisterByPhoneActivity
import com.pelbelio.king.data.ui.mine.LanguageSettingsActivity
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.widget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder

class SettingsTest : AppTest() {

    @Test
    fun agreementScreenShowsTheUserAgreementOrThePrivacyPolicy() {
        val register = Robolectric.buildActivity(RegisterByPhoneActivity::class.java).setup().get()
        // Each triple holds the link's view id, the title the agreement screen must show and a
        // phrase its page must contain; both rounds click on the same registration activity.
        for ((link, title, text) in listOf(
            Triple(R.id.tvUserAgreement, "User agreement", "agree to these terms"),
            Triple(R.id.tvPrivacyPolicy, "Privacy policy", "needed to run your account")
        )) {
            // t marks the start of the round, so the next click comes more than 320 ms after the
            // previous round's click.
            val t = System.currentTimeMillis()
            waitUntil { System.currentTimeMillis() - t > 320 } // ToolUtil's double-tap guard
            register.findViewById<View>(link).performClick()
            // nextStartedActivity removes the intent it returns, so each round reads only the
            // intent its own link started.
            val intent = shadowOf(register).nextStartedActivity
            val screen = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
            val titleBar = screen.findViewById<TitleBar>(R.id.titleBar)
            waitUntil { titleBar.centerTextView.text.toString() == title }
            // lastLoadData is the last loadData call on the web view; its data is URL-decoded as
            // UTF-8 before the phrase is searched.
            val page = shadowOf(screen.findViewById<WebView>(R.id.wvAgreement)).lastLoadData
            assertTrue(URLDecoder.decode(page.data, "utf-8").contains(text))
        }
    }

    @Test
    fun languageChoiceIsSavedAndAppliedOnRestart() {
        // The first start, with nothing saved, is in Chinese.
        SPUtils.getInstance("app_def_sp", 0).remove("SP_KEY_LANGUAGE")
        // With no saved language, the splash screen's resources use the zh locale.
        assertEquals("zh", Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            .resources.configuration.locales[0].language)
        val settings = Robolectric.buildActivity(LanguageSettingsActivity::class.java).setup().get()
        assertTrue(settings.findViewById<CheckBox>(R.id.cbLanguageZh).isChecked)
        // Choosing the system row must store "system", finish the settings screen and start
        // MainActivity with NEW_TASK and CLEAR_TASK, as the next lines assert.
        settings.findViewById<View>(R.id.llLanguageSystem).performClick()
        assertEquals("system", SPUtils.getInstance("app_def_sp", 0).get("SP_KEY_LANGUAGE", ""))
        assertTrue(settings.isFinishing)
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        // With "system" saved, MainActivity's language must equal the device language read from
        // Resources.getSystem().
        assertEquals(android.content.res.Resources.getSystem().configuration.locales[0].language, main.resources.configuration.locales[0].language)
        // A screen's texts follow the choice: English on this English system, Chinese with 简体中文.
        assertEquals("Topics", main.findViewById<TextView>(R.id.tvTabTopic).text.toString())
        // A new settings instance is built because the first one is already finishing.
        val zh = Robolectric.buildActivity(LanguageSettingsActivity::class.java).setup().get()
        zh.findViewById<View>(R.id.llLanguageZh).performClick()
        val chinese = Robolectric.buildActivity(MainActivity::class.java, shadowOf(zh).nextStartedActivity).setup().get()
        assertEquals("话题", chinese.findViewById<TextView>(R.id.tvTabTopic).text.toString())
    }
}
