/*
 * Robolectric tests that feed push data maps to FirebaseMessageService as if they came from
 * Firebase, then check what the app does with them. The "path" entry selects the handling:
 * intercom_open may open CallActivity, while intercom_missed and events post notifications on
 * separate channels. Every push sends its timestamp in epoch seconds, and a push that also carries
 * the task id key is reported to the backend as delivered.
 */
package soft.eac.pushes

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import info.talvelia.AppHost
import info.talvelia.presentation.call.CallActivity
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import soft.eac.pushes.native_.FirebaseMessageService

@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    @get:Rule
    val host = AppHost()
    private val app get() = RuntimeEnvironment.getApplication()

    /** Hands the push to the app's messaging service as Firebase does. */
    private fun push(vararg data: Pair<String, String>) {
        // create() runs the service's onCreate before any message reaches it.
        val service = Robolectric.buildService(FirebaseMessageService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("1234@fcm.googleapis.com").setData(mapOf(*data)).build())
        // Each push is followed by a fixed 500 ms wait, so its effects are expected within that
        // time.
        host.waitFor(500)
    }

    /**
     * Epoch seconds as a string, the form in which the timestamp entries are sent.
     */
    private val nowSeconds get() = (System.currentTimeMillis() / 1000).toString()

    @Test
    fun freshIntercomOpenPushOpensTheCallScreenAndAStaleOneIsDropped() {
        val main = host.startSignedIn("ivanov")
        // A timestamp 600 s in the past makes the call stale, so the signed-in main screen must
        // stay on top.
        push("path" to "intercom_open", "id_camera" to "101", "timestamp" to (System.currentTimeMillis() / 1000 - 600).toString())
        assertEquals(main, host.activity)

        push("path" to "intercom_open", "id_camera" to "101", "timestamp" to nowSeconds, "call_id" to "s-1")
        val call = host.waitForActivity(CallActivity::class.java)
        // The id_camera value reaches CallActivity as its ARG_CAMERA_ID extra.
        assertEquals("101", call.intent.getStringExtra("ARG_CAMERA_ID"))
    }

    @Test
    fun missedCallAndEventPushesPostNotificationsOnTheirChannels() {
        // No user is signed in here; the notifications are expected anyway.
        push("path" to "intercom_missed", "id_camera" to "101", "timestamp" to nowSeconds, "title" to "Пропущенный вызов", "body" to "Подъезд 1")
        push("path" to "events", "id_camera" to "102", "id_event" to "77", "timestamp" to nowSeconds, "title" to "Событие", "body" to "Двор")
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Maps each notification's channel to the intent its tap would send.
        val taps = manager.allNotifications.associate { it.channelId to shadowOf(it.contentIntent).savedIntent }
        assertEquals(setOf("channel_missed_calls", "channel_events"), taps.keys)
        assertEquals(LiveCameraActivity::class.java.name, taps["channel_missed_calls"]?.component?.className)
        assertEquals(ArchiveCameraActivity::class.java.name, taps["channel_events"]?.component?.className)
        // Both taps carry id_camera as the cameraId extra, in channel order.
        assertEquals(listOf("101", "102"), listOf(taps["channel_missed_calls"], taps["channel_events"]).map { it?.getStringExtra("cameraId") })
    }

    @Test
    fun aPushWithATaskIdIsReportedDeliveredAndOneWithoutIsNot() {
        host.startSignedIn("ivanov")
        push("path" to "events", "id_camera" to "102", "id_event" to "78", "timestamp" to nowSeconds, "title" to "Событие", "body" to "Двор")
        // Only this push carries the task id, 8812.
        push("path" to "events", "id_camera" to "102", "id_event" to "77", "timestamp" to nowSeconds, "title" to "Событие", "body" to "Двор", "KEY_PUSH_SERVICE__TASK_ID" to "8812")
        host.waitFor(8_000) { host.backend.deliveredTasks.isNotEmpty() }
        // The extra second gives a report for the push without a task id time to arrive, so the
        // exact list check below would catch it.
        host.waitFor(1_000)
        assertEquals(listOf("8812"), host.backend.deliveredTasks)
    }
}
