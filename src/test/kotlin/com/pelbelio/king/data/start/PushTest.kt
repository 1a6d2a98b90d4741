/*
 * Feeds push messages to the push intent service and to the push landing activity, and checks
 * where each message type leads. targets maps a payload type to the screen and int extra it must
 * open, and payload builds the JSON the app reads, with the id under params. The first test reads
 * each posted notification and the intent behind its content PendingIntent. The second clears the
 * app's activity stack by reflection, so the landing activity acts as in a new process. It then
 * checks the started activities in the order they were started.
 */
package com.pelbelio.king.data.start

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage
import com.pelbelio.king.data.AppTest
import com.pelbelio.king.data.push.GeTuiIntentService
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.getui.GeTuiPushActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.ui.topic.TopicDetailActivity
import com.zenletor.core.common.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    /**
     * Types 1 to 3 map to a screen and the extra key that carries the id.
     */
    private val targets = mapOf(
        1 to (SharePostActivity::class.java to "BUNDLE_POST_ID"),
        2 to (MetricsDetailActivity::class.java to "BUNDLE_METRICS_ID"),
        3 to (TopicDetailActivity::class.java to "BUNDLE_TOPIC_ID")
    )

    /**
     * For example payload(3, 2) gives type 3 with params.id 2, which must open TopicDetailActivity
     * with BUNDLE_TOPIC_ID 2.
     */
    private fun payload(type: Int, id: Int) = """{"params":{"id":$id},"title":"Title $type","body":"Body $type","type":$type}"""

    @Test
    fun pushMessagePostsANotificationThatOpensItsTarget() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        for ((type, target) in targets) {
            // Each type gets its own id, 40 plus the type (42 for type 2), so a mixed-up extra
            // would show.
            val message = GTTransmitMessage().apply { payload = payload(type, 40 + type).toByteArray() }
            // transmitIntent wraps the message as the push SDK delivers it, and the service
            // handles it in startCommand.
            Robolectric.buildService(GeTuiIntentService::class.java,
                GTIntentService.transmitIntent(app, GeTuiIntentService::class.java, message)).create().startCommand(0, 1)
            // The last posted notification is the one from this message.
            val n = notifications.allNotifications.last()
            assertEquals("Title $type", n.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("Body $type", n.extras.getString(Notification.EXTRA_TEXT))
            // savedIntent is the intent the PendingIntent would fire when the notification is
            // tapped.
            val open = shadowOf(n.contentIntent).savedIntent
            assertEquals(target.first.name, open.component?.className)
            assertEquals(40 + type, open.getIntExtra(target.second, 0))
        }
        // a message without a payload posts nothing
        val posted = notifications.allNotifications.size
        Robolectric.buildService(GeTuiIntentService::class.java,
            GTIntentService.transmitIntent(app, GeTuiIntentService::class.java, GTTransmitMessage())).create().startCommand(0, 1)
        // The count is unchanged, so the empty message posted nothing.
        assertEquals(posted, notifications.allNotifications.size)
    }

    @Test
    fun pushActivityOpensTheTargetAndPutsTheMainScreenUnderneath() {
        // a fresh process: no screen open (activities of earlier tests are never destroyed)
        (AppManager::class.java.getDeclaredField("activityStack").apply { isAccessible = true }
            .get(AppManager.getManager()) as MutableList<*>).clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), GeTuiPushActivity::class.java)
            .putExtra("PUSH_PAYLOAD", payload(3, 2))
        val push = Robolectric.buildActivity(GeTuiPushActivity::class.java, intent).setup().get()
        // Since the latest start comes out first, the topic screen was started after the main
        // screen, which leaves it on top with the main screen under it.
        val topic = shadowOf(push).nextStartedActivity // the most recent first
        assertEquals(TopicDetailActivity::class.java.name, topic.component?.className)
        assertEquals(2, topic.getIntExtra("BUNDLE_TOPIC_ID", 0))
        assertEquals(MainActivity::class.java.name, shadowOf(push).nextStartedActivity.component?.className)
        // The landing activity finishes once it has routed the message.
        assertTrue(push.isFinishing)
        // a payload of no known type opens the main screen alone
        val unknown = Robolectric.buildActivity(GeTuiPushActivity::class.java, Intent(intent).putExtra("PUSH_PAYLOAD", payload(9, 1))).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(unknown).nextStartedActivity.component?.className)
        // Only the main screen was started for the unknown type.
        assertEquals(null, shadowOf(unknown).nextStartedActivity)

        // With a main screen now on the stack, the next message opens only its target.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val again = Robolectric.buildActivity(GeTuiPushActivity::class.java, Intent(intent).putExtra("PUSH_PAYLOAD", payload(2, 5))).setup().get()
        val metrics = shadowOf(again).nextStartedActivity
        assertEquals(MetricsDetailActivity::class.java.name, metrics.component?.className)
        assertEquals(5, metrics.getIntExtra("BUNDLE_METRICS_ID", 0))
        // No main screen is started this time.
        assertEquals(null, shadowOf(again).nextStartedActivity)
        val empty = Robolectric.buildActivity(GeTuiPushActivity::class.java, Intent(intent).putExtra("PUSH_PAYLOAD", "")).setup().get()
        // An empty payload starts nothing, yet the activity still finishes.
        assertEquals(null, shadowOf(empty).nextStartedActivity)
        assertTrue(empty.isFinishing)
    }
}
