/*
 * Drives the account screens under Robolectric against the API server that AppTest holds. Each
 * test starts an activity, types into its fields, taps a button, then waits until the server's
 * answer shows up as a finished screen, a stored token or a toast. Robolectric records the screens
 * a tap opens but does not launch them. So a test reads shadowOf(...).nextStartedActivity after
 * the tap and starts that intent itself. Captchas are read back from the server with lastCaptcha,
 * for the default area code "86".
 */
package com.pelbelio.king.data.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.ui.login.ChooseAreaCodeActivity
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.ui.register.RegisterByPhoneActivity
import com.pelbelio.king.data.ui.resetPassword.ResetPasswordActivity
import com.pelbelio.king.data.ui.resetPassword.ResetPasswordByPhoneActivity
import com.zenletor.core.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AccountTest : AppTest() {

    /**
     * A getter, so every read fetches the same "app_def_sp" store that the login flow writes
     * SP_KEY_TOKEN and SP_KEY_USER into.
     */
    private val sp get() = SPUtils.getInstance("app_def_sp", 0)

    /**
     * setup() takes the activity through create, start and resume. A null intent gives the default
     * intent for cls.
     */
    private fun <A : Activity> start(cls: Class<A>, intent: android.content.Intent? = null): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the view [id] once ToolUtil's 300 ms double-tap guard (real time) has passed. */
    private fun Activity.tap(id: Int) {
        // The guard counts wall-clock time, not the looper's clock, so this waits in real time.
        // 320 ms leaves 20 ms to spare over the 300 ms guard.
        val t = System.currentTimeMillis()
        waitUntil { System.currentTimeMillis() - t > 320 }
        findViewById<View>(id).performClick()
    }

    /**
     * A depth-first search that returns the first RecyclerView found, or null if there is none. It
     * works whether the id names the list itself or a container around it.
     */
    private fun View.recycler(): RecyclerView? = this as? RecyclerView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).recycler() } }

    /**
     * The text of ToastUtils' shared toast view, so it gives the most recent toast's message.
     */
    private fun toastText() = ToastUtils.getView().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun loginByPhoneStoresTheTokenAndUserAndCloses() {
        val login = start(LoginByPhoneActivity::class.java)
        // The phone field shows its clear icon only while it holds text.
        val phone = login.findViewById<EditText>(R.id.etPhone).apply { requestFocus() }
        login.type(R.id.etPhone, "1")
        // Index 2 of compoundDrawables is the right-hand drawable, where the clear icon sits.
        assertNotNull(phone.compoundDrawables[2])
        login.type(R.id.etPhone, "")
        assertNull(phone.compoundDrawables[2])
        login.type(R.id.etPhone, "13800000000")
        login.type(R.id.etPassword, "123456")
        login.tap(R.id.tvLogin)
        waitUntil { login.isFinishing }
        assertTrue((sp.get("SP_KEY_TOKEN", "") as String).isNotEmpty())
        // The stored user is Gson JSON of UserBean; "Demo" is the nickname the test expects for
        // this phone.
        assertEquals("Demo", Gson().fromJson(sp.get("SP_KEY_USER", "") as String, UserBean::class.java).nickname)
        assertTrue(KDApp.isLogin(true))
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndGateOpensLogin() {
        val app = RuntimeEnvironment.getApplication()
        // While logged out, isLogin(false) only answers and opens nothing. isLogin(true) also
        // starts LoginByPhoneActivity, as the next lines check.
        assertFalse(KDApp.isLogin(false))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertFalse(KDApp.isLogin(true))
        assertEquals(LoginByPhoneActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        val login = start(LoginByPhoneActivity::class.java)
        login.type(R.id.etPhone, "13800000000")
        login.type(R.id.etPassword, "wrong!")
        login.tap(R.id.tvLogin)
        // The toast carries the server's own error message for a failed login.
        waitUntil { toastText() == "Wrong mobile or password." }
        assertFalse(login.isFinishing)
        // "" is the default passed to get, so no token was stored.
        assertEquals("", sp.get("SP_KEY_TOKEN", ""))
    }

    @Test
    fun chosenAreaCodeReturnsToTheLoginScreen() {
        val login = start(LoginByPhoneActivity::class.java)
        assertEquals("+86", login.findViewById<TextView>(R.id.tvPhoneCode).text.toString())
        login.tap(R.id.tvPhoneCode)
        val choose = start(ChooseAreaCodeActivity::class.java, shadowOf(login).nextStartedActivity)
        val list = choose.findViewById<View>(R.id.layout_list_content).recycler()!!
        // The rows arrive after a request, so the test idles the looper and then waits in real
        // time until all four codes are listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { list.adapter!!.itemCount == 4 }
        choose.type(R.id.etAreaCode, "Hong")
        // Filtering takes effect at once: "Hong" leaves one row.
        assertEquals(1, list.adapter!!.itemCount)
        // Lets the list lay out the filtered row; findViewHolderForAdapterPosition gives null for
        // a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("852", row.findViewById<TextView>(R.id.tvPhoneCode).text.toString())
        // The row's click is held back by the same 300 ms guard that tap waits out.
        val t = System.currentTimeMillis()
        waitUntil { System.currentTimeMillis() - t > 320 }
        row.performClick()
        assertTrue(choose.isFinishing)
        assertEquals("+852", login.findViewById<TextView>(R.id.tvPhoneCode).text.toString())
        // the seed user is +86: with +852 the server knows no such phone
        login.type(R.id.etPhone, "13800000000")
        login.type(R.id.etPassword, "123456")
        login.tap(R.id.tvLogin)
        waitUntil { toastText() == "Wrong mobile or password." }
    }

    @Test
    fun registerByPhoneWithTheTextedCaptchaThenLogIn() {
        val login = start(LoginByPhoneActivity::class.java)
        login.tap(R.id.tvRegister)
        val register = start(RegisterByPhoneActivity::class.java, shadowOf(login).nextStartedActivity)
        register.type(R.id.etPhone, "13800000000")
        register.tap(R.id.tvGetCaptcha)
        // A phone that is already registered is refused before any captcha is issued.
        waitUntil { toastText() == "This mobile is already registered." }

        register.type(R.id.etPhone, "13900000001")
        register.tap(R.id.tvGetCaptcha)
        // The captcha is issued asynchronously, so the test polls the server until it holds one
        // for this phone.
        waitUntil { server.lastCaptcha("86", "13900000001") != null }
        register.type(R.id.etCaptcha, server.lastCaptcha("86", "13900000001"))
        register.type(R.id.etPassword, "secret1")
        register.tap(R.id.tvRegister)
        waitUntil { register.isFinishing }
        login("13900000001", "secret1")
    }

    @Test
    fun resetPasswordByPhoneThenLogInWithTheNewOne() {
        val login = start(LoginByPhoneActivity::class.java)
        login.tap(R.id.tvResetPassword)
        val byPhone = start(ResetPasswordByPhoneActivity::class.java, shadowOf(login).nextStartedActivity)
        byPhone.type(R.id.etPhone, "13800000000")
        byPhone.tap(R.id.tvGetCaptcha)
        waitUntil { server.lastCaptcha("86", "13800000000") != null }
        byPhone.type(R.id.etCaptcha, server.lastCaptcha("86", "13800000000"))
        byPhone.tap(R.id.tvNext)
        // The reset screen is opened for a result. The recorded intent is kept so the result can
        // be handed back at the end.
        val next = shadowOf(byPhone).nextStartedActivityForResult
        assertEquals(ResetPasswordActivity::class.java.name, next.intent.component?.className)

        val reset = start(ResetPasswordActivity::class.java, next.intent)
        reset.type(R.id.etNewPassword, "654321")
        reset.type(R.id.etReNewPassword, "654320")
        reset.tap(R.id.tvConfirm)
        // Checked right after the tap with no wait, so the mismatch is reported by the screen
        // itself.
        assertEquals(reset.getString(R.string.reset_password_twice_new_password_error), toastText())
        reset.type(R.id.etReNewPassword, "654321")
        reset.tap(R.id.tvConfirm)
        waitUntil { reset.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)
        // Robolectric does not pass a finished activity's result back on its own, so the test
        // delivers RESULT_OK; the phone screen then closes.
        shadowOf(byPhone).receiveResult(next.intent, Activity.RESULT_OK, null)
        assertTrue(byPhone.isFinishing)

        login("13800000000", "654321")
    }
}
