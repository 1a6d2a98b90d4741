/*
 * Robolectric tests for the home tab of MainActivity. The tab is a post pager of three fixed tabs
 * plus the server categories; the tests cover the follow feed and dashboard, recommendations, the
 * real-time grid, tab reordering and the actions on a post card. Helpers find fragments by walking
 * every nested FragmentManager, locate a list's RecyclerView and scroll an item into view before
 * returning it. They also read the next activity started through the application shadow. Every
 * MainActivity is built through launchMain, so the @After hook can pause, stop and destroy it.
 * Some tests stop or restart the stub server to exercise the cache and failure paths.
 */
package com.pelbelio.king.data.post

import apiserver.ApiServer
import android.Manifest
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.common.X5WebActivity
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.ui.post.PostFollowDashboardFragment
import com.pelbelio.king.data.ui.post.PostFollowListFragment
import com.pelbelio.king.data.ui.post.PostFragment
import com.pelbelio.king.data.ui.post.PostListFragment
import com.pelbelio.king.data.ui.post.PostLiveFragment
import com.pelbelio.king.data.ui.post.PostRecommendFragment
import com.pelbelio.king.data.ui.topic.TopicDetailActivity
import com.pelbelio.king.data.utils.ImageDetailDialog
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.list.BaseListFragment
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.nio.file.Paths

class HomePostTest : AppTest() {

    /**
     * The application under test, read on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Lists the top-level fragments first, then each fragment's descendants in turn, to any depth.
     */
    private fun FragmentManager.every(): List<Fragment> = fragments + fragments.flatMap { it.childFragmentManager.every() }

    private inline fun <reified F : Fragment> FragmentManager.all(): List<F> = every().filterIsInstance<F>()

    /**
     * Set by launchMain; reading it earlier throws.
     */
    private lateinit var main: MainActivity
    /**
     * Controllers of every main screen built in the test, which closeScreens tears down.
     */
    private val opened = ArrayList<ActivityController<*>>()

    private fun launchMain() {
        main = Robolectric.buildActivity(MainActivity::class.java).also { opened.add(it) }.setup().get()
    }

    /** Closes this test's screens, so their event subscribers do not hear the next tests. */
    @After
    fun closeScreens() = opened.forEach { it.pause().stop().destroy() }

    /** Opens the main screen and waits for the home tabs (3 fixed + 3 server categories). */
    private fun home(): PostFragment {
        launchMain()
        waitUntil { main.supportFragmentManager.all<PostFragment>().isNotEmpty() }
        val post = main.supportFragmentManager.all<PostFragment>().single()
        // The pager adapter is filled only once the categories arrive.
        waitUntil { pager(post).adapter?.count == 6 }
        // Drains the starts queued while home opened, so started() later sees only activities the
        // test caused.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return post
    }

    private fun pager(post: PostFragment) = post.requireView().findViewById<ViewPager>(R.id.vpPost)

    /**
     * Page titles in pager order.
     */
    private fun titles(post: PostFragment) = pager(post).adapter!!.let { a -> (0 until a.count).map { a.getPageTitle(it).toString() } }

    /**
     * Waits for a fragment of type F anywhere in the tree and returns the first one in every()
     * order.
     */
    private inline fun <reified F : Fragment> page(): F {
        waitUntil { main.supportFragmentManager.all<F>().isNotEmpty() }
        return main.supportFragmentManager.all<F>().first()
    }

    /**
     * Category pages are told apart by their BUNDLE_CATEGORY_ID argument; the real-time list uses
     * "-1".
     */
    private fun categoryList(id: String): PostListFragment {
        waitUntil { main.supportFragmentManager.all<PostListFragment>().any { it.arguments?.getString("BUNDLE_CATEGORY_ID") == id } }
        return main.supportFragmentManager.all<PostListFragment>().first { it.arguments?.getString("BUNDLE_CATEGORY_ID") == id }
    }

    private fun rv(f: Fragment, id: Int) = f.requireView().findViewById<RecyclerView>(id)

    /** The list of a core list screen (its RecyclerView has no id). */
    private fun rv(f: BaseListFragment<*>): RecyclerView {
        // Matches by adapter identity and searches children depth-first; the !! below fails the
        // test if nothing matches.
        fun find(v: View): RecyclerView? = if (v is RecyclerView && v.adapter === f.listDelegate.listAdapter) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(f.requireView())!!
    }

