/*
 * Drives the camera archive screen end to end under Robolectric through the AppHost rule, which
 * starts activities, waits on the looper, and exposes a fake backend and the players' playback
 * objects by tag. Each test signs in and opens camera 102's archive, either from the list chip or
 * by intent through openArchive. It then checks what reaches the "PLAYBACK_ARCHIVE" player's
 * source link, the timeline or the backend. pickInCalendar repeats the user's path through the
 * date and time dialogs, so an archive screen must already be showing. Some checks read private
 * members by reflection, so renaming those members breaks them.
 */
package info.talvelia.presentation.cameras

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import info.talvelia.presentation.cameras.players.PlayerControlPanel
import android.os.Looper
import java.time.Duration
import java.util.Calendar
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.cameras.list.CameraListItemView
import info.talvelia.presentation.cameras.players.archive.TimeLineViewWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveJobTest {
    @get:Rule
    val host = AppHost()

    /** The archive of camera 102, opened as the app opens it for a signed-in user. */
    private fun openArchive(): ArchiveCameraActivity {
        // The archive intent is built from the signed-in main activity, so sign-in has to come
        // first.
        val main = host.startSignedIn("ivanov")
        host.start(ArchiveCameraActivity::class.java, ArchiveCameraActivity.getArchiveIntent(main, "102"))
        return host.waitForActivity(ArchiveCameraActivity::class.java)
    }

    @Test
    fun archiveChipShowsTheTimelinesAndPlaysTheSignedRangePlaylist() {
        val main = host.startSignedIn("ivanov")
        host.waitFor(2_000)
        val item = AppHost.itemShowing(main.findViewById<RecyclerView>(R.id.rvList), CameraListItemView::class.java, "Двор")
        AppHost.tap(item.findViewById<View>(R.id.chipArchive))
        val archive = host.waitForActivity(ArchiveCameraActivity::class.java)
        // The player gets its source asynchronously, so every later read of the link waits for
        // this.
        host.waitFor { host.playback("PLAYBACK_ARCHIVE")?.source != null }

        val link = host.playback("PLAYBACK_ARCHIVE")?.source?.link ?: ""
        // The expected prefix is the backend's base URL cut before "/mobile/", plus camera 102's
        // DVR range playlist path. The range changes with the clock, so only the prefix and suffix
        // are checked.
        val playlist = host.backend.baseUrl.substringBefore("/mobile/") + "/hls/cam102/playlist_dvr_range-"
        assertTrue(link, link.startsWith(playlist) && link.endsWith(".m3u8?sig102"))

        val timeline = archive.findViewById<TimeLineViewWrapper>(R.id.tlvVideoTime)
        // The library's TimeLineView keeps its layers in a private "layouts" field, which this
        // line reads by reflection.
        val field = com.rallerel.eac.timelineview.TimeLineView::class.java.getDeclaredField("layouts").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val layers = field.get(timeline) as List<com.rallerel.eac.timelineview.TimeLineLayout>
        // Layers arrive asynchronously, so the test waits for at least two before it asserts
        // exactly two.
        host.waitFor { layers.size >= 2 }
        assertEquals("archive and motion layers", 2, layers.size)
        assertTrue(layers.all { it.data.isNotEmpty() })

        // It plays the last minute, and the time that it shows follows playback; −10 s plays from 10 s earlier.
        val playback = { host.playback("PLAYBACK_ARCHIVE")!! }
        host.waitFor(15_000) { playback().isPlaying() && playback().getPosition() > 0 }
        assertTrue("playing", playback().isPlaying())
        // A touch that the system takes over (cancelled) leaves the timeline following playback.
        val now = android.os.SystemClock.uptimeMillis()
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_CANCEL)
            .forEach { timeline.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, it, 10f, 10f, 0)) }
        val shown = timeline.currentTime
        host.waitFor(3_000)
        // Over a 3 s wait the shown time must advance by 1 to 5 s, which leaves slack for looper
        // timing.
        assertTrue("the time moves on", timeline.currentTime - shown in 1_000..5_000)
        val before = timeline.currentTime
        AppHost.tap(archive.findViewById<View>(R.id.tvMinus10Sec))
        host.waitFor(15_000) { playback().isPlaying() && playback().getPosition() > 0 }
        assertTrue("playing", playback().isPlaying())
        // The expected time is 10 s before the earlier reading, plus up to 3 s of playback since
        // then. For example, before = 100 000 gives 90 000 to 93 000.
        assertTrue("${timeline.currentTime - before}", timeline.currentTime - (before - 10_000) in 0..3_000)
    }

    @Test
    fun orderingARecordingReachesTheBackendAndTheRecordsList() {
        val archive = openArchive()
        val frame = archive.findViewById<info.talvelia.presentation.cameras.players.archive.ArchivePlayerFrame>(R.id.playerView)
        // What the period dialog's button hands on.
        val onDownload = frame.javaClass.getDeclaredField("onDownload").apply { isAccessible = true }.get(frame)
        val end = java.util.Date(System.currentTimeMillis() - 3_600_000)
        val start = java.util.Date(end.time - 600_000)
        // Calls onDownload(camId, start, end) by reflection, as the dialog's button would. The
        // range is 10 minutes ending an hour ago.
        onDownload.javaClass.getMethod("onDownload", Int::class.javaPrimitiveType, java.util.Date::class.java, java.util.Date::class.java)
            .apply { isAccessible = true }.invoke(onDownload, 102, start, end)
        host.waitFor(3_000)

        info.talvelia.presentation.settings.CamSettingsActivity.showRecords(archive, "102")
        val screen = host.waitForActivity(info.talvelia.presentation.settings.CamSettingsActivity::class.java)
        host.waitFor { screen.supportFragmentManager.fragments.any { it is info.talvelia.presentation.settings.records.RecordListFragment } }
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<info.talvelia.presentation.settings.records.RecordListFragment>().single()
        host.waitFor { fragment.adapter.getData().filterIsInstance<info.talvelia.domain.models.data.RecordFile>().size >= 2 }
        // The seeded records list holds one download, as MenuJobTest's records test shows, so two
        // means the order added one.
        assertEquals(2, fragment.adapter.getData().filterIsInstance<info.talvelia.domain.models.data.RecordFile>().size)
    }

    /** Picks that moment (device time) as a user does: the calendar, a date, then a time in the camera's zone. */
    private fun pickInCalendar(archive: ArchiveCameraActivity, moment: Long) {
        // The calendar button takes one tap a second (on the looper's clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        AppHost.tap(archive.findViewById<View>(R.id.ibCalendar))
        host.waitFor(300)
        // The shift is 7 minus the device's whole-hour raw UTC offset, so on a UTC+3 device the
        // dialogs get a time 4 hours ahead of the device clock. Daylight saving is ignored because
        // only rawOffset is used.
        val zoneOffset = 7 - TimeZone.getDefault().rawOffset / 3_600_000
        val shown = Calendar.getInstance().apply { timeInMillis = moment; add(Calendar.HOUR_OF_DAY, zoneOffset) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // The date dialog must be confirmed before the time dialog exists, so the second
            // getLatestDialog returns the time dialog.
            updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        host.waitFor(300)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        host.waitFor(1_000)
    }

    @Test
    fun theCalendarReplaysFromThePickedTimeSpeedAndZoomApplyAndAGapIsNotPlayed() {
        val archive = openArchive()
        host.waitFor { host.playback("PLAYBACK_ARCHIVE")?.source != null }
        // Takes the range start in seconds out of the playlist link. It yields 0 when there is no
        // link or no match, so the closeness checks below fail instead of throwing.
        val start = { Regex("playlist_dvr_range-(\\d+)-").find(host.playback("PLAYBACK_ARCHIVE")?.source?.link.orEmpty())?.groupValues?.get(1)?.toLong() ?: 0 }

        // The seed's archive: hour-long segments with 5-minute gaps, from 48 h ago.
        val inSegment = System.currentTimeMillis() - 2 * 3_600_000
        pickInCalendar(archive, inSegment)
        // The link's start is in seconds, so the picked millisecond moment is divided by 1000 and
        // given 60 s of slack for the minute-level pickers.
        host.waitFor { Math.abs(start() - inSegment / 1000) < 60 }
        assertTrue("replays from the picked minute", Math.abs(start() - inSegment / 1000) < 60)

        AppHost.tap(archive.findViewById<PlayerControlPanel>(R.id.pcpPanel).rewind)
        host.waitFor(300)
        assertEquals(2f, host.playback("PLAYBACK_ARCHIVE")!!.getSpeed())

        val timeline = archive.findViewById<TimeLineViewWrapper>(R.id.tlvVideoTime)
        val scale = timeline.config.scaleType
        AppHost.tap(archive.findViewById<View>(R.id.ivScalePlus))
        // Zooming in lowers the scale's span in seconds, and one zoom out restores the exact
        // starting scale.
        assertTrue("zoomed in", timeline.config.scaleType.seconds < scale.seconds)
        AppHost.tap(archive.findViewById<View>(R.id.ivScaleMinus))
        assertEquals(scale, timeline.config.scaleType)

        val gap = System.currentTimeMillis() - 88 * 60_000
        pickInCalendar(archive, gap)
        // A start still more than 60 s from the gap shows that the gap was not turned into a
        // playlist.
        assertTrue("a time with no segment is not played", Math.abs(start() - gap / 1000) > 60)
        assertTrue(host.playback("PLAYBACK_ARCHIVE")?.isPlaying() != true)
    }

    @Test
    fun aPlayerErrorWithAnExpiredSignatureReplaysWithARefreshedOne() {
        // With signatures valid for 0 s and the video server down, playback fails, and the app has
        // to fetch a new signature and replay.
        host.backend.signatureValidSecs = 0
        host.backend.videoServerUp = false
        openArchive()
        val signature = { host.playback("PLAYBACK_ARCHIVE")?.source?.link.orEmpty().substringAfter("?", "") }
        host.waitFor { signature().isNotEmpty() && signature() != "sig102" }
        // The refreshed signature is the link's query, and it must be exactly 12 characters of
        // lowercase hex digits and dashes.
        assertTrue(signature(), Regex("[0-9a-f-]{12}").matches(signature()))
    }
}
