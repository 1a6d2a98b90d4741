/*
 * Drives the main screen under Robolectric and checks each dialog it raises on start: the pop-up
 * ad, the new-version offer, the forced upgrade, the download progress and the notifications
 * prompt. Each test builds a fresh MainActivity and waits for the dialog that holds a known view
 * id. It presses buttons through tap(), which first lets real time pass, then checks the started
 * intents, toasts or files in the cache directory. The download tests start a local HttpServer on
 * a free port, point the seeded version's download_url at it through reseed, and stop it in
 * finally.
 */
package com.pelbelio.king.data.start

import android.app.Dialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.provider.Settings
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.utils.AdvertisingUtils
import com.pelbelio.king.data.utils.BitmapUtil
import com.pelbelio.king.data.widget.FlikerProgressBar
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
import kotlin.concurrent.thread

class MainScreenTest : AppTest() {

    /**
     * setup() takes the activity through create, start, resume and visible, so the dialogs it
     * shows at start-up are already queued when this returns.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The shown dialog holding the view [id], once it is there. */
    private fun dialogWith(id: Int): Dialog {
        var found: Dialog? = null
        // Several dialogs can be shown at one start (ad, update, prompt), so the match is by a
        // view only the wanted dialog has, taking the last one still showing; the lambda's last
        // expression is the wait condition.
        waitUntil { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; found != null }
        // waitUntil returns only once found is non-null, so the !! cannot fail here.
        return found!!
    }

    /** Taps [v] once ToolUtil's 300 ms double-tap guard (real time) has passed. */
    private fun tap(v: View) {
        val t = System.currentTimeMillis()
        // 320 rather than 300 leaves a 20 ms margin over the guard, since the guard reads the wall
        // clock and not Robolectric's looper clock.
        waitUntil { System.currentTimeMillis() - t > 320 }
        v.performClick()
    }

