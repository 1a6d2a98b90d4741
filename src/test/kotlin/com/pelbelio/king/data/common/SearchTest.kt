/*
 * Robolectric tests for the search screen and the demand form, checked through toasts and the
 * demands recorded by server from AppTest. The first test starts at the topic tab's search entry,
 * which sends a logged-out user to phone login. After login() it opens SearchActivity, whose
 * title-bar field drives two lists at once: metrics in MetricsListFragment and topics in
 * TopicListV2Fragment. Keywords are typed one after another with idle gaps, and the last keyword
 * matches no topic, which shows the demand form inside the topic list. The second test walks
 * SubmitDemandActivity through its two empty-field checks, a server refusal while logged out, and
 * a successful send.
 */
package com.pelbelio.king.data.common

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.R
import com.pelbelio.king.data.topic.idleFor
import com.pelbelio.king.data.topic.app
import com.pelbelio.king.data.topic.tap
import com.pelbelio.king.data.topic.fragment
import com.pelbelio.king.data.topic.nextStarted
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.common.SearchActivity
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.pelbelio.king.data.ui.metrics.MetricsListFragment
import com.pelbelio.king.data.ui.mine.SubmitDemandActivity
import com.pelbelio.king.data.ui.topic.TopicListV2Fragment
import com.pelbelio.king.data.ui.topic.TopicV2Fragment
import com.zenletor.core.widget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class SearchTest : AppTest() {

    @Test
    fun searchIsLoginGatedAndTypingSearchesMetricsAndTopics() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until a TopicV2Fragment with a created view exists, because requireView on the
        // next line throws before that.
        waitUntil { main.fragment(TopicV2Fragment::class.java) { it.view != null } != null }
        val tvSearch = main.fragment(TopicV2Fragment::class.java)!!.requireView().findViewById<View>(R.id.tvSearch)
        // The result is discarded; this takes any earlier started intent off the queue, so the
        // next read returns the intent the tap starts.
        nextStarted()
        tap(tvSearch)
        assertEquals(LoginByPhoneActivity::class.java.name, nextStarted()?.component?.className)
        // After login() the same search view opens SearchActivity, and the intent it starts builds
        // the screen below.
        login()
        tap(tvSearch)
        val a = Robolectric.buildActivity(SearchActivity::class.java, nextStarted()!!).setup().get()
        val metrics = a.fragment(MetricsListFragment::class.java)!!
        val topics = a.fragment(TopicListV2Fragment::class.java)!!
        val bar = a.findViewById<TitleBar>(R.id.titleBar)
        val search = bar.centerSearchEditText
        // The title bar shows the search field with its hint, and the close text.
        assertTrue(search.isShown && bar.rightTextView.isShown)
        assertEquals(app.getString(R.string.search_hint), search.hint.toString())
        // The keyboard's search key refuses an empty keyword.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(app.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast())
        // The header's demand link opens the demand screen.
        a.findViewById<View>(R.id.tvSubmitDemand).performClick()
        assertEquals(SubmitDemandActivity::class.java.name, nextStarted()?.component?.className)

        search.setText("rain")
        // The keyword "rain" matches exactly one metric and one topic, and both lists have to
        // update before the test goes on.
        waitUntil { metrics.data.map { it.name } == listOf("Freight volume") && topics.data.map { it.name } == listOf("Grain markets") }
        idleFor(1000)
        // The clear icon empties the field.
        tap(bar.centerSearchRightImageView)
        assertEquals("", search.text.toString())
        idleFor(1000)
        search.setText("jobs")
        waitUntil { topics.data.map { it.name } == listOf("Jobs") }
        // Both lists end their refresh animations before the next keyword (a refresh is not restarted while it runs).
        idleFor(1000)
        search.setText("price")
        // Three metric names contain "price" and no topic does, which leads to the empty-topic
        // branch checked below.
        waitUntil { metrics.data.size == 3 && topics.data.isEmpty() }
        assertEquals(listOf("Consumer price index", "Gold price", "Crude oil price"), metrics.data.map { it.name })
        // No topic matches: the topic page offers the demand form instead.
        val form = topics.requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
        assertEquals(View.VISIBLE, form.visibility)
        // The metrics page has its own svSubmitDemand, which stays hidden while the topic page
        // shows the form.
        assertEquals(View.GONE, metrics.requireView().findViewById<View>(R.id.svSubmitDemand).visibility)
        form.findViewById<EditText>(R.id.etContent).setText("Price of copper")
        form.findViewById<EditText>(R.id.etWeChat).setText("wx_demo")
        form.findViewById<View>(R.id.tvSubmitDemand).performClick()
        // A submit from the search page reaches the server once and then finishes the whole
        // SearchActivity, not only the form.
        waitUntil { server.demands.size == 1 }
        assertEquals("Price of copper", server.demands[0].get("content").asString)
        waitUntil { a.isFinishing }
        // The close text closes the screen.
        Robolectric.buildActivity(SearchActivity::class.java).setup().get().run {
            findViewById<TitleBar>(R.id.titleBar).rightTextView.performClick()
            assertTrue(isFinishing)
        }
    }

    @Test
    fun submitDemandValidatesShowsServerErrorsThenSends() {
        val a = Robolectric.buildActivity(SubmitDemandActivity::class.java).setup().get()
        val submit = a.findViewById<View>(R.id.tvSubmitDemand)
        // The fields are checked in order: an empty content is reported before the WeChat field is
        // looked at.
        tap(submit)
        assertEquals(app.getString(R.string.tips_submit_demand_content_empty), ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.etContent).setText("Freight rates by route")
        tap(submit)
        assertEquals(app.getString(R.string.tips_submit_demand_we_chat_empty), ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.etWeChat).setText("wx_demo")
        // Logged out, the server refuses and its message is shown; the form stays open.
        tap(submit)
        // The toast shows the server's own message as it was sent.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Authentication credentials were not provided." }
        assertTrue(!a.isFinishing && server.demands.isEmpty())

        login()
        tap(submit)
        waitUntil { server.demands.size == 1 }
        val demand = server.demands[0]
        assertEquals("Freight rates by route", demand.get("content").asString)
        assertEquals("wx_demo", demand.get("wechat").asString)
        // metrics_type must equal the localized submit_demand_type_question string, so the
        // expected value comes from resources.
        assertEquals(app.getString(R.string.submit_demand_type_question), demand.get("metrics_type").asString)
        waitUntil { a.isFinishing }
        // The success toast is the latest one once the screen has started finishing.
        assertEquals(app.getString(R.string.submit_demand_success), ShadowToast.getTextOfLatestToast())
    }
}
