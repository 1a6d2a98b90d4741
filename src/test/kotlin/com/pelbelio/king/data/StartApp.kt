package com.pelbelio.king.data

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenletor.core.utils.SPUtils
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The start command (README): the host's part only. With the API server stand-in running, it starts
 * the launcher that the manifest declares and follows the screens the app opens, printing each
 * screen's activity and texts and saving a PNG of it under target/screens/ (drawn where Robolectric's
 * native graphics run: -Drobolectric.graphicsMode=NATIVE, which Linux on Arm lacks).
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        // A first start: no language saved, so the app's default ("zh").
        SPUtils.getInstance("app_def_sp", 0).remove("SP_KEY_LANGUAGE")
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val reached = ArrayList<String>()
        while (intent != null && reached.size < 5) {
            val activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            show(activity)
            reached.add(activity.javaClass.simpleName)
            intent = shadowOf(activity).nextStartedActivity
        }
        assertEquals(listOf("SplashActivity", "MainActivity"), reached.take(2))
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== " + activity.javaClass.name)
        texts(root).forEach { println("   $it") }
        val dir = File("target/screens").apply { mkdirs() }
        try {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(dir, activity.javaClass.simpleName + ".png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Throwable) {
            println("   (no picture: ${e.message})")
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