    @Test
    fun popUpAdOpensItsLinkInTheApp() {
        val main = main()
        val ad = dialogWith(R.id.ivAdImage)
        tap(ad.findViewById(R.id.ivAdImage))
        // Tapping the ad image dismisses the dialog before leaving the screen.
        assertFalse(ad.isShowing)
        val web = shadowOf(main).nextStartedActivity
        // Any extra whose value is the ad link passes, so the test does not depend on the key the
        // web screen reads.
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it) == "https://ads.example/popup" })
        // an ad that launches an installed app starts that app
        val other = ComponentName("com.example.other", "com.example.other.Main")
        // Registers a launcher activity for the other package, so a launch intent for that package
        // resolves to this component.
        shadowOf(main.packageManager).addActivityIfNotPresent(other)
        shadowOf(main.packageManager).addIntentFilterForActivity(other, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        AdvertisingUtils.startOtherApp(main, "com.example.other")
        assertEquals(other, shadowOf(main).nextStartedActivity?.component)
        // an ad picture loads by its URL (off the main thread)
        var picture: Bitmap? = null
        // The image is served by the same test server under /img/ instead of /api/, so only that
        // path segment of the base URL is swapped; the bitmap is set from another thread and read
        // after the wait.
        thread { picture = BitmapUtil.saveBitMapByUrl(main, server.baseUrl().replace("/api/", "/img/ad.png")) }
        waitUntil { picture != null }
        // 240 is the width of the image the test server serves.
        assertEquals(240, picture!!.width)
    }

    @Test
    fun newVersionDialogOffersUpdateAndCanBeCancelled() {
        main()
        val update = dialogWith(R.id.tvNewVersionName)
        // Name and text come from the first seeded version.
        assertEquals("1.1.5.0", update.findViewById<TextView>(R.id.tvNewVersionName).text.toString())
        assertEquals("Faster charts.", update.findViewById<TextView>(R.id.tvNewVersionContent).text.toString())
        tap(update.findViewById(R.id.tvCancel))
        assertFalse(update.isShowing)
    }

    @Test
    fun forcedUpgradeCannotBeDismissedAndAForeignApkIsNotKept() {
        // Counts requests, so the test can prove the file was fetched exactly once before being
        // deleted.
        var fetched = 0
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        val apk = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        apk.createContext("/") { ex ->
            fetched++
            val body = "not an apk".toByteArray()
            // The body is plain text, so it can never pass the package signature check.
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        apk.start()
        try {
            reseed {
                val v = it.getAsJsonArray("versions")[0].asJsonObject
                // reseed changes the seeded JSON before the screen starts, so the version the app
                // fetches is forced and downloads from the local server.
                v.addProperty("force_upgrade", true)
                v.addProperty("download_url", "http://127.0.0.1:${apk.address.port}/app.apk")
            }
            val main = main()
            val update = dialogWith(R.id.tvNewVersionName)
            // A forced upgrade hides Cancel, and the next lines show Back does not close it
            // either.
            assertEquals(View.GONE, update.findViewById<View>(R.id.tvCancel).visibility)
            update.onBackPressed()
            assertTrue(update.isShowing)
            tap(update.findViewById(R.id.tvUpdate))
            // The download ends in the failure toast because the file is not a valid package.
            waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.app_new_version_failed) }
            assertEquals("", main.path)
            // Falls back to cacheDir when there is no external cache directory.
            val dir = File(main.externalCacheDir ?: main.cacheDir, "app")
            assertEquals(1, fetched)
            // listFiles() returns null when the directory is absent; orEmpty() counts that as zero
            // files.
            assertEquals(0, dir.listFiles().orEmpty().size) // downloaded, then deleted: not signed like this app
        } finally {
            apk.stop(0)
        }
    }

    @Test
    fun versionDownloadFailsOnAnErrorAnswerAndTakesAFileOfUnknownLength() {
        // Switches the handler between two answers: a 404 with a known length, or a 200 sent
        // chunked.
        var chunked = false
        val apk = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        apk.createContext("/") { ex ->
            val body = (if (chunked) "not an apk" else "Not found.").toByteArray()
            // Under HttpServer a length of 0 means chunked transfer, so the client gets no
            // Content-Length.
            ex.sendResponseHeaders(if (chunked) 200 else 404, if (chunked) 0 else body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        apk.start()
        try {
            reseed { it.getAsJsonArray("versions")[0].asJsonObject.addProperty("download_url", "http://127.0.0.1:${apk.address.port}/app.apk") }
            // The 404 case runs first, then the chunked one, each on a fresh main screen.
            for (c in listOf(false, true)) {
                chunked = c
                val main = main()
                tap(dialogWith(R.id.tvNewVersionName).findViewById(R.id.tvUpdate))
                val progress = dialogWith(R.id.fp_progress_bar)
                val bar = progress.findViewById<FlikerProgressBar>(R.id.fp_progress_bar)
                // Both answers end with the bar in its error state.
                waitUntil { bar.isError }
                // a not-found answer shows no progress; a chunked file (no length) is complete, then dropped as not signed
                val text = progress.findViewById<TextView>(R.id.text_progress).text.toString()
                // After a chunked download the text ends in a full-width colon and 100; after the
                // 404 it keeps the 'downloading' text, since no progress was reported.
                if (c) assertTrue(text, text.endsWith("：100")) else assertEquals(main.getString(R.string.apk_download_doing), text)
                assertEquals(0, File(main.externalCacheDir ?: main.cacheDir, "app").listFiles().orEmpty().size)
                // closing the dialog ends the bar's animation thread
                val shine = FlikerProgressBar::class.java.getDeclaredField("thread").apply { isAccessible = true }.get(bar) as Thread
                progress.findViewById<View>(R.id.tvCancel).performClick()
                // Cancel must end that thread; otherwise it would outlive the dialog.
                waitUntil { !shine.isAlive }
            }
        } finally {
            apk.stop(0)
        }
        // measured with no height limit (as in a scroll view), the bar takes its default height
        val bar = FlikerProgressBar(RuntimeEnvironment.getApplication())
        // An UNSPECIFIED height spec gives the bar no size to fill, so a positive height shows it
        // falls back to a default.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        bar.setStop(true)
        assertTrue(bar.measuredHeight > 0)
    }

    @Test
    fun turnOnNotificationsPromptOnlyWhenTheyAreOff() {
        main()
        // Runs the posted work so a prompt, if the app wanted one, would already be shown.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Notifications are on by default under Robolectric, so no prompt is expected.
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<View>(R.id.tvOpenNotificationConfirm) != null })

        val app = RuntimeEnvironment.getApplication()
        // Turns notifications off for the app before the next main screen starts.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = main()
        val prompt = dialogWith(R.id.tvOpenNotificationConfirm)
        tap(prompt.findViewById(R.id.tvOpenNotificationConfirm))
        assertFalse(prompt.isShowing)
        val settings = shadowOf(main).nextStartedActivity
        // Confirming opens this app's notification settings page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
