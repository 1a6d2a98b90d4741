package com.pelbelio.king.data

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelbelio.king.data.api.ApiRepository
import com.zenletor.core.network.get
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Locale

/**
 * Runs the app under Robolectric against the API server stand-in on 127.0.0.1, a fresh one (with
 * the seed's state) for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0, Paths.get("stubs/api-server/seed.json"))
        System.setProperty("api.base.url", server.baseUrl())
        // The tests read the English texts (the app's default is "zh"); the language test chooses its own.
        SPUtils.getInstance("app_def_sp", 0).put("SP_KEY_LANGUAGE", "en")
        RuntimeEnvironment.getApplication().resources.run { updateConfiguration(configuration.apply { setLocale(Locale.ENGLISH) }, displayMetrics) }
        // Screens that earlier tests left open stay subscribed to the default bus: each test gets a new one.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    /** Runs the main looper until [done] holds: network answers arrive from OkHttp's threads. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Restarts the API server on a copy of the seed changed by [edit]. */
    fun reseed(edit: (JsonObject) -> Unit) {
        val seed = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/api-server/seed.json")))).asJsonObject
        edit(seed)
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        server.stop()
        server = ApiServer.start(0, file.toPath())
        System.setProperty("api.base.url", server.baseUrl())
    }

    /** Runs [block]; nothing may crash the main thread meanwhile. */
    fun assertNoCrash(block: () -> Unit) {
        val crashes = ArrayList<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            block()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Adds [fragments] to a bare screen and closes it while their requests run: nothing may crash. */
    fun closeWhileLoading(vararg fragments: Fragment) = assertNoCrash {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction().apply { fragments.forEach { add(android.R.id.content, it) } }.commitNow()
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs the seed's user in through the app's own API client, as the login screen stores it. */
    fun login(mobile: String = "13800000000", password: String = "123456") {
        val user = runBlocking {
            ApiRepository.login(JsonObject().apply {
                addProperty("area_code", "86")
                addProperty("mobile", mobile)
                addProperty("password", password)
            }).get()
        }
        SPUtils.getInstance("app_def_sp", 0).put("SP_KEY_TOKEN", user.token)
    }
}
