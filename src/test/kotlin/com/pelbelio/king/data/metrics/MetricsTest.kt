/*
 * Robolectric tests for the metrics tab in MainActivity, the metric detail screen and the
 * followed-metrics screen, checked against what ApiRepository returns. Private helpers walk the
 * fragment and view trees. all finds fragments of a class at any nesting depth, views flattens a
 * view hierarchy, and rows reads the names of a RecyclerView's attached rows. listIn picks a list
 * by its BUNDLE_METRICS_CATEGORIES_ID argument, and followedOnServer reads the follow state back
 * from the server. Several tests call login() partway through, so one action is checked first
 * logged out, where it starts LoginByPhoneActivity, and then logged in.
 */
package com.pelbelio.king.data.metrics

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.ui.metrics.MetricsFragment
import com.pelbelio.king.data.ui.metrics.MetricsListFragment
import com.pelbelio.king.data.ui.metrics.MetricsSecondLevelFragment
import com.pelbelio.king.data.ui.metrics.MetricsSectionFragment
import com.pelbelio.king.data.ui.mine.MyFollowedMetricsActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sun.net.httpserver.HttpServer
import com.zenletor.core.network.get
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

class MetricsTest : AppTest() {

    /**
     * Recurses through each fragment's childFragmentManager, so fragments inside nested pagers are
     * found as well; at each level the direct matches come before those of descendants.
     */
    private fun <F : Fragment> FragmentManager.all(c: Class<F>): List<F> =
        fragments.filterIsInstance(c) + fragments.flatMap { it.childFragmentManager.all(c) }

    /**
     * Depth-first pre-order: a parent comes before its children, and a view that is not a
     * ViewGroup yields only itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Returns the first RecyclerView in pre-order of the fragment's view tree; first throws if the
     * tree has none.
     */
    private fun list(f: Fragment) = views(f.requireView()).filterIsInstance<RecyclerView>().first()

    /** The names or project headers of the rows on screen. */
    private fun rows(rv: RecyclerView): List<String> = (0 until rv.childCount).map { rv.getChildAt(it) }.mapNotNull {
        (it.findViewById<TextView?>(R.id.tvName) ?: it.findViewById<TextView?>(R.id.tvProjectName))?.text?.toString()
    }

