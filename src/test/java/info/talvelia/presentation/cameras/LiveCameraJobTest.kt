/*
 * Exercises the live camera screen under Robolectric. It covers opening the screen from the list
 * or by intent, which link the "PLAYBACK_LIVE" player gets, the notification and HD/SD toggles,
 * the strip of other cameras, fallback on failure and the navigation buttons. openLive builds its
 * intent from a main activity, so each test signs in first. assertPlays is the shared check that a
 * link is playing and the player's views are in their playing state. Most waits poll AppHost until
 * a condition holds, and Robolectric's shadows report toasts and started activities.
 */
package info.talvelia.presentation.cameras

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.cameras.list.CameraListItemView
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.players.CameraPlayerPreview
import org.robolectric.shadows.ShadowToast
import info.talvelia.domain.models.data.CamEvent
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.detail.common.ButtonsPanel
import info.talvelia.presentation.events.EventListFragment
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.settings.CamSettingsActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveCameraJobTest {
    @get:Rule
    val host = AppHost()

    /** That camera's live screen, opened from this screen as the app opens it. */
    private fun MainActivity.openLive(camId: String): LiveCameraActivity {
        host.start(LiveCameraActivity::class.java, LiveCameraActivity.intent(this, camId))
        return host.waitForActivity(LiveCameraActivity::class.java)
    }

    /**
     * The live player plays that link as a user sees it: preview and loading hidden, HD and
     * screenshot buttons on, no fallback toast; and it still plays 20 s later.
     */
    private fun assertPlays(live: LiveCameraActivity, link: String) {
        host.waitFor(15_000) { host.playback("PLAYBACK_LIVE")?.isPlaying() == true }
        val playback = host.playback("PLAYBACK_LIVE")!!
        assertEquals(link, playback.source?.link)
        assertTrue("playing", playback.isPlaying())
        // No toast at all means the player did not fall back to another stream.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        val player = live.findViewById<View>(R.id.playerView)
        assertEquals(View.GONE, player.findViewById<View>(R.id.cameraPreview).visibility)
        assertEquals(View.GONE, player.findViewById<View>(R.id.buffer_bar).visibility)
        val panel = live.findViewById<info.talvelia.presentation.cameras.players.PlayerControlPanel>(R.id.pcpPanel)
        assertTrue("HD on", panel.HD.isEnabled)
        assertTrue("screenshot on", panel.screenShot.isEnabled)
        host.waitFor(20_000)
        // The same playback object must still be playing after 20 s. A restart would replace it
        // and fail the identity check.
        assertTrue("still playing", playback === host.playback("PLAYBACK_LIVE") && playback.isPlaying())
    }

    @Test
    fun tappingACameraPlaysItsSignedLiveStream() {
        val main = host.startSignedIn("ivanov")
        host.waitFor(2_000)
        val item = AppHost.itemShowing(main.findViewById<RecyclerView>(R.id.rvList), CameraListItemView::class.java, "Двор")
        item.performClick()
        val live = host.waitForActivity(LiveCameraActivity::class.java)
        host.waitFor { host.playback("PLAYBACK_LIVE")?.source != null }
        // A live link is the backend's host before "/mobile/" plus the camera's HLS path, with the
        // camera's signature as the query.
        val camera = host.backend.baseUrl.substringBefore("/mobile/") + "/live/cam102/index.m3u8"
        assertEquals("Двор", live.supportActionBar?.title)
        assertPlays(live, "$camera?sig102")
    }

    @Test
    fun theBellSetsTheCamerasNotificationsAndHdSdIsKeptPerCamera() {
        val live = host.startSignedIn("ivanov").openLive("102")
        val bell = live.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.item_notification)
        val wasOn = bell.isChecked
        live.onOptionsItemSelected(bell)
        host.waitFor { host.backend.silenced.containsKey(102) }
        // The backend gets "0" for camera 102 when the bell was checked before the tap and "1"
        // when it was not.
        assertEquals(if (wasOn) "0" else "1", host.backend.silenced[102])

        val type = info.talvelia.common.utils.StorageUtils.getStreamType("102")
        // Yields a link only while its playback is playing, so waits on it skip the moment when a
        // stream is switching.
        val link = { host.playback("PLAYBACK_LIVE")?.takeIf { it.isPlaying() }?.source?.link }
        host.waitFor { link() != null }
        val before = link()
        // A tap on the video brings up the player's controls.
        val video = live.findViewById<View>(R.id.flVideoContainerPortrait)
        val now = android.os.SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at one point make a tap. The tap shows the control panel,
        // which has to be visible before its HD button is tapped.
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        video.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 50f, 50f, 0))
        host.waitFor(400)
        AppHost.tap(live.findViewById<info.talvelia.presentation.cameras.players.PlayerControlPanel>(R.id.pcpPanel).HD)
        host.waitFor { link().let { it != null && it != before } }
        // The stored stream type for 102 has to change, which shows the choice is kept per camera.
        assertEquals(true, info.talvelia.common.utils.StorageUtils.getStreamType("102") != type)
        val camera = host.backend.baseUrl.substringBefore("/mobile/") + "/live/cam102"
        // Compared as sets because the starting stream may be either quality. The "_sub" path is
        // the other one.
        assertEquals("HD and SD", setOf("$camera/index.m3u8?sig102", "${camera}_sub/index.m3u8?sig102"), setOf(before, link()))
    }

    @Test
    fun theStripOfTheOtherCamerasSwitchesThePlayer() {
        val live = host.startSignedIn("ivanov").openLive("102")
        host.waitFor { host.playback("PLAYBACK_LIVE")?.source?.link?.contains("cam102") == true }
        val strip = live.findViewById<RecyclerView>(R.id.ervCameras)
        val cameras = { (strip.adapter as soft.eac.appmvptemplate.tools.ABaseListAdapter<*, *>).getData()
            .map { (it as info.talvelia.domain.models.data.Camera).camId } }
        assertEquals(listOf("101", "102", "103", "104"), cameras().sortedBy { it })
        // The strip is measured and laid out 8000 px wide so every camera gets a view holder.
        // Without that, findViewHolderForAdapterPosition can return null and the tap throws.
        val pick = { camId: String ->
            strip.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            strip.layout(0, 0, 8000, 300)
            AppHost.tap(strip.findViewHolderForAdapterPosition(cameras().indexOf(camId))!!.itemView)
            host.waitFor { host.playback("PLAYBACK_LIVE")?.source?.link?.contains("cam$camId") == true }
        }
        val server = host.backend.baseUrl.substringBefore("/mobile/").substringAfter("://")
        pick("103")
        assertEquals("Парковка", live.supportActionBar?.title)
        // Camera 103 is served over wss and 101 over rtsp, so the switches cover both link
        // schemes.
        assertPlays(live, "wss://$server/live/cam103?sig103")
        pick("101")
        assertPlays(live, "rtsp://$server/live/cam101?sig101")
    }

    @Test
    fun aStreamThatKeepsFailingFallsBackStepByStepThenShowsTheErrorPlaceholder() {
        host.backend.videoServerUp = false
        val live = host.startSignedIn("ivanov").openLive("102")
        val preview = live.findViewById<View>(R.id.playerView).findViewById<CameraPlayerPreview>(R.id.cameraPreview)
        // With the video server down, each try fails: without audio, then the old stream, then the error.
        host.waitFor(30_000) { preview.liveStatus == Camera.LiveStatus.ERROR }
        // The ERROR status, the error icon and the player_error toast are the end state once every
        // fallback has failed.
        assertEquals(Camera.LiveStatus.ERROR, preview.liveStatus)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ivError).visibility)
        assertEquals(live.getString(R.string.player_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theButtonsOpenTheDoorTheArchiveTheSettingsAndTheEventsOfThatCamera() {
        val main = host.startSignedIn("ivanov")
        val master = main.openLive("102")
        master.onOptionsItemSelected(master.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.item_settings))
        val settings = shadowOf(master).nextStartedActivity
        assertEquals(CamSettingsActivity::class.java.name, settings.component?.className)
        // The settings menu item starts CamSettingsActivity with the camera id under
        // "ARG_CAMERA_ID".
        assertEquals("102", settings.getStringExtra("ARG_CAMERA_ID"))

        val live = main.openLive("101")
        host.openDoor(live.findViewById(R.id.btnOpenDoor))
        // Only the door tapped on camera 101's screen is recorded.
        assertEquals(listOf("101/d1a0c5e2-0001"), host.backend.openedDoors)

        AppHost.tap(live.findViewById<ButtonsPanel>(R.id.buttonsPanel).btnArchive)
        val archive = shadowOf(live).nextStartedActivity
        assertEquals(ArchiveCameraActivity::class.java.name, archive.component?.className)
        assertEquals("101", archive.getStringExtra("cameraId"))

        // A turn of the screen opens the archive no second time.
        val turned = host.recreate()
        // Nothing is started by the recreated activity, so the restored state does not replay the
        // archive request.
        assertEquals(null, shadowOf(turned).nextStartedActivity)

        AppHost.tap(turned.findViewById<View>(R.id.btnEvents))
        val events = host.waitForActivity(MainActivity::class.java)
        host.waitFor { events.supportFragmentManager.fragments.any { it is EventListFragment } }
        val fragment = events.supportFragmentManager.fragments.filterIsInstance<EventListFragment>().single()
        host.waitFor { fragment.adapter.getData().any { it is CamEvent } }
        // The events screen opened from camera 101 holds only that camera's events.
        assertTrue(fragment.adapter.getData().filterIsInstance<CamEvent>().all { it.cameraId == 101 })
    }
}
