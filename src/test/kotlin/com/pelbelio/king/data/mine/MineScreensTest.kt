/*
 * Robolectric tests for the account screens: collected posts, followed metrics and topics, push
 * settings, personal info and about-us. Each test seeds the stub server through ApiRepository
 * (after login() where needed), builds the activity, drives its views, then checks both the screen
 * and what the server now returns. List screens are reached by walking the view or fragment tree
 * down to the core list adapter. settle() runs the main looper so the first page is requested, and
 * waitUntil polls until the asynchronous result lands. tap() spaces clicks so the app's
 * repeated-click guard does not drop them.
 */
package com.pelbelio.king.data.mine

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.event.UnCollectPostEvent
import com.pelbelio.king.data.ui.metrics.MetricsListFragment
import com.pelbelio.king.data.ui.mine.AboutUsActivity
import com.pelbelio.king.data.ui.mine.MyFollowedMetricsActivity
import com.pelbelio.king.data.ui.mine.MyFollowedPostsActivity
import com.pelbelio.king.data.ui.mine.MyFollowedTopicsActivity
import com.pelbelio.king.data.ui.mine.PersonalInfoActivity
import com.pelbelio.king.data.ui.mine.PushSettingsActivity
import com.pelbelio.king.data.ui.mine.SubmitDemandActivity
import com.pelbelio.king.data.ui.mine.SubmitDemandFragment
import com.pelbelio.king.data.ui.topic.TopicListV2Fragment
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.ui.base.list.BaseListFragment
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration

class MineScreensTest : AppTest() {

    /**
     * Epoch milliseconds of the previous tap; 0 lets the first tap run at once.
     */
    private var lastTap = 0L

    /**
     * Waits until more than 350 ms have passed since the last tap, a margin over the app's 300 ms
     * guard: a tap at 1000 lets the next one run only after 1350.
     */
    private fun tap(v: View) {
        waitUntil { System.currentTimeMillis() - lastTap > 350 }
        v.performClick()
        // Stamped after the click, so the gap is measured from when the click was handled.
        lastTap = System.currentTimeMillis()
    }

    /**
     * A RecyclerView yields its adapter, and the cast throws if it is not a BaseListAdapter.
     * Otherwise each child ViewGroup is searched depth-first, runCatching turns a failed branch
     * into null, and the first hit wins. If no branch matches, firstNotNullOf throws.
     */
    private fun View.list(): BaseListAdapter<*, *> =
        if (this is RecyclerView) adapter as BaseListAdapter<*, *>
        else (0 until (this as ViewGroup).childCount).map { getChildAt(it) }
            .filter { it is ViewGroup }.firstNotNullOf { runCatching { it.list() }.getOrNull() }

    /** Lets the list's pull-down animation run, which requests the first page. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Fails if the view has no TextView with this id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The user as MineFragment caches it after getUserInfo. */
    private fun cacheUser() = SPUtils.put("SP_KEY_USER", Gson().toJson(runBlocking { ApiRepository.getUserInfo().get() }))

    @Test
    fun myCollectedPostsListsTheServerCollectionAndDropsUncollected() {
        login()
        // Two posts are collected on the server before the screen opens, so its first page should
        // hold exactly ids 1 and 2.
        runBlocking { ApiRepository.collectPost(1).get(); ApiRepository.collectPost(2).get() }
        val activity = Robolectric.buildActivity(MyFollowedPostsActivity::class.java).setup().get()
        // The adapter sits somewhere inside the activity layout, so the search starts at the decor
        // view.
        val list = activity.window.decorView.list()
        settle()
        waitUntil { list.data.size == 2 }
        // The un-collect event for post 1 goes on the default bus, and the check right after it
        // does not wait.
        EventBus.getDefault().post(UnCollectPostEvent(1))
        assertEquals(listOf(2), list.data.map { (it as PostListBean).id })
    }

    @Test
    fun myFollowedMetricsAndTopicsListWhatIFollow() {
        login()
        // One metric and one topic are followed, so each list screen should show exactly one row.
        runBlocking { ApiRepository.followMetrics(3).get(); ApiRepository.followTopics(2).get() }
        val metrics = Robolectric.buildActivity(MyFollowedMetricsActivity::class.java).setup().get()
        // The list is read through the BaseListFragment list delegate of the hosted
        // MetricsListFragment.
        val metricsList = metrics.supportFragmentManager.fragments.first { it is MetricsListFragment } as BaseListFragment<*>
        settle()
        waitUntil { metricsList.listDelegate.listAdapter.data.size == 1 }
        val topics = Robolectric.buildActivity(MyFollowedTopicsActivity::class.java).setup().get()
        val topicList = topics.supportFragmentManager.fragments.first { it is TopicListV2Fragment } as BaseListFragment<*>
        settle()
        waitUntil { topicList.listDelegate.listAdapter.data.size == 1 }
    }

