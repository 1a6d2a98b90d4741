package com.pelbelio.king.data

import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AppStartTest : AppTest() {

    @Test
    fun splashCountsDownThenOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(splash.findViewById<TextView>(R.id.tvSkip).text.toString().startsWith("1"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenHostsTheFourTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vpMain)
        waitUntil { main.supportFragmentManager.fragments.size >= 4 }
        assertEquals(4, pager.adapter!!.count)
    }
}
