/*
 * Runs end-to-end checks of the core library inside a Robolectric app, against the local API
 * server held by the AppTest base. Most tests call the real ApiRepository over HTTP, then start
 * app screens and read the results from views, toasts or adapters. The main looper is paused, so
 * each test advances it by hand before checking. The list-paging test replaces the shared server
 * with one built from a modified seed.
 */
package com.zenletor.core

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.ui.mine.AboutUsActivity
import com.pelbelio.king.data.ui.mine.MyFollowedPostsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.ErrorResponse
import com.zenletor.core.network.NetworkHelper
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDbFragment
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.utils.activityresult.ActivityResultHelper
import com.zenletor.core.utils.activityresult.HolderFragment
import com.zenletor.core.widget.CountdownTextView
import com.zenletor.core.widget.CustomCircleCrop
import com.zenletor.core.widget.EasyDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files
import java.nio.file.Paths
import java.security.MessageDigest
import java.time.Duration

class CoreTest : AppTest() {

    /**
     * This interface and Other.Api share the simple name Api, so the service test can check that
     * two interfaces with one simple name are kept apart.
     */
    interface Api
    object Other { interface Api }
    /**
     * This fragment sets no layout, which leaves its binding unset.
     */
    class NoLayoutFragment : BaseDbFragment<ViewDataBinding>()

    /**
     * Searches depth-first and returns the first match. Below the root, only ViewGroup children
     * are visited. A subtree with no match throws, either when a leaf is cast to ViewGroup or when
     * firstNotNullOf finds nothing, and runCatching turns that into null so the next sibling is
     * tried. If no view matches anywhere, the call throws NoSuchElementException.
     */
    private fun <V : View> View.find(type: Class<V>): V = if (type.isInstance(this)) type.cast(this)
    else (0 until (this as ViewGroup).childCount).map { getChildAt(it) }.filterIsInstance<ViewGroup>()
        .firstNotNullOf { runCatching { it.find(type) }.getOrNull() }

    @Test
    fun serverErrorsKeepTheServerMessageAndNetworkErrorsGetAReadableOne() {
        // The login request is sent with a wrong password, so the server answers with a business
        // error rather than data.
        val error = runCatching {
            runBlocking {
                ApiRepository.login(JsonObject().apply {
                    addProperty("area_code", "86"); addProperty("mobile", "13800000000"); addProperty("password", "bad")
                }).get()
            }
        }.exceptionOrNull()!!
        assertTrue(error is ErrorResponse)
        // The server's own error text must reach the caller unchanged.
        assertEquals("Wrong mobile or password.", error.message)
        // wrap hands back an ErrorResponse as the same instance, so the message is not replaced.
        assertSame(error, error.wrap())
        // With the server stopped, the request from the next screen cannot connect. The toast must
        // then show the app's network-error string, not the raw exception text.
        server.stop()
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.core_error_network), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun spUtilsReadsByTheDefaultsTypeAndRemoves() {
        SPUtils.put("k", "v")
        assertEquals("v", SPUtils["k", ""])
        // A value of another type reads as null, so callers fall back to getObj.
        assertNull(SPUtils.getInstance("app_def_sp", 0).get("k", 0))
        // getObj still returns the string stored under this key, in the same store that
        // SPUtils.put wrote to.
        assertEquals("v", SPUtils.getInstance("app_def_sp", 0).getObj("k", String::class.java))
        SPUtils.remove("k")
        // After removal, the key reads as the default that was passed in.
        assertEquals("none", SPUtils["k", "none"])
    }

