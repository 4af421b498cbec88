package info.talvelia.presentation.cameras

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.cameras.list.CameraListItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soft.eac.videoservice.VideoManager
import soft.eac.videoservice.playback.Playback

@RunWith(RobolectricTestRunner::class)
class LiveCameraJobTest {
    private lateinit var host: AppHost

    @Before
    fun setUp() {
        host = AppHost().clean()
    }

    @After
    fun tearDown() = host.stop()

    private fun livePlayback(): Playback? {
        var result: Playback? = null
        VideoManager.getPlayback("PLAYBACK_LIVE") { result = it }
        return result
    }

    @Test
    fun tappingACameraPlaysItsSignedLiveStream() {
        val main = host.startSignedIn("ivanov")
        host.waitFor(2_000)
        val item = AppHost.itemShowing(main.findViewById<RecyclerView>(R.id.rvList), CameraListItemView::class.java, "Двор")
        item.performClick()
        val live = host.waitForActivity(LiveCameraActivity::class.java)
        host.waitFor { livePlayback()?.source != null }
        val camera = host.backend.baseUrl.substringBefore("/mobile/") + "/live/cam102/index.m3u8"
        assertEquals("$camera?sig102", livePlayback()?.source?.link)
        assertEquals("Двор", live.supportActionBar?.title)
    }
}
