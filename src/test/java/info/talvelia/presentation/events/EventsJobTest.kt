package info.talvelia.presentation.events

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import android.widget.LinearLayout
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.domain.models.data.CamEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsJobTest {
    private lateinit var host: AppHost

    @Before
    fun setUp() {
        host = AppHost().clean()
    }

    @After
    fun tearDown() = host.stop()

    @Test
    fun eventsTabListsEachEventOnceWithItsCameraUnderDateHeadersAndPages() {
        val main = host.startSignedIn("ivanov")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_events
        host.waitFor { main.supportFragmentManager.fragments.any { it is EventListFragment } }
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<EventListFragment>().single()
        fun events() = fragment.adapter.getData().filterIsInstance<CamEvent>()
        host.waitFor { events().isNotEmpty() }
        assertEquals(30, events().size)
        assertEquals("Сегодня", fragment.adapter.getData().first())
        assertTrue(fragment.adapter.getData().contains("Вчера"))
        assertTrue("each event has its camera", events().all { it.camera?.camId == it.cameraId.toString() })

        fragment.onScrollDown()
        host.waitFor { events().size > 30 }
        assertEquals(45, events().size)
        assertEquals(45, events().map { it.id }.toSet().size)

        val chip = main.findViewById<LinearLayout>(R.id.llTabContainer).let { tabs ->
            (0 until tabs.childCount).map { tabs.getChildAt(it) }.filterIsInstance<Chip>().first { it.text == "Подъезд 2" }
        }
        chip.performClick()
        host.waitFor { events().isNotEmpty() && events().all { it.cameraId == 104 } }
        assertTrue(events().isNotEmpty() && events().all { it.cameraId == 104 })
    }
}
