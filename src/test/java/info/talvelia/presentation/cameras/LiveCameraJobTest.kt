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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveCameraJobTest {
    private lateinit var host: AppHost

    @Before
    fun setUp() {
        host = AppHost().clean()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun tappingACameraPlaysItsSignedLiveStream() {
        val main = host.startSignedIn("ivanov")
        host.waitFor(2_000)
        val item = AppHost.itemShowing(main.findViewById<RecyclerView>(R.id.rvList), CameraListItemView::class.java, "Двор")
        item.performClick()
        val live = host.waitForActivity(LiveCameraActivity::class.java)
        host.waitFor { host.playback("PLAYBACK_LIVE")?.source != null }
        val camera = host.backend.baseUrl.substringBefore("/mobile/") + "/live/cam102/index.m3u8"
        assertEquals("$camera?sig102", host.playback("PLAYBACK_LIVE")?.source?.link)
        assertEquals("Двор", live.supportActionBar?.title)
    }

    @Test
    fun theBellSetsTheCamerasNotificationsAndHdSdIsKeptPerCamera() {
        val main = host.startSignedIn("ivanov")
        host.start(LiveCameraActivity::class.java, LiveCameraActivity.intent(main, "102"))
        val live = host.waitForActivity(LiveCameraActivity::class.java)
        val bell = live.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.item_notification)
        val wasOn = bell.isChecked
        live.onOptionsItemSelected(bell)
        host.waitFor { host.backend.silenced.containsKey(102) }
        assertEquals(if (wasOn) "0" else "1", host.backend.silenced[102])

        val type = info.talvelia.common.utils.StorageUtils.getStreamType("102")
        live.findViewById<info.talvelia.presentation.cameras.players.PlayerControlPanel>(R.id.pcpPanel).HD.performClick()
        host.waitFor(1_000)
        assertEquals(true, info.talvelia.common.utils.StorageUtils.getStreamType("102") != type)
    }

    @Test
    fun theStripOfTheOtherCamerasSwitchesThePlayer() {
        val main = host.startSignedIn("ivanov")
        host.start(LiveCameraActivity::class.java, LiveCameraActivity.intent(main, "102"))
        val live = host.waitForActivity(LiveCameraActivity::class.java)
        host.waitFor { host.playback("PLAYBACK_LIVE")?.source?.link?.contains("cam102") == true }
        val strip = live.findViewById<RecyclerView>(R.id.ervCameras)
        val cameras = (strip.adapter as soft.eac.appmvptemplate.tools.ABaseListAdapter<*, *>).getData()
            .map { (it as info.talvelia.domain.models.data.Camera).camId }
        assertEquals(listOf("101", "102", "103", "104"), cameras.sortedBy { it })
        strip.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 8000, 300)
        strip.findViewHolderForAdapterPosition(cameras.indexOf("103"))!!.itemView.performClick()
        host.waitFor { host.playback("PLAYBACK_LIVE")?.source?.link?.contains("cam103") == true }
        assertEquals(true, host.playback("PLAYBACK_LIVE")?.source?.link?.contains("cam103"))
        assertEquals("Парковка", live.supportActionBar?.title)
    }

    @Test
    fun aStreamThatKeepsFailingFallsBackStepByStepThenShowsTheErrorPlaceholder() {
        val main = host.startSignedIn("ivanov")
        host.start(LiveCameraActivity::class.java, LiveCameraActivity.intent(main, "102"))
        val live = host.waitForActivity(LiveCameraActivity::class.java)
        val preview = live.findViewById<View>(R.id.playerView).findViewById<CameraPlayerPreview>(R.id.cameraPreview)
        // The stand-in has no video server, so each try fails: without audio, then the old stream, then the error.
        host.waitFor(30_000) { preview.liveStatus == Camera.LiveStatus.ERROR }
        assertEquals(Camera.LiveStatus.ERROR, preview.liveStatus)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.ivError).visibility)
        assertEquals(live.getString(R.string.player_error), ShadowToast.getTextOfLatestToast())
    }
}
