/*
 * Checks that the push client id the push service stores in shared preferences survives a second
 * screen start and reaches the server after the user logs in. startScreen launches the login
 * screen and then runs the service it asked for by hand, since Robolectric only records started
 * services.
 */
package com.pelbelio.king.data.start

import android.view.View
import android.widget.EditText
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.push.GeTuiIntentService
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.zenletor.core.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushClientTest : AppTest() {

    /**
     * Reads the stored id from the private preferences file; the default is "" when nothing is
     * stored.
     */
    private fun clientId() = SPUtils.getInstance("app_def_sp", 0).get("SP_KEY_GE_TUI_CLIENT_ID", "") as String

    /** Starts the login screen and, as the system does, runs the push service it started. */
    private fun startScreen() = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().also {
        // Takes the service intent the screen started and checks it targets the push service.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(GeTuiIntentService::class.java.name, started.component?.className)
        // Creates the service and delivers one start command (flags 0, start id 1), as the system
        // would.
        Robolectric.buildService(GeTuiIntentService::class.java, started).create().startCommand(0, 1)
    }

    @Test
    fun pushClientIdIsKeptAndRegisteredAfterLogin() {
        startScreen()
        val cid = clientId()
        assertTrue(cid.isNotEmpty())
        // A second start must reuse the stored id instead of making a new one.
        val screen = startScreen()
        assertEquals(cid, clientId())

        val login = screen.get()
        login.findViewById<EditText>(R.id.etPhone).setText("13800000000")
        login.findViewById<EditText>(R.id.etPassword).setText("123456")
        val t = System.currentTimeMillis()
        // Waits 320 ms of real time so the 300 ms double-tap guard lets the login tap through.
        waitUntil { System.currentTimeMillis() - t > 320 }
        login.findViewById<View>(R.id.tvLogin).performClick()
        waitUntil { login.isFinishing }
        screen.pause().stop().destroy() // the system destroys the finished screen
        // Registration happens asynchronously, so the test waits until the server lists the id
        // under the user "demo".
        waitUntil { cid in server.pushClients("demo") }
    }
}
