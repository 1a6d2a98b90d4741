/*
 * Exercises the topic tab, project categories, the topic detail screen, following, and behaviour
 * with the server down, all against the stub API server under Robolectric. The top-level helpers
 * find fragments, list rows, and views by text in view trees. They are internal so other tests in
 * the package can use them. tap clears ToolUtil's last click time by reflection instead of waiting
 * in real time. Lists are measured and laid out at fixed sizes before rows are read, so view
 * holders exist for the positions asked for.
 */
package com.pelbelio.king.data.topic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apiserver.ApiServer
import com.github.mikephil.charting.charts.LineChart
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.bean.TopicProjectBean
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.ui.mine.MyFollowedTopicsActivity
import com.pelbelio.king.data.ui.topic.*
import com.pelbelio.king.data.utils.ToolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.util.BannerUtils
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.list.BaseListFragment
import com.zenletor.core.widget.LoadingDialog
import java.nio.file.Paths
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The first fragment of [cls] in the activity's fragment tree that satisfies [pred]. */
internal fun <F : Fragment> FragmentActivity.fragment(cls: Class<F>, pred: (F) -> Boolean = { true }): F? {
    // Depth-first over the fragment managers: each fragment is checked first, then the child
    // manager of an added fragment, since asking a fragment that is not attached for its child
    // manager throws.
    fun walk(fm: FragmentManager): F? {
        for (f in fm.fragments) {
            // The cast after isInstance lets pred see the typed fragment; the first match in list
            // order wins.
            if (cls.isInstance(f) && pred(cls.cast(f)!!)) return cls.cast(f)
            if (f.isAdded) walk(f.childFragmentManager)?.let { return it }
        }
        // Null when neither this manager nor any of its children holds a match.
        return null
    }
    return walk(supportFragmentManager)
}

internal fun View.recyclerOf(adapter: RecyclerView.Adapter<*>): RecyclerView? {
    // Compares by identity, so only the RecyclerView showing this exact adapter matches; the
    // search is depth-first.
    if (this is RecyclerView && this.adapter === adapter) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).recyclerOf(adapter)?.let { return it }
    return null
}

