/*
 * Runs the intercom call flow with SIP registered in the Linphone core that Factory.instance()
 * returns. It checks registration with the stored credentials and a new registration after a boot
 * broadcast below API 35. It also checks that an incoming call opens CallActivity with live video,
 * and that answer, reject and a second call reach the core. The last two cases are a 30 s ring
 * limit and the door button.
 */
package info.talvelia.presentation.call

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Looper
import java.time.Duration
import org.robolectric.util.ReflectionHelpers
import soft.eac.sipservice.SipService
import android.widget.Button
import info.talvelia.AppHost
import info.talvelia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.linphone.core.Call
import org.linphone.core.Factory
import org.linphone.core.Reason
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import soft.eac.sipservice.SipManager
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowSettings
import soft.eac.customviews.ViewSwitcherView

@RunWith(RobolectricTestRunner::class)
class CallJobTest {
    @get:Rule
    val host = AppHost()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // SipManager outlives the test's activities, so stopping it here keeps one test's
        // registration out of the next.
        SipManager.stop()
    }

    /**
     * SIP as the app starts it: the main screen, with the overlay and audio permissions granted,
     * loads the account's sip/credentials and registers it with the Linphone stand-in.
     */
    private fun startSip() {
        ShadowSettings.setCanDrawOverlays(true)
        host.startSignedIn("ivanov")
        host.waitFor { SipManager.isOnlineSip }
        assertTrue("the account registers", SipManager.isOnlineSip)
    }

    @Test
    fun theMainScreenStartsSipWithTheAccountsStoredCredentials() {
        startSip()
        val stored = runBlocking { UserLocalStorageRealm().getSipConfig() }
        assertEquals("1001", stored?.userName)
        // The identity registered with the core has the same user name as the stored SIP config.
        assertEquals("1001", Factory.instance().lastCore!!.defaultAccount!!.params.identityAddress!!.username)
    }

    @Test
    fun bootBelowApi35ResumesTheStoredSipAccount() {
        startSip()
        // Power off: the service ends without the app clearing what SipManager stored.
        (host.services[SipService::class.java] as SipService).stop()
        // Waits for the registration to drop, so a later online state can only come from the boot
        // broadcast.
        host.waitFor { !SipManager.isOnlineSip }
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to 34 only for the broadcast, to take the branch below API 35. The
        // finally block restores it so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 34)
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            host.waitFor { SipManager.isOnlineSip }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertTrue("the stored account registers again", SipManager.isOnlineSip)
    }

    @Test
    fun anIncomingCallOpensTheCallScreenAndAnswerAndRejectReachTheCall() {
        startSip()
        // receiveCall makes the core report an incoming call from camera 101's address, and the
        // app answers that by opening CallActivity.
        val call = Factory.instance().lastCore!!.receiveCall("sip:101@127.0.0.1")
        val screen = host.waitForActivity(CallActivity::class.java)
        // The intercom camera's video plays in place of its preview.
        host.waitFor(15_000) { host.playback("INTERCOM_LIVE")?.isPlaying() == true }
        val link = host.playback("INTERCOM_LIVE")?.source?.link.orEmpty()
        // The link must be an RTSP link to the caller's camera, and the preview image is hidden
        // while it plays.
        assertTrue(link, link.startsWith("rtsp://") && "/live/cam101" in link)
        assertTrue("playing", host.playback("INTERCOM_LIVE")!!.isPlaying())
        assertTrue("preview hidden", screen.findViewById<android.view.View>(R.id.ivPreview).visibility != android.view.View.VISIBLE)

        val accept = screen.findViewById<ViewSwitcherView>(R.id.vsvAcceptContainer)
        // Accepting moves the call to StreamsRunning, the state in which media flows.
        accept.performClick()
        host.waitFor { call.state == Call.State.StreamsRunning }
        assertEquals(Call.State.StreamsRunning, call.state)

        // A second call while one is shown is ended at once (and queued as missed).
        val second = Factory.instance().lastCore!!.receiveCall("sip:104@127.0.0.1")
        // Released with Reason.Declined shows that the second call was refused at once and not
        // left ringing.
        host.waitFor { second.state == Call.State.Released }
        assertEquals(Reason.Declined, second.declineReason)

        // The cancel control ends the answered call.
        screen.findViewById<ViewSwitcherView>(R.id.vsvCancelContainer).performClick()
        host.waitFor { call.state == Call.State.Released }
        assertEquals(Call.State.Released, call.state)

        // With no call left, the queued one is posted as missed, and its tap leads to that camera.
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // The missed-call notification's content intent carries the second caller's id, 104, as
        // cameraId.
        host.waitFor { notifications.allNotifications.any { it.channelId == "channel_missed_calls" } }
        val missed = notifications.allNotifications.single { it.channelId == "channel_missed_calls" }
        assertEquals("104", shadowOf(missed.contentIntent).savedIntent.getStringExtra("cameraId"))
    }

    @Test
    fun anUnansweredCallIsRejectedAfterThirtySeconds() {
        startSip()
        val call = Factory.instance().lastCore!!.receiveCall("sip:101@127.0.0.1")
        host.waitForActivity(CallActivity::class.java)
        // The looper clock is moved by hand. At 25 s the call still rings, and 6 s more, 31 s in
        // all, passes the 30 s limit, after which the call is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertEquals("still ringing", Call.State.IncomingReceived, call.state)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        host.waitFor { call.state == Call.State.Released }
        assertEquals(Call.State.Released, call.state)
    }

    @Test
    fun theDoorButtonOnTheCallScreenOpensTheDoor() {
        startSip()
        Factory.instance().lastCore!!.receiveCall("sip:101@127.0.0.1")
        val screen = host.waitForActivity(CallActivity::class.java)
        // Waits 2 s for the call screen to load, because tap asserts that the door control is
        // shown at a size.
        host.waitFor(2_000)
        AppHost.tap(screen.findViewById<ViewSwitcherView>(R.id.vsvOpenDoor))
        host.waitFor { host.backend.openedDoors.isNotEmpty() }
        // The backend records exactly one door-open request, for the door of camera 101.
        assertEquals(listOf("101/d1a0c5e2-0001"), host.backend.openedDoors)
    }
}