    @Test
    fun recreatedScreensKeepTheirOneFragment() {
        login()
        // Each screen is built, recreated, and then asked how many fragments of its class it
        // holds; a screen that added its fragment again on recreation would count 2.
        val counts = listOf(MyFollowedMetricsActivity::class.java to MetricsListFragment::class.java,
            MyFollowedTopicsActivity::class.java to TopicListV2Fragment::class.java,
            SubmitDemandActivity::class.java to SubmitDemandFragment::class.java).map { (screen, fragment) ->
            Robolectric.buildActivity(screen).setup().recreate().get().supportFragmentManager.fragments.count { fragment.isInstance(it) }
        }
        assertEquals(listOf(1, 1, 1), counts)
    }

    @Test
    fun pushSettingsStartFromTheCachedUserAndChangeTheServer() {
        login()
        // The push switches take their start state from the cached user, so it must be stored
        // before the activity is built.
        cacheUser()
        val activity = Robolectric.buildActivity(PushSettingsActivity::class.java).setup().get()
        val follow = activity.findViewById<CompoundButton>(R.id.sbFollow)
        val recommend = activity.findViewById<CompoundButton>(R.id.sbRecommend)
        // The seeded user has follow pushes on and recommend pushes off.
        assertTrue(follow.isChecked)
        assertFalse(recommend.isChecked)
        // Each switch is saved on its own: turning recommend on leaves follow on, and turning
        // follow off afterwards leaves recommend on.
        recommend.performClick()
        waitUntil { runBlocking { ApiRepository.getUserInfo().get() }.recommend_push_enabled }
        assertTrue(runBlocking { ApiRepository.getUserInfo().get() }.follow_push_enabled)
        follow.performClick()
        waitUntil { !runBlocking { ApiRepository.getUserInfo().get() }.follow_push_enabled }
        assertTrue(runBlocking { ApiRepository.getUserInfo().get() }.recommend_push_enabled)
    }

    @Test
    fun editNicknameSavesItOnTheServerAndRefusesAnEmptyOne() {
        login()
        cacheUser()
        val activity = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The nickname shown comes from the cached user.
        assertEquals("Demo", root.text(R.id.tvNickName))
        tap(activity.findViewById(R.id.llNickName))
        val dialog = ShadowDialog.getLatestDialog()
        // Whitespace only counts as empty: the dialog stays open and the error toast text is
        // shown.
        dialog.findViewById<EditText>(R.id.etNickName).setText("  ")
        dialog.findViewById<View>(R.id.tvOK).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.personal_info_nick_name_empty), ToastUtils.getView().findViewById<TextView>(android.R.id.message).text.toString())
        // Surrounding spaces are trimmed, so both the label and the server read Neo.
        dialog.findViewById<EditText>(R.id.etNickName).setText(" Neo ")
        dialog.findViewById<View>(R.id.tvOK).performClick()
        waitUntil { root.text(R.id.tvNickName) == "Neo" }
        assertFalse(dialog.isShowing)
        // the success toast after the error one shows no error icon
        assertNull(ToastUtils.getView().findViewById<TextView>(android.R.id.message).compoundDrawables[0])
        assertEquals("Neo", runBlocking { ApiRepository.getUserInfo().get() }.nickname)

        // The avatar: the gallery picker opens and the photo it returns is uploaded.
        tap(activity.findViewById(R.id.llChooseAvatar))
        // Choosing an avatar starts the picture selector activity; its result is then delivered by
        // calling the selector's static listener directly.
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // a picked file that is no picture (it decodes to null, as on a device) is not uploaded
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = File(activity.cacheDir, "none.png").path }))
        val photo = File(activity.cacheDir, "photo.png")
        // A real 8x8 PNG, so the second pick decodes.
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = photo.path }))
        waitUntil { runBlocking { ApiRepository.getUserInfo().get() }.avatar_url.isNotEmpty() }
        val url = runBlocking { ApiRepository.getUserInfo().get() }.avatar_url
        // The server serves back exactly the bytes of avatar.jpg in the cache directory, the file
        // the screen uploads for the picked photo.
        assertArrayEquals(File(activity.cacheDir, "avatar.jpg").readBytes(), URL(url).readBytes())
    }

    @Test
    fun aboutUsShowsTheSystemInfoAndChecksTheVersion() {
        // About-us needs no login.
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The contact fields come from the server, so the test waits for the email before reading
        // the other rows without waiting.
        waitUntil { root.text(R.id.tvEmail) == "contact@service.example" }
        assertEquals("service_wechat", root.text(R.id.tvWeChat))
        assertEquals("1.1.4.3", root.text(R.id.tvVersion))
        // The Twitter row holds a handle, not an address: it opens no web page.
        tap(activity.findViewById(R.id.llTwitter))
        assertNull(shadowOf(activity).nextStartedActivity)
        // Tapping the version row asks the server for the latest version and shows a dialog with
        // its name once the answer arrives.
        tap(activity.findViewById(R.id.llAppVersion))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvNewVersionName) != null }
        assertEquals("1.1.5.0", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvNewVersionName).text.toString())
    }
}