    private fun item(rv: RecyclerView, position: Int): View {
        // A view holder exists only for a laid-out position, so the list scrolls first and then
        // waits for layout.
        rv.scrollToPosition(position)
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a view the way a user does, past the app's 300 ms double-tap guard. */
    private fun tap(v: View) {
        // Zeroes ToolUtil's static lastClickTime by reflection, so the click always falls outside
        // the guard without any waiting.
        ToolUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        v.performClick()
    }

    /**
     * Waits for a start recorded on the application and consumes it, so consecutive calls read
     * consecutive starts.
     */
    private fun started(): Intent {
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** The last category tab, Industry: posts 7, 6, 5 (post 7 has an image, an origin link and a chart). */
    private fun industryPosts(): PostListFragment {
        // Index 5 is the third category tab, whose category id is "3".
        pager(home()).currentItem = 5
        return categoryList("3").also { list -> waitUntil { list.data.size == 3 } }
    }

    /**
     * Ids of the first page of up to 20 followed metrics, as the server reports them.
     */
    private fun followedIds() = runBlocking { ApiRepository.getMyFollowMetrics(hashMapOf("page" to 1, "page_size" to 20)).get()!!.list.map { it.id } }

    private fun follow(id: Int) = runBlocking { ApiRepository.followMetrics(id) }

    @Test
    fun homeOpensOnRecommendAndEachCategoryTabListsItsPosts() {
        val post = home()
        val fixed = listOf(R.string.navigation_follow, R.string.navigation_recommend, R.string.navigation_real_time)
        assertEquals(fixed.map { post.getString(it) } + listOf("Macro", "Markets", "Industry"), titles(post))
        // A guest starts on Recommend, index 1.
        assertEquals(1, pager(post).currentItem)
        // Index 3 is the first category, whose id is "1".
        pager(post).currentItem = 3
        val macro = categoryList("1")
        waitUntil { macro.data.size == 2 }
        // Posts are listed newest first.
        assertEquals(listOf(2, 1), macro.data.map { it.id })
        assertEquals(macro.data[0].content, item(rv(macro), 0).findViewById<TextView>(R.id.tvContent).text.toString())
    }

    @Test
    fun categoryFirstPageIsCachedAndStaysWhenTheNetworkFails() {
        pager(home()).currentItem = 3
        waitUntil { categoryList("1").data.size == 2 }
        // Closes the first main screen and clears the list, so the @After hook does not destroy it
        // a second time.
        closeScreens()
        opened.clear()
        val post = home()
        // With the server stopped, the list must be filled from what the first visit cached.
        server.stop()
        pager(post).currentItem = 3
        val macro = categoryList("1")
        waitUntil { macro.data.size == 2 }
        assertEquals(listOf(2, 1), macro.data.map { it.id })
    }

    @Test
    fun homeShowsTheFailureViewWhileTheServerIsDownAndReloadsOnTap() {
        // The server is down from the start, so the category request fails and the failure view
        // shows.
        server.stop()
        launchMain()
        val post = page<PostFragment>()
        val failed = post.requireView().findViewById<View>(R.id.icFailed)
        waitUntil { failed.visibility == View.VISIBLE }
        // A fresh server on a free port with the seed data; the base URL property points the app
        // at it before the reload tap.
        server = ApiServer.start(0, Paths.get("stubs/api-server/seed.json"))
        System.setProperty("api.base.url", server.baseUrl())
        tap(failed.findViewById(R.id.tvReload))
        waitUntil { pager(post).adapter?.count == 6 }
        assertEquals(View.GONE, failed.visibility)
    }

    @Test
    fun loggedInUserWithFollowsOpensOnTheFollowFeedOfTheirCharts() {
        login()
        // Following one metric makes the follow tab, index 0, the start tab.
        follow(3)
        val post = home()
        assertEquals(0, pager(post).currentItem)
        val feed = page<PostFollowListFragment>()
        waitUntil { feed.data.isNotEmpty() }
        assertEquals(listOf(3), feed.data.map { it.id })
        val card = item(rv(feed), 0)
        assertEquals("Stock index", card.findViewById<TextView>(R.id.tvChartName).text.toString())
        // Chart data loads after the card itself, so its container becomes visible later.
        waitUntil { card.findViewById<View>(R.id.flChartData).visibility == View.VISIBLE }
        // the dashboard half lists the followed charts
        tap(feed.requireParentFragment().requireView().findViewById(R.id.tvFollowDashboard))
        val dash = page<PostFollowDashboardFragment>()
        waitUntil { dash.data.size == 1 }
        assertTrue(dash.data.single().followed)
        // Position 1, past the single followed item, is the footer that says there are no more
        // followed metrics.
        assertEquals(View.VISIBLE, item(rv(dash), 1).findViewById<View>(R.id.llNoMoreFollowedMetrics).visibility)
    }

    @Test
    fun dashboardPreChecksRecommendationsAndOneKeyFollowFollowsTheCheckedOnes() {
        login()
        val post = home()
        // Logged in but following nothing, home still opens on Recommend.
        assertEquals(1, pager(post).currentItem)
        val dash = page<PostFollowDashboardFragment>()
        // Four recommended metrics, all pre-checked.
        waitUntil { dash.data.size == 4 }
        assertTrue(dash.data.all { it.is_selected })
        val list = rv(dash)
        // Unchecks the first; position 4 is the footer row holding the one-key button.
        item(list, 0).findViewById<CheckBox>(R.id.cbFollow).performClick()
        tap(item(list, 4).findViewById(R.id.tvOneKeyFollow))
        // Three stay checked, so three are followed: ids 2, 3 and 5.
        waitUntil { followedIds().size == 3 }
        assertEquals(listOf(2, 3, 5), followedIds().sorted())
        // the dashboard switches to the followed list
        waitUntil { dash.data.size == 3 && dash.data.all { it.followed } }
    }

    @Test
    fun oneKeyFollowAsksAGuestToLogIn() {
        home()
        val dash = page<PostFollowDashboardFragment>()
        waitUntil { dash.data.size == 4 }
        // A guest tapping one-key follow is sent to the login screen.
        tap(item(rv(dash), 4).findViewById(R.id.tvOneKeyFollow))
        assertEquals(LoginByPhoneActivity::class.java.name, started().component?.className)
        // The look-more link switches the main pager to index 1.
        tap(item(rv(dash), 4).findViewById(R.id.tvLookMoreMetrics1))
        assertEquals(1, main.findViewById<ViewPager>(R.id.vpMain).currentItem)
    }

    @Test
    fun reorderedTabsAreSavedAndUsedOnlyWhileTheServerHasTheSameCategories() {
        var post = home()
        // btnNavTop opens the drag-sort dialog of tabs.
        tap(post.requireView().findViewById(R.id.btnNavTop))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val grid = dialog.findViewById<RecyclerView>(R.id.rvDragSort)
        // Idling lets the grid lay out with its ItemTouchHelper attached.
        shadowOf(Looper.getMainLooper()).idle()
        // An attached ItemTouchHelper is also an item decoration of the grid, which is how it is
        // found here.
        val helper = (0 until grid.itemDecorationCount).map { grid.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Its private mCallback is read by reflection so a drag can be simulated without touch
        // events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val first = item(grid, 0)
        // Moves item 0 onto position 2 and ends the drag with clearView: Macro, Markets, Industry
        // becomes Markets, Industry, Macro.
        callback.onMove(grid, grid.getChildViewHolder(first), grid.getChildViewHolder(item(grid, 2)))
        callback.clearView(grid, grid.getChildViewHolder(first))
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // drop(3) skips the three fixed tabs.
        assertEquals(listOf("Markets", "Industry", "Macro"), titles(post).drop(3))
        // next start uses the saved order
        post = home()
        assertEquals(listOf("Markets", "Industry", "Macro"), titles(post).drop(3))
        // a saved order for another set of categories is ignored
        SPUtils.put("SP_KEY_NAV_TOP", "[{\"charts_count\":1,\"id\":9,\"level\":0,\"name\":\"Old\"}]")
        post = home()
        assertEquals(listOf("Macro", "Markets", "Industry"), titles(post).drop(3))
    }

    @Test
    fun recommendShowsHotTopicsAndMetricsWhoseFollowNeedsLogin() {
        home()
        val rec = page<PostRecommendFragment>()
        val topics = rv(rec, R.id.rvHotIndexTopic)
        val metrics = rv(rec, R.id.rvRecommendIndex)
        // The seed gives 3 hot topics and 4 recommended metrics.
        waitUntil { topics.adapter?.itemCount == 3 && metrics.adapter?.itemCount == 4 }
        // Each tap starts the detail screen with the item's id as an extra.
        item(topics, 0).performClick()
        started().let {
            assertEquals(TopicDetailActivity::class.java.name, it.component?.className)
            assertEquals(1, it.getIntExtra("BUNDLE_TOPIC_ID", 0))
        }
        item(metrics, 0).performClick()
        started().let {
            assertEquals(MetricsDetailActivity::class.java.name, it.component?.className)
            assertEquals(1, it.getIntExtra("BUNDLE_METRICS_ID", 0))
        }
        // For a guest, follow starts the login screen instead.
        item(metrics, 0).findViewById<View>(R.id.tvFollow).performClick()
        assertEquals(LoginByPhoneActivity::class.java.name, started().component?.className)
        login()
        item(metrics, 0).findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { followedIds() == listOf(1) }
    }

    @Test
    fun closingHomeWhileItLoadsCrashesNothing() {
        // Passes the home fragment and its Recommend page to closeWhileLoading.
        closeWhileLoading(PostFragment(), PostRecommendFragment())
    }

    @Test
    fun realTimeGridFiltersThePostsByTheTappedCategory() {
        home()
        val live = page<PostLiveFragment>()
        val grid = rv(live, R.id.rvPostLive)
        // Four category cells; before filtering, the real-time list (id "-1") holds 8 posts.
        waitUntil { grid.adapter?.itemCount == 4 }
        val list = categoryList("-1")
        waitUntil { list.data.size == 8 }
        assertEquals("Markets", item(grid, 2).findViewById<TextView>(R.id.tvName).text.toString())
        // Tapping the Markets cell narrows the list to that category's four posts.
        item(grid, 2).performClick()
        waitUntil { list.data.size == 4 }
        assertEquals(listOf(8, 5, 4, 3), list.data.map { it.id })
    }

    @Test
    fun postCardOpensItsChartAndShareAndFollowsTheChartOnceLoggedIn() {
        val industry = industryPosts()
        val card = item(rv(industry), 0)
        // The newest industry post is 7, which carries a chart.
        assertEquals(7, industry.data[0].id)
        waitUntil { card.findViewById<View>(R.id.flChartData).visibility == View.VISIBLE }
        tap(card.findViewById(R.id.tvChartName))
        // The chart name starts the metric detail screen with id 7.
        assertEquals(7, started().getIntExtra("BUNDLE_METRICS_ID", 0))
        tap(card.findViewById(R.id.ivShare))
        started().let {
            assertEquals(SharePostActivity::class.java.name, it.component?.className)
            assertEquals(7, it.getIntExtra("BUNDLE_POST_ID", 0))
        }
        tap(card.findViewById(R.id.tvFollow))
        assertEquals(LoginByPhoneActivity::class.java.name, started().component?.className)
        login()
        tap(card.findViewById(R.id.tvFollow))
        waitUntil { followedIds() == listOf(7) }
        // The card is fetched again for this check rather than reusing the earlier reference.
        waitUntil { item(rv(industry), 0).findViewById<TextView>(R.id.tvFollow).text == main.getString(R.string.btn_followed) }
    }

    @Test
    fun followFailureShowsTheServerMessageAndKeepsTheButton() {
        login()
        // Logs out on the server only and keeps the local token, so the screen still treats the
        // user as logged in while the follow call is refused.
        runBlocking { ApiRepository.logout() }
        val industry = industryPosts()
        tap(item(rv(industry), 0).findViewById(R.id.tvFollow))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Authentication credentials were not provided.", ShadowToast.getTextOfLatestToast())
        // After the failure the button still reads follow.
        assertEquals(main.getString(R.string.btn_follow), item(rv(industry), 0).findViewById<TextView>(R.id.tvFollow).text.toString())
    }

    @Test
    fun originLinkOpensTheWebPageInTheApp() {
        val industry = industryPosts()
        val content = item(rv(industry), 0).findViewById<TextView>(R.id.tvContent)
        val text = content.text as Spanned
        // The origin link is the only ClickableSpan in the content, and clicking it directly
        // starts X5WebActivity.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(content)
        val intent = started()
        assertEquals(X5WebActivity::class.java.name, intent.component?.className)
        // Robolectric only records the start, so the web screen is built from the captured intent.
        val web = Robolectric.buildActivity(X5WebActivity::class.java, intent).setup().get()
        val x5 = web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.wvX5)
        // The X5 view wraps a platform WebView, whose shadow records the page that was loaded.
        assertEquals("https://news.example/post/7", shadowOf(x5.view as WebView).lastLoadedUrl)
    }

    @Test
    fun postImagesOpenFullScreenOnceStorageMayBeRead() {
        val industry = industryPosts()
        val images = item(rv(industry), 0).findViewById<RecyclerView>(R.id.rvImage)
        // Without storage permission, tapping the image opens no detail dialog.
        tap(item(images, 0))
        assertNull(ShadowDialog.getLatestDialog() as? ImageDetailDialog)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(item(images, 0))
        val dialog = ShadowDialog.getLatestDialog() as ImageDetailDialog
        assertTrue(dialog.isShowing)
    }
}