    /**
     * Only attached rows are searched, and first throws NoSuchElementException when no row's
     * tvName equals name, which fails the test.
     */
    private fun row(rv: RecyclerView, name: String) = (0 until rv.childCount).map { rv.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tvName)?.text == name }

    private fun oneKeyFollow(rv: RecyclerView): View {
        // Only attached children are searched, so the list is scrolled to its last adapter
        // position, where the test expects tvOneKeyFollow, before the view is looked up.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        waitUntil { views(rv).any { it.id == R.id.tvOneKeyFollow } }
        return views(rv).first { it.id == R.id.tvOneKeyFollow }
    }

    /**
     * Removes the next started intent from the application shadow, so two calls never return the
     * same intent; null means none is queued.
     */
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun metricsTab(): FragmentActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicks the metrics tab right after setup; callers wait for the fragments they need.
        main.findViewById<View>(R.id.tvTabMetrics).performClick()
        return main
    }

    private fun listIn(main: FragmentActivity, id: Int): RecyclerView {
        // At least two MetricsListFragments must exist before one is picked by its
        // BUNDLE_METRICS_CATEGORIES_ID; first throws if none carries id.
        waitUntil { main.supportFragmentManager.all(MetricsListFragment::class.java).size >= 2 }
        return list(main.supportFragmentManager.all(MetricsListFragment::class.java)
            .first { it.arguments?.getInt("BUNDLE_METRICS_CATEGORIES_ID") == id })
    }

    private fun titles(main: FragmentActivity) =
        texts(main.supportFragmentManager.all(MetricsFragment::class.java).single().requireView().findViewById(R.id.magicMetrics))

    /**
     * Makes a blocking call to ApiRepository, so the result shows the server's state rather than
     * what the UI displays.
     */
    private fun followedOnServer(id: Int) = runBlocking { ApiRepository.getMetricsDetail(id).get()!!.followed }

    private fun detail(id: Int): Activity = Robolectric.buildActivity(MetricsDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MetricsDetailActivity::class.java).putExtra("BUNDLE_METRICS_ID", id)).setup().get()

    @Test
    fun metricsTabShowsCategoriesThenSectionChartsThatOpenDetail() {
        val main = metricsTab()
        val fm = main.supportFragmentManager
        waitUntil { fm.all(MetricsSectionFragment::class.java).isNotEmpty() }
        assertEquals(listOf("Newest", "Following", "Macro", "Markets", "Industry"), titles(main))
        val left = fm.all(MetricsSecondLevelFragment::class.java).single().requireView().findViewById<RecyclerView>(R.id.rvSecondLevel)
        waitUntil { left.childCount == 6 }
        assertEquals(listOf("Prices", "Employment", "Stocks", "Commodities", "Energy", "Transport"), rows(left))
        val section = list(fm.all(MetricsSectionFragment::class.java).first())
        waitUntil { rows(section).size >= 2 }
        // Row 0 is "Economy" and row 1 is the first chart, which is why getChildAt(1) is used for
        // the chart and its buttons below.
        assertEquals(listOf("Economy", "Consumer price index"), rows(section))
        assertTrue(section.getChildAt(1).findViewById<LineChart>(R.id.lcMetrics).isShown)
        // logged out, Follow opens the login screen and follows nothing
        section.getChildAt(1).findViewById<View>(R.id.tvFollow).performClick()
        // peek leaves the intent in the queue, so started() on the next line still returns the
        // login intent.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(LoginByPhoneActivity::class.java.name, started()?.component?.className)
        section.getChildAt(1).performClick()
        // A click on the row itself, not on its follow button, starts the detail screen with
        // BUNDLE_METRICS_ID 1.
        val detail = started()!!
        assertEquals(MetricsDetailActivity::class.java.name, detail.component?.className)
        assertEquals(1, detail.getIntExtra("BUNDLE_METRICS_ID", 0))
        // a category title switches the shared page to that category's first child
        views(main.findViewById(R.id.magicMetrics)).first { it is TextView && it.text == "Markets" }.performClick()
        // In the left list order Prices is 0, Employment 1 and Stocks 2, so index 2 is Stocks, the
        // first child of Markets.
        waitUntil { main.findViewById<ViewPager>(R.id.vpMetricsSecondLevel).currentItem == 2 }
        // Index [2] relies on all() returning the section fragments in pager order.
        val stocks = list(fm.all(MetricsSectionFragment::class.java)[2])
        waitUntil { rows(stocks).size >= 2 }
        assertEquals(listOf("Finance", "Stock index"), rows(stocks).take(2))
        // pulling the section down opens the previous sibling category, up the next one
        val pull = fm.all(MetricsSectionFragment::class.java)[2].requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // autoRefresh starts the refresh animation, and idling the main looper for two seconds
        // lets it finish before the pager change is awaited.
        pull.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // From Stocks at index 2, a refresh moves to 1 (Employment) and the load-more below moves
        // to 3 (Commodities).
        waitUntil { main.findViewById<ViewPager>(R.id.vpMetricsSecondLevel).currentItem == 1 }
        pull.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil { main.findViewById<ViewPager>(R.id.vpMetricsSecondLevel).currentItem == 3 }
    }

    @Test
    fun closingTheMetricsTabWhileItLoadsCrashesNothing() {
        closeWhileLoading(MetricsFragment(), MetricsSecondLevelFragment())
    }

    @Test
    fun recommendChecksStayWithTheirChartsWhenRowsAreRecycled() {
        val follow = listIn(metricsTab(), 9998)
        waitUntil { rows(follow).size == 4 }
        // A click on the row toggles its check: Unemployment rate turns unchecked while Consumer
        // price index stays checked.
        row(follow, "Unemployment rate").performClick()
        // with no cache, scrolling away and back rebinds the first row's holders the other way round
        follow.setItemViewCacheSize(0)
        // Only the scroll matters here: it detaches the first rows, so they are bound again when
        // the list returns to position 0.
        oneKeyFollow(follow)
        follow.scrollToPosition(0)
        waitUntil { rows(follow).size == 4 }
        // After the rebind each checkbox must still show its own chart's state, not the state of
        // the holder it was bound into.
        assertFalse(row(follow, "Unemployment rate").findViewById<CheckBox>(R.id.cbFollow).isChecked)
        assertTrue(row(follow, "Consumer price index").findViewById<CheckBox>(R.id.cbFollow).isChecked)
    }

    @Test
    fun draggedCategoryOrderIsSavedAndReusedOnlyForTheSameSet() {
        val main = metricsTab()
        waitUntil { titles(main).size == 5 }
        main.supportFragmentManager.all(MetricsFragment::class.java).single().requireView()
            .findViewById<View>(R.id.btnMetricsCategory).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val grid = dialog.findViewById<RecyclerView>(R.id.rvDragSort)!!
        // The grid holds three items, while the tab shows five titles: Newest and Following are
        // not part of the drag order.
        waitUntil { grid.childCount == 3 }
        // what the ItemTouchHelper reports for a drag of Macro onto Industry and the drop
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(grid.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        val macro = grid.findViewHolderForAdapterPosition(0)!!
        // Moving position 0 (Macro) onto position 2 (Industry) turns Macro, Markets, Industry into
        // Markets, Industry, Macro.
        callback.onMove(grid, macro, grid.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(grid, macro)
        dialog.dismiss()
        val dragged = listOf("Newest", "Following", "Markets", "Industry", "Macro")
        waitUntil { titles(main) == dragged }
        // A new MainActivity loads the order saved by the drag.
        val again = metricsTab()
        waitUntil { titles(again).size == 5 }
        assertEquals(dragged, titles(again))
        // a saved order for another set of categories is not used
        val saved = SPUtils.getInstance("app_def_sp", 0).get("SP_KEY_METRICS_CATEGORIES", "") as String
        SPUtils.put("SP_KEY_METRICS_CATEGORIES", saved.replace("\"Markets\"", "\"Bourses\""))
        val other = metricsTab()
        waitUntil { titles(other).size == 5 }
        // With a set that does not match, the tab keeps the server's order.
        assertEquals(listOf("Newest", "Following", "Macro", "Markets", "Industry"), titles(other))
    }

    @Test
    fun newestListShowsLatestChartsFirstAndOpensDetail() {
        val newest = listIn(metricsTab(), 999)
        waitUntil { rows(newest).size >= 2 }
        assertEquals(listOf("Bond yield", "Freight volume"), rows(newest).take(2))
        row(newest, "Freight volume").performClick()
        // The row for Freight volume starts the detail screen with metric id 7.
        assertEquals(7, started()!!.getIntExtra("BUNDLE_METRICS_ID", 0))
    }

    @Test
    fun valuesKeepTheirFractionInTheListAndDetail() {
        // bond yield ends at 15000, freight volume at 12345678.91
        reseed { seed ->
            val charts = seed.getAsJsonArray("charts")
            // reseed changes the served data before any screen is built, and the value added at
            // the end becomes each chart's last value.
            charts[7].asJsonObject.getAsJsonObject("series").getAsJsonArray("values").add(15000)
            charts[6].asJsonObject.getAsJsonObject("series").getAsJsonArray("values").add(12345678.91)
        }
        val newest = listIn(metricsTab(), 999)
        waitUntil { rows(newest).size >= 2 }
        // 15000 is shown in the list as 15000 / 10000 = 1.50 with the 万 unit and the chart's %
        // suffix, keeping two decimals.
        assertEquals("1.50万%", row(newest, "Bond yield").findViewById<TextView>(R.id.tvLast).text.toString())
        val a = detail(7)
        waitUntil { a.findViewById<TextView>(R.id.tvLast).text.isNotEmpty() }
        // The detail screen shows the full value with grouping separators and both decimals,
        // followed by the unit Mt.
        assertEquals("12,345,678.91Mt", a.findViewById<TextView>(R.id.tvLast).text.toString())
        // formatNumber(15600) gives 15600 / 10000 = 1.56 with a w suffix.
        assertEquals("1.56w", ToolUtil.formatNumber(15600))
    }

    @Test
    fun followTabRecommendsUntilOneKeyFollowThenShowsFollowed() {
        val follow = listIn(metricsTab(), 9998)
        waitUntil { rows(follow).size == 4 }
        assertEquals(listOf("Consumer price index", "Unemployment rate", "Stock index", "Crude oil price"), rows(follow))
        // A recommendation can start checked: Stock index is checked as soon as the list loads.
        assertTrue(row(follow, "Stock index").findViewById<CheckBox>(R.id.cbFollow).isChecked)
        // logged out, one-key follow opens the login screen
        val oneKey = oneKeyFollow(follow)
        assertTrue(oneKey.isShown)
        oneKey.performClick()
        assertEquals(LoginByPhoneActivity::class.java.name, started()?.component?.className)

        // After login a new metrics tab is built, so the follow list loads again for the logged-in
        // user.
        login()
        val again = listIn(metricsTab(), 9998)
        waitUntil { rows(again).size == 4 }
        row(again, "Unemployment rate").performClick()
        assertFalse(row(again, "Unemployment rate").findViewById<CheckBox>(R.id.cbFollow).isChecked)
        oneKeyFollow(again).performClick()
        // One-key follow follows only the checked rows, so with Unemployment rate unchecked the
        // list changes to the three followed metrics.
        waitUntil { rows(again) == listOf("Consumer price index", "Stock index", "Crude oil price") }
        // Id 3 is Stock index, as the detail test shows; it must be followed on the server, while
        // id 2 must not be.
        assertTrue(followedOnServer(3))
        assertFalse(followedOnServer(2))
        // Once a row is followed, its checkbox is no longer shown.
        assertFalse(row(again, "Stock index").findViewById<CheckBox>(R.id.cbFollow).isShown)
    }

    @Test
    fun oneKeyFollowReportsAFailedReloadOfTheUser() {
        login()
        val follow = listIn(metricsTab(), 9998)
        waitUntil { rows(follow).size == 4 }
        val oneKey = oneKeyFollow(follow)
        // a server that takes the follow but fails the user's reload
        val busy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        busy.createContext("/") { ex ->
            val body = (if (ex.requestURI.path.endsWith("batch_follow")) "{\"code\":200}" else "{\"code\":500,\"message\":\"Server busy.\"}").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        busy.start()
        try {
            // The api.base.url property is changed only after the follow list has loaded from the
            // usual server.
            System.setProperty("api.base.url", "http://127.0.0.1:${busy.address.port}/api/")
            oneKey.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Server busy." }
        } finally {
            // stop(0) shuts the local server down at once, even when the wait above fails.
            busy.stop(0)
        }
    }

    @Test
    fun myFollowsListUnfollowsAndEmpties() {
        login()
        // The follow is made through ApiRepository directly, so the screen opens with exactly one
        // followed metric.
        runBlocking { ApiRepository.followMetrics(3) }
        val activity = Robolectric.buildActivity(MyFollowedMetricsActivity::class.java).setup().get()
        val mine = list(activity.supportFragmentManager.all(MetricsListFragment::class.java).single())
        // Idles the main looper for one second before rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { rows(mine) == listOf("Stock index") }
        // On this screen the row's tvFollow unfollows the metric and removes its row.
        row(mine, "Stock index").findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { rows(mine).isEmpty() }
        assertFalse(followedOnServer(3))
        // The empty-state text is searched among all TextViews of the activity's window.
        assertTrue(texts(activity.window.decorView).contains("You have not followed any metrics yet"))
    }

    @Test
    fun detailShowsValueChartsIntervalsAndPosts() {
        val a = detail(3)
        val line = a.findViewById<LineChart>(R.id.lcMetrics)
        waitUntil { line.data != null }
        assertEquals("Stock index", a.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("20 followers", a.findViewById<TextView>(R.id.tvFollowCount).text.toString())
        assertEquals("4,114.16pt", a.findViewById<TextView>(R.id.tvLast).text.toString())
        // The line chart first shows 90 entries; tvAddInterval below brings it down to 30, and
        // tvInterval brings it back to 90.
        assertEquals(90, line.data.entryCount)
        assertEquals("-0.14%", a.findViewById<TextView>(R.id.tvChange).text.toString())
        // Only the label prefix is fixed; the time that follows depends on the data.
        assertTrue(a.findViewById<TextView>(R.id.tvLastUpdateTime).text.matches(Regex("Last updated: \\S.*")))
        assertTrue(texts(a.findViewById(R.id.tvDesc)).contains("Broad market index, daily close."))
        val kline = a.findViewById<View>(R.id.lcKlineMetrics)
        assertTrue(line.isShown && kline.isShown)
        val cbKline = a.findViewById<View>(R.id.icDoubleChart).findViewById<CheckBox>(R.id.cbKlineChart)
        cbKline.performClick()
        // Unchecking cbKline hides the kline chart, and checking it again shows it.
        assertFalse(cbKline.isChecked || kline.isShown)
        cbKline.performClick()
        assertTrue(kline.isShown)
        a.findViewById<View>(R.id.llBarChart).performClick()
        // llBarChart replaces the line chart with bcMetrics, and llLineChart switches back.
        assertTrue(a.findViewById<View>(R.id.bcMetrics).isShown && !line.isShown)
        a.findViewById<View>(R.id.llLineChart).performClick()
        assertTrue(line.isShown)
        a.findViewById<View>(R.id.tvAddInterval).performClick()
        waitUntil { line.data.entryCount == 30 }
        a.findViewById<View>(R.id.tvInterval).performClick()
        waitUntil { line.data.entryCount == 90 }
        // Related posts are loaded into flPosts and found by their text.
        waitUntil { texts(a.findViewById(R.id.flPosts)).contains("Stock index: the index closed at a new high.") }
    }

    @Test
    fun detailFollowIsLoginGatedAndUpdatesTheFollowTab() {
        val out = detail(7)
        waitUntil { out.findViewById<TextView>(R.id.tvName).text == "Freight volume" }
        // A chart without a kline has no second series.
        waitUntil { out.findViewById<LineChart>(R.id.lcMetrics).data != null }
        assertFalse(out.findViewById<View>(R.id.icDoubleChart).isShown || out.findViewById<View>(R.id.lcKlineMetrics).isShown)
        out.findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(LoginByPhoneActivity::class.java.name, started()?.component?.className)

        login()
        // Logging in alone does not follow metric 7.
        assertFalse(followedOnServer(7))
        val main = metricsTab()
        val follow = listIn(main, 9998)
        waitUntil { rows(follow).size == 4 }
        val section = list(main.supportFragmentManager.all(MetricsSectionFragment::class.java).first())
        waitUntil { rows(section).size >= 2 }
        // A follow from the section row updates the follow list in the same MainActivity without
        // building a new one.
        row(section, "Consumer price index").findViewById<View>(R.id.tvFollow).performClick()
        waitUntil { rows(follow) == listOf("Consumer price index") }
        assertTrue(followedOnServer(1))
        // Once the row is followed, its follow button is no longer shown.
        assertFalse(row(section, "Consumer price index").findViewById<View>(R.id.tvFollow).isShown)
        val a = detail(7)
        val button = a.findViewById<TextView>(R.id.tvFollow)
        waitUntil { a.findViewById<TextView>(R.id.tvName).text == "Freight volume" }
        // The detail screen shows a rise with an explicit plus sign.
        assertEquals("+1.17%", a.findViewById<TextView>(R.id.tvChange).text.toString())
        button.performClick()
        waitUntil { button.text == "Following" }
        assertTrue(followedOnServer(7))
        // Compared as sets because the order of the two followed rows is not fixed.
        waitUntil { rows(follow).toSet() == setOf("Consumer price index", "Freight volume") }
        button.performClick()
        waitUntil { button.text == "Follow" }
        assertFalse(followedOnServer(7))
        waitUntil { rows(follow) == listOf("Consumer price index") }
        // the top button (shown for metrics without a trend) follows and unfollows the same way
        val top = a.findViewById<TextView>(R.id.tvFollowTop)
        top.performClick()
        // Both buttons change together after one tap, so they reflect the same follow state.
        waitUntil { top.text == "Following" && button.text == "Following" }
        assertTrue(followedOnServer(7))
        top.performClick()
        waitUntil { top.text == "Follow" }
        assertFalse(followedOnServer(7))
    }
}
