package info.talvelia.presentation.cameras

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.list.CameraListItemView
import info.talvelia.presentation.cameras.players.archive.TimeLineViewWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveJobTest {
    private lateinit var host: AppHost

    @Before
    fun setUp() {
        host = AppHost().clean()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun archiveChipShowsTheTimelinesAndPlaysTheSignedRangePlaylist() {
        val main = host.startSignedIn("ivanov")
        host.waitFor(2_000)
        val item = AppHost.itemShowing(main.findViewById<RecyclerView>(R.id.rvList), CameraListItemView::class.java, "Двор")
        item.findViewById<View>(R.id.chipArchive).performClick()
        val archive = host.waitForActivity(ArchiveCameraActivity::class.java)
        host.waitFor { host.playback("PLAYBACK_ARCHIVE")?.source != null }

        val link = host.playback("PLAYBACK_ARCHIVE")?.source?.link ?: ""
        val playlist = host.backend.baseUrl.substringBefore("/mobile/") + "/hls/cam102/playlist_dvr_range-"
        assertTrue(link, link.startsWith(playlist) && link.endsWith(".m3u8?sig102"))

        val timeline = archive.findViewById<TimeLineViewWrapper>(R.id.tlvVideoTime)
        val field = com.rallerel.eac.timelineview.TimeLineView::class.java.getDeclaredField("layouts").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val layers = field.get(timeline) as List<com.rallerel.eac.timelineview.TimeLineLayout>
        host.waitFor { layers.size >= 2 }
        assertEquals("archive and motion layers", 2, layers.size)
        assertTrue(layers.all { it.data.isNotEmpty() })
    }

    @Test
    fun orderingARecordingReachesTheBackendAndTheRecordsList() {
        val main = host.startSignedIn("ivanov")
        host.start(ArchiveCameraActivity::class.java, ArchiveCameraActivity.getArchiveIntent(main, "102"))
        val archive = host.waitForActivity(ArchiveCameraActivity::class.java)
        val frame = archive.findViewById<info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame>(R.id.playerView)
        // What the period dialog's button hands on.
        val onDownload = frame.javaClass.getDeclaredField("onDownload").apply { isAccessible = true }.get(frame)
        val end = java.util.Date(System.currentTimeMillis() - 3_600_000)
        val start = java.util.Date(end.time - 600_000)
        onDownload.javaClass.getMethod("onDownload", Int::class.javaPrimitiveType, java.util.Date::class.java, java.util.Date::class.java)
            .apply { isAccessible = true }.invoke(onDownload, 102, start, end)
        host.waitFor(3_000)

        info.talvelia.presentation.settings.CamSettingsActivity.showRecords(archive, "102")
        val screen = host.waitForActivity(info.talvelia.presentation.settings.CamSettingsActivity::class.java)
        host.waitFor { screen.supportFragmentManager.fragments.any { it is info.talvelia.presentation.settings.records.RecordListFragment } }
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<info.talvelia.presentation.settings.records.RecordListFragment>().single()
        host.waitFor { fragment.adapter.getData().filterIsInstance<info.talvelia.domain.models.data.RecordFile>().size >= 2 }
        assertEquals(2, fragment.adapter.getData().filterIsInstance<info.talvelia.domain.models.data.RecordFile>().size)
    }
}