/** The list row at [pos], the list laid out as on a tall screen. */
internal fun BaseListFragment<*>.row(pos: Int): View {
    // Fails here if the fragment's view holds no RecyclerView with the list's adapter.
    val rv = requireView().recyclerOf(listDelegate.listAdapter)!!
    // An exact 1080 by 4000 size lays out enough rows; findViewHolderForAdapterPosition returns
    // null for rows that were not laid out.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 1080, 4000)
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/** Taps the list row at [pos] as the user would. */
internal fun BaseListFragment<*>.clickItem(pos: Int) = tap(row(pos))

/**
 * Pops the latest activity the app started, or null; tests call it without using the result to
 * drop an earlier start before the step they check.
 */
internal fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

internal val app get() = RuntimeEnvironment.getApplication()

/** Lets the main looper's clock run on by [ms] (refresh animations, click throttles). */
internal fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** A tap the app's double-tap guard (ToolUtil.isFastClick) lets through, as a user's tap after a pause. */
internal fun tap(v: View) {
    // lastClickTime is static, hence the null receiver; setting it to 0 makes the next click look
    // long after the last one.
    ToolUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    v.performClick()
}

/**
 * Depth-first, exact match on the whole text, returning the first view found.
 */
internal fun View.findText(text: String): View? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

class TopicTest : AppTest() {

    private fun <F : Fragment> FragmentActivity.waitFragment(cls: Class<F>, pred: (F) -> Boolean = { true }): F {
        // The wait cannot hand back the fragment, so it is looked up once more after the wait.
        waitUntil { fragment(cls, pred) != null }
        return fragment(cls, pred)!!
    }

    @Test
    fun topicTabShowsBannerNewestAndHotAndGatesTheDetail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvTabTopic).performClick()
        // The two list fragments share a class and are told apart by their type argument.
        val newest = main.waitFragment(TopicListV2Fragment::class.java) { it.arguments?.getInt("BUNDLE_TOPIC_TYPE") == 7777 }
        val hot = main.waitFragment(TopicListV2Fragment::class.java) { it.arguments?.getInt("BUNDLE_TOPIC_TYPE") == 8888 }
        // The sizes match the seeded topics: five newest and three hot.
        waitUntil { newest.data.size == 5 && hot.data.size == 3 }
        assertEquals(listOf("Energy transition", "Market pulse", "Jobs", "Inflation watch", "Grain markets"), newest.data.map { it.name })
        assertEquals(listOf("Market pulse", "Inflation watch", "Energy transition"), hot.data.map { it.name })
        val banner = main.findViewById<Banner<*, *>>(R.id.bannerTopic)
        // realCount counts the slides without the copies an infinite loop adds.
        waitUntil { banner.realCount == 2 }
        // The banner turns by itself: hold it on the slide shown now (the recommended topics are 1 and 2).
        banner.stop()
        // getRealPosition maps the pager item, loop copies included, to slide 0 or 1, which
        // indexes the recommended topic ids; real position 1 means topic 2.
        val shown = listOf(1, 2)[BannerUtils.getRealPosition(banner.isInfiniteLoop, banner.currentItem, banner.realCount)]
        // Child 0 of a ViewPager2 is its inner RecyclerView; the raw ints 1080 and 450 read as
        // measure specs in UNSPECIFIED mode with those sizes.
        val slide = (banner.viewPager2.getChildAt(0) as RecyclerView).apply { measure(1080, 450); layout(0, 0, 1080, 450) }
            .findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView

        // Logged out, a banner slide or a topic card opens the login screen instead of the topic.
        nextStarted()
        // Still logged out here.
        tap(slide)
        assertEquals(LoginByPhoneActivity::class.java.name, nextStarted()?.component?.className)
        newest.clickItem(0)
        assertEquals(LoginByPhoneActivity::class.java.name, nextStarted()?.component?.className)
        login()
        // The first hot topic, Market pulse, has id 3.
        hot.clickItem(0)
        val intent = nextStarted()!!
        assertEquals(TopicDetailActivity::class.java.name, intent.component?.className)
        assertEquals(3, intent.getIntExtra("BUNDLE_TOPIC_ID", 0))
        tap(slide)
        // After login the held slide opens the topic it shows.
        assertEquals(shown, nextStarted()!!.getIntExtra("BUNDLE_TOPIC_ID", 0))
    }

    @Test
    fun topicTabProjectsOpenACategoryThatListsItsTopicsOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvTabTopic).performClick()
        nextStarted()
        main.waitFragment(TopicV2Fragment::class.java).requireView().findViewById<View>(R.id.tvTopicProjects).performClick()
        // Starts the projects screen from the intent the tap recorded.
        val projects = Robolectric.buildActivity(TopicProjectsActivity::class.java, nextStarted()!!).setup().get()
        val topics = projects.waitFragment(TopicFragment::class.java)
        val grid = topics.requireView().findViewById<RecyclerView>(R.id.rvTopicsProjects)
        // Waits for the three seeded projects.
        waitUntil { grid.adapter?.itemCount == 3 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 600)
        nextStarted()
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val intent = nextStarted()!!
        assertEquals(TopicCategoryActivity::class.java.name, intent.component?.className)

        val a = Robolectric.buildActivity(TopicCategoryActivity::class.java, intent).setup().get()
        // The title puts the category name into its format string.
        assertEquals(app.getString(R.string.title_topic_category, "Economy"), a.findViewById<TextView>(R.id.tvTopicsProjects).text.toString())
        val list = a.waitFragment(TopicCategoryFragment::class.java)
        waitUntil { list.data.size == 2 }
        assertEquals(listOf("Inflation watch", "Jobs"), list.data.map { it.name })
        // The server sends the whole list at once: pulling up loads no more.
        assertFalse((list.requireView().recyclerOf(list.listDelegate.listAdapter)!!.parent as SmartRefreshLayout).autoLoadMore())
        list.clickItem(1)
        // Row 1 is Jobs, id 2.
        assertEquals(2, nextStarted()!!.getIntExtra("BUNDLE_TOPIC_ID", 0))
    }

    private fun detail(id: Int): TopicDetailActivity = Robolectric.buildActivity(TopicDetailActivity::class.java,
        Intent(app, TopicDetailActivity::class.java).putExtra("BUNDLE_TOPIC_ID", id)).setup().get()

    @Test
    fun topicDetailShowsHeaderTabsAndSortsMetrics() {
        login()
        val a = detail(1)
        // The header fills in asynchronously once the detail loads.
        waitUntil { a.findViewById<TextView>(R.id.tvName).text == "Inflation watch" }
        assertEquals(app.getString(R.string.views_count, "501"), a.findViewById<TextView>(R.id.tvViewsCount).text.toString())
        val metrics = a.waitFragment(TopicDetailMetricsFragment::class.java)
        val charts = a.waitFragment(TopicDetailChartFragment::class.java)
        val posts = a.waitFragment(TopicDetailPostFragment::class.java)
        waitUntil { metrics.data.size == 3 && charts.data.size == 3 && posts.data.size == 3 }
        // Metrics arrive in server order 1, 4, 5.
        assertEquals(listOf(1, 4, 5), metrics.data.map { it.id })
        val byLast = metrics.data.sortedBy { it.trends!!.last }.map { it.id }
        val llCurrent = metrics.requireView().findViewById<View>(R.id.llCurrent)
        // Moves the looper clock past the header's click throttle before each sort tap.
        idleFor(300)
        llCurrent.performClick()
        assertEquals(byLast, metrics.data.map { it.id })
        idleFor(300)
        llCurrent.performClick()
        // The second tap on the same column reverses the order.
        assertEquals(byLast.reversed(), metrics.data.map { it.id })
        idleFor(300)
        llCurrent.performClick()
        // A third tap goes back to server order, so the column cycles through ascending,
        // descending, then unsorted.
        assertEquals(listOf(1, 4, 5), metrics.data.map { it.id })
        // The hourly-change column sorts by change, starting ascending.
        val byChange = metrics.data.sortedBy { it.trends!!.change }.map { it.id }
        idleFor(300)
        metrics.requireView().findViewById<View>(R.id.llHours).performClick()
        assertEquals(byChange, metrics.data.map { it.id })
        nextStarted()
        // Row 1 of the chart list is metric 4.
        charts.clickItem(1)
        assertEquals(4, nextStarted()!!.getIntExtra("BUNDLE_METRICS_ID", 0))
        // Chart 1 has no second series, so no second line; chart 5's second line has each of its 90 points once.
        fun chart(pos: Int, id: Int) = charts.row(pos).findViewById<LineChart>(id)
        // Rows 0 and 2 are charts 1 and 5; their data bind asynchronously.
        waitUntil { chart(0, R.id.lcVirtualMetrics).data != null && chart(2, R.id.lcVirtualMetrics).data != null }
        assertEquals(View.GONE, chart(0, R.id.lcKlineMetrics).visibility)
        assertEquals(90, chart(2, R.id.lcKlineMetrics).data.entryCount)
        posts.clickItem(0)
        assertEquals(SharePostActivity::class.java.name, nextStarted()!!.component?.className)

        // Each tab sets the share type of the page it shows; the last one shows the topic's explanation.
        val tabs = a.findViewById<ViewGroup>(R.id.magicTopicDetail)
        // The tab titles in pager order 0 to 3.
        val titles = (0..3).map { i -> a.getString(listOf(R.string.topic_detail_metrics_short, R.string.topic_detail_data_short,
            R.string.topic_detail_alert, R.string.topic_detail_description)[i]) }
        // Pages 2, 1, 3 are visited so each click moves the pager, and the idle lets the page
        // change run before the share type is read.
        listOf(2, 1, 3).forEach { i ->
            tabs.findText(titles[i])!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("metrics_short", "data_short", "alert", "description")[i], a.shareType)
            assertEquals(i, a.findViewById<ViewPager>(R.id.vpTopicDetail).currentItem)
        }
        // The explanation fragment exists once tab 3 has been shown.
        assertEquals("Prices and the measures behind them.",
            a.fragment(TopicDetailMetricsExplainFragment::class.java)!!.requireView().findViewById<TextView>(R.id.tvMetricsExplain).text.toString())
    }

    @Test
    fun unknownTopicShowsTheServerMessage() {
        login()
        // Id 99 is not seeded, so the server answers with an error whose message is shown as a
        // toast.
        detail(99)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Not found." }
    }

    @Test
    fun followingATopicIsKeptByTheServerAndUnfollowLeavesMyFollows() {
        val a = detail(2)
        val tvFollow = a.findViewById<TextView>(R.id.tvFollow)
        // The follow button shows its label only once the detail has loaded.
        waitUntil { tvFollow.text == app.getString(R.string.btn_follow) }
        // Logged out, follow opens the login screen.
        nextStarted()
        tap(tvFollow)
        assertEquals(LoginByPhoneActivity::class.java.name, nextStarted()?.component?.className)

        login()
        tap(tvFollow)
        // The label changes only after the server accepts the follow.
        waitUntil { tvFollow.text == app.getString(R.string.btn_followed) }
        // The header shows the server's follower count.
        val followCount = a.findViewById<TextView>(R.id.tvFollowCount)
        // The count goes from 10 to 11 with this follow and back to 10 after unfollow.
        waitUntil { followCount.text == app.getString(R.string.follow_count, "11") }
        // Asks the server directly, so the follow is checked where it is kept, not just on screen.
        assertEquals(listOf(2), myFollowedTopicIds())
        val mine = Robolectric.buildActivity(MyFollowedTopicsActivity::class.java).setup().get()
        val list = mine.waitFragment(TopicListV2Fragment::class.java)
        // Lets the list's refresh animation run before its data are checked.
        idleFor(1000)
        waitUntil { list.data.map { it.id } == listOf(2) }

        tap(tvFollow)
        waitUntil { tvFollow.text == app.getString(R.string.btn_follow) && followCount.text == app.getString(R.string.follow_count, "10") }
        assertEquals(emptyList<Int>(), myFollowedTopicIds())
        // Unfollowing empties the open list without reopening the screen.
        assertEquals(0, list.data.size)
        // The list's view made again (the user comes back to it) subscribes again.
        mine.supportFragmentManager.beginTransaction().detach(list).commitNow()
        mine.supportFragmentManager.beginTransaction().attach(list).commitNow()
    }

    @Test
    fun topicTabLeftWhileItsBannerReloadsDoesNotCrash() {
        // With the server down, the banner load fails and the tab shows its failed view.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val topics = main.waitFragment(TopicV2Fragment::class.java)
        val failed = topics.requireView().findViewById<View>(R.id.icFailed)
        waitUntil { failed.visibility == View.VISIBLE }
        // The tab's view goes (as when its pager drops it) while the banner reloads: nothing touches the gone view.
        assertNoCrash {
            // Starts a reload, then drops the tab's view while the request is still failing.
            tap(failed.findViewById(R.id.tvReload))
            main.supportFragmentManager.beginTransaction().detach(topics).commitNow()
            // The loading dialog going away marks the end of the reload.
            waitUntil { main.supportFragmentManager.fragments.none { it is LoadingDialog } }
        }
    }

    @Test
    fun topicListsEndTheirLoadWhenTheServerIsDownAndTheExplanationShowsWhenItComes() {
        server.stop()
        val category = Robolectric.buildActivity(TopicCategoryActivity::class.java, Intent(app, TopicCategoryActivity::class.java)
            .putExtra("BUNDLE_TOPIC_PROJECT", TopicProjectBean("", 1, "Economy"))).setup().get().waitFragment(TopicCategoryFragment::class.java)
        val a = detail(1)
        val metrics = a.waitFragment(TopicDetailMetricsFragment::class.java)
        // Both lists end their load with the empty view instead of loading for ever.
        waitUntil { category.listDelegate.listAdapter.hasEmptyView() && metrics.listDelegate.listAdapter.hasEmptyView() }

        // The explanation page, shown before the topic has loaded, drops its empty view when the text comes.
        a.findViewById<ViewPager>(R.id.vpTopicDetail).currentItem = 3
        // A new stub server starts on a new free port, so its base URL is put back in
        // api.base.url.
        server = ApiServer.start(0, Paths.get("stubs/api-server/seed.json"))
        System.setProperty("api.base.url", server.baseUrl())
        login()
        tap(a.findViewById(R.id.tvFollow))
        val page = a.fragment(TopicDetailMetricsExplainFragment::class.java)!!.requireView()
        waitUntil { page.findViewById<TextView>(R.id.tvMetricsExplain).text.isNotEmpty() }
        // The empty view is hidden once the explanation text is there.
        assertEquals(View.GONE, page.findViewById<View>(R.id.icEmpty).visibility)
    }

    /**
     * Blocks on the app's own repository call for the first page of up to 20 followed topics and
     * returns their ids.
     */
    private fun myFollowedTopicIds() = runBlocking {
        ApiRepository.getMyFollowTopics(mutableMapOf("page" to 1, "page_size" to 20)).get<ListWrap<TopicListBean>>().list.map { it.id }
    }
}
