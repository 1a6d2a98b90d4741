package com.pelbelio.king.data.start

import android.app.Dialog
import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Paths

class MainScreenTest : AppTest() {

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The shown dialog holding the view [id], once it is there. */
    private fun dialogWith(id: Int): Dialog {
        var found: Dialog? = null
        waitUntil { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; found != null }
        return found!!
    }

    /** Taps [v] once ToolUtil's 300 ms double-tap guard (real time) has passed. */
    private fun tap(v: View) {
        val t = System.currentTimeMillis()
        waitUntil { System.currentTimeMillis() - t > 320 }
        v.performClick()
    }

    /** Restarts the API server on a copy of the seed changed by [edit]. */
    private fun reseed(edit: (JsonObject) -> Unit) {
        val seed = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/api-server/seed.json")))).asJsonObject
        edit(seed)
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        server.stop()
        server = ApiServer.start(0, file.toPath())
        System.setProperty("api.base.url", server.baseUrl())
    }

    @Test
    fun popUpAdOpensItsLinkInTheApp() {
        val main = main()
        val ad = dialogWith(R.id.ivAdImage)
        tap(ad.findViewById(R.id.ivAdImage))
        assertFalse(ad.isShowing)
        val web = shadowOf(main).nextStartedActivity
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it) == "https://ads.example/popup" })
    }

    @Test
    fun newVersionDialogOffersUpdateAndCanBeCancelled() {
        main()
        val update = dialogWith(R.id.tvNewVersionName)
        assertEquals("1.1.5.0", update.findViewById<TextView>(R.id.tvNewVersionName).text.toString())
        assertEquals("Faster charts.", update.findViewById<TextView>(R.id.tvNewVersionContent).text.toString())
        tap(update.findViewById(R.id.tvCancel))
        assertFalse(update.isShowing)
    }

    @Test
    fun forcedUpgradeCannotBeDismissedAndAForeignApkIsNotKept() {
        var fetched = 0
        val apk = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        apk.createContext("/") { ex ->
            fetched++
            val body = "not an apk".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        apk.start()
        try {
            reseed {
                val v = it.getAsJsonArray("versions")[0].asJsonObject
                v.addProperty("force_upgrade", true)
                v.addProperty("download_url", "http://127.0.0.1:${apk.address.port}/app.apk")
            }
            val main = main()
            val update = dialogWith(R.id.tvNewVersionName)
            assertEquals(View.GONE, update.findViewById<View>(R.id.tvCancel).visibility)
            update.onBackPressed()
            assertTrue(update.isShowing)
            tap(update.findViewById(R.id.tvUpdate))
            waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.app_new_version_failed) }
            assertEquals("", main.path)
            val dir = File(main.externalCacheDir ?: main.cacheDir, "app")
            assertEquals(1, fetched)
            assertEquals(0, dir.listFiles().orEmpty().size) // downloaded, then deleted: not signed like this app
        } finally {
            apk.stop(0)
        }
    }

    @Test
    fun turnOnNotificationsPromptOnlyWhenTheyAreOff() {
        main()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<View>(R.id.tvOpenNotificationConfirm) != null })

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = main()
        val prompt = dialogWith(R.id.tvOpenNotificationConfirm)
        tap(prompt.findViewById(R.id.tvOpenNotificationConfirm))
        assertFalse(prompt.isShowing)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
