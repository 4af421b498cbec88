/*
 * Tests the events tab: paging, date headers, filtering by camera and opening a door event's
 * archive. openEvents switches the bottom navigation and returns the single EventListFragment once
 * it is attached. The adapter mixes header strings with CamEvent rows, so events() keeps only the
 * events.
 */
package info.talvelia.presentation.events

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import android.widget.LinearLayout
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.domain.models.data.CamEvent
import info.talvelia.presentation.main.MainActivity
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.common.utils.ConvertHelper
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsJobTest {
    @get:Rule
    val host = AppHost()

    private fun MainActivity.openEvents(): EventListFragment {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_events
        host.waitFor { supportFragmentManager.fragments.any { it is EventListFragment } }
        return supportFragmentManager.fragments.filterIsInstance<EventListFragment>().single()
    }

    @Test
    fun eventsTabListsEachEventOnceWithItsCameraUnderDateHeadersAndPages() {
        val main = host.startSignedIn("ivanov")
        val fragment = main.openEvents()
        fun events() = fragment.adapter.getData().filterIsInstance<CamEvent>()
        host.waitFor { events().isNotEmpty() }
        // The first page holds 30 events, with "Сегодня" as the first row and "Вчера" further
        // down.
        assertEquals(30, events().size)
        assertEquals("Сегодня", fragment.adapter.getData().first())
        assertTrue(fragment.adapter.getData().contains("Вчера"))
        assertTrue("each event has its camera", events().all { it.camera?.camId == it.cameraId.toString() })

        // One scroll loads the next page, 15 more for 45 in all, with no id repeated.
        fragment.onScrollDown()
        host.waitFor { events().size > 30 }
        assertEquals(45, events().size)
        assertEquals(45, events().map { it.id }.toSet().size)

        val chip = main.findViewById<LinearLayout>(R.id.llTabContainer).let { tabs ->
            (0 until tabs.childCount).map { tabs.getChildAt(it) }.filterIsInstance<Chip>().first { it.text == "Подъезд 2" }
        }
        chip.performClick()
        // Waiting until every row belongs to 104 skips the moment when the unfiltered rows are
        // still shown.
        host.waitFor { events().isNotEmpty() && events().all { it.cameraId == 104 } }
        assertTrue(events().isNotEmpty() && events().all { it.cameraId == 104 })
    }

    @Test
    fun tappingADoorEventOpensItsArchiveFiveSecondsBefore() {
        val main = host.startSignedIn("ivanov")
        val fragment = main.openEvents()
        host.waitFor { fragment.adapter.getData().any { it is CamEvent } }
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        val row = AppHost.itemShowing(list, DomofonEventView::class.java, "Подъезд 1")
        val event = fragment.adapter.getData()[list.getChildAdapterPosition(row)] as CamEvent
        AppHost.tap(row)

        val archive = host.waitForActivity(ArchiveCameraActivity::class.java)
        val offset = ConvertHelper.getOffsetForUTCTimeZone(event.camera!!.timeZone)
        // The expected start is the event's time minus the camera zone's offset and 5000 ms. For
        // example, an event at 12:00:05 with an offset of 0 gives 12:00:00.
        assertEquals(event.startDate.time - offset - 5000, archive.intent.getLongExtra("selected_date", 0))
        assertEquals(event.cameraId.toString(), archive.intent.getStringExtra("cameraId"))
        host.waitFor { host.playback("PLAYBACK_ARCHIVE")?.source != null }
        assertTrue(host.playback("PLAYBACK_ARCHIVE")?.source?.link.orEmpty().contains("/cam${event.cameraId}/"))
    }
}