    @Test
    fun listPagesReplaceOnRefreshAppendOnLoadMoreAndStopOnAnEmptyPage() {
        // A server whose posts fill more than one page of 20.
        val seed = JsonParser.parseString(String(Files.readAllBytes(Paths.get("stubs/api-server/seed.json")))).asJsonObject
        val posts = seed.getAsJsonArray("posts")
        val ids = posts.map { it.asJsonObject["id"].asInt }.toMutableList()
        // Copies post 0 until there are 25 posts. Each copy's id is the last id plus 1000, so ids
        // stay unique. Its published_at is post 0's time minus the new count, so each copy is
        // older than the one before and the sort order is fixed.
        while (ids.size < 25) posts.add(posts[0].deepCopy().asJsonObject.apply {
            ids.add(ids.last() + 1000); addProperty("id", ids.last()); addProperty("published_at", get("published_at").asLong - ids.size)
        })
        val file = Files.createTempFile("seed", ".json").apply { Files.write(this, seed.toString().toByteArray()) }
        // The server must restart with the padded seed. Port 0 gives a free port, and api.base.url
        // points the app at it.
        server.stop()
        server = ApiServer.start(0, file)
        System.setProperty("api.base.url", server.baseUrl())
        login()
        // Every post is collected, so the list should hold all 25 posts.
        runBlocking { for (id in ids) ApiRepository.collectPost(id).get() }

        val activity = Robolectric.buildActivity(MyFollowedPostsActivity::class.java).setup().get()
        val root = activity.window.decorView
        val adapter = root.find(RecyclerView::class.java).adapter as com.zenletor.core.recycler.BaseListAdapter<*, *>
        val refresh = root.find(SmartRefreshLayout::class.java)
        // The pull animations run on the main looper's clock.
        val settled = { done: () -> Boolean ->
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); refresh.state == RefreshState.None && done() }
        }
        // With the server's default page size of 20, the 25 posts split into page 1 with 20, page
        // 2 with 5, and an empty page 3.
        settled { adapter.data.size == 20 }
        refresh.autoLoadMore()
        settled { adapter.data.size == 25 }
        // Page 3 is empty: nothing is added and loading more stops.
        assertTrue(refresh.autoLoadMore())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settled { true }
        // After the empty page, loading more is switched off, so the call returns false.
        assertFalse(refresh.autoLoadMore())
        assertEquals(25, adapter.data.size)
        // Refreshing replaces the list with page 1 and lets loading more run again.
        refresh.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settled { adapter.data.size == 20 }
        assertTrue(refresh.autoLoadMore())
    }

    @Test
    fun servicesWithOneSimpleNameAreKeptApart() {
        val helper = NetworkHelper.default
        // Each create call must return an instance of the interface it was asked for, even though
        // both interfaces are named Api.
        assertTrue(helper.create(Api::class.java) is Api)
        assertTrue(helper.create(Other.Api::class.java) is Other.Api)
    }

    @Test
    fun fragmentsSurviveNoLayoutUnknownResultsAndRecreation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // A layout id of 0 leaves the binding unset; destroying the view must not read it.
        activity.supportFragmentManager.beginTransaction().add(NoLayoutFragment(), null).commitNow()
        // A result for a request code that this holder never registered is ignored.
        ActivityResultHelper(activity)
        (activity.supportFragmentManager.findFragmentByTag("ActivityResultHelper") as HolderFragment).onActivityResult(7, 0, null)
        var bound = 0
        EasyDialogFragment.show(activity) { setLayoutId(com.pelbelio.king.data.R.layout.dialog_loading); setViewBinder { bound++ } }
        shadowOf(Looper.getMainLooper()).idle()
        // A rotation keeps the dialog's layout and binder.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The count is 2 because the binder ran once on the first show and once more after
        // recreation.
        assertEquals(2, bound)
        // A load that ends after its screen was closed leaves the closed screen's dialog alone.
        controller.get().showLoading()
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()
        // This runs after the activity is destroyed and must not throw.
        controller.get().showLoadFailed()
    }

    @Test
    fun countdownTicksOncePerSecondAfterReattachAndCircleCropFitsSmallImages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // cv_recordKey gives the countdown a key under which it records its state.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cv_recordKey, "captcha").build()
        val countdown = CountdownTextView(activity, attrs)
        val content = activity.findViewById<ViewGroup>(android.R.id.content).apply { addView(countdown) }
        countdown.countdown(10)
        shadowOf(Looper.getMainLooper()).idle()
        // The first tick runs when the looper is idled, before any time has passed, so 10 becomes
        // 9.
        assertEquals("9 s", countdown.text.toString())
        content.removeView(countdown)
        content.addView(countdown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Between the two checks the view is detached and re-attached and the clock moves forward
        // one second. The expected 7 s fixes how many ticks that may produce.
        assertEquals("7 s", countdown.text.toString())

        // A picture smaller than the view is cropped to its own size.
        val pool = BitmapPoolAdapter()
        val small = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // A 40-pixel source gives a 39-pixel result, so the output follows the source size, not
        // the 100-pixel target.
        assertEquals(39, CustomCircleCrop(1, Color.BLUE).transform(activity, BitmapResource.obtain(small, pool)!!, 100, 100).get().width)
        // The cache key tells the border apart, and from Glide's own circle crop.
        val keys = listOf(CustomCircleCrop(1, Color.BLUE), CustomCircleCrop(2, Color.BLUE), CircleCrop()).map { key ->
            MessageDigest.getInstance("SHA-256").also { key.updateDiskCacheKey(it) }.digest().toList()
        }
        // The three SHA-256 digests must all differ. If two matched, Glide's disk cache could
        // return one transformation's output for another.
        assertEquals(3, keys.toSet().size)
        // Equal arguments must give equal transformations, because Glide compares transformations
        // with equals when it builds cache keys.
        assertEquals(CustomCircleCrop(1, Color.BLUE), CustomCircleCrop(1, Color.BLUE))
    }
}
