/*
 * Walks the menu tab's entries under Robolectric: notification settings and schedule, downloaded
 * records, support contacts and the web cabinet. menuItem signs in, selects the menu tab and
 * returns the requested entry once it exists. openFromMenu clicks that entry and waits for the
 * CamSettingsActivity that hosts each of these screens. opened reads, and with Robolectric also
 * removes, the last intent started through the application, so each call sees the next one.
 * Changes are checked both at the fake backend and by opening the screen again.
 */
package info.talvelia.presentation.menu

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.events.CameraEventView
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowPopupMenu
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.presentation.settings.CamSettingsActivity
import info.talvelia.presentation.settings.CheckSettingsView
import info.talvelia.presentation.settings.feedback.FeedbackFragment
import info.talvelia.presentation.settings.schedule.NotifyIntervalView
import info.talvelia.presentation.settings.records.RecordListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MenuJobTest {
    @get:Rule
    val host = AppHost()

    /**
     * Calls startSignedIn every time, including on the second opening within one test.
     */
    private fun menuItem(item: Int): TextView {
        val main = host.startSignedIn("ivanov")
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_menu
        host.waitFor { main.findViewById<TextView>(item) != null }
        return main.findViewById(item)
    }

    private fun openFromMenu(item: Int): CamSettingsActivity {
        menuItem(item).performClick()
        return host.waitForActivity(CamSettingsActivity::class.java)
    }

    /** What the app asked the system to open last, as action and data. */
    private fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let { "${it.action} ${it.data}" }

    @Test
    fun theSwitchesOfTheNotificationSettingsShowTheBackendsValuesAndReachIt() {
        val settings = openFromMenu(R.id.tvSettings)
        host.waitFor { settings.findViewById<CheckSettingsView>(R.id.csvWayPush) != null }
        val switch = { id: Int -> settings.findViewById<CheckSettingsView>(id).findViewById<SwitchMaterial>(R.id.swChecked) }
        host.waitFor { switch(R.id.csvIntercomCalling).isChecked }
        assertTrue("the seed's intercom calls show as on", switch(R.id.csvIntercomCalling).isChecked)

        val before = switch(R.id.csvWayPush).isChecked
        AppHost.tap(switch(R.id.csvWayPush))
        host.waitFor { host.backend.silenced.isNotEmpty() }
        // Only camera 101 is silenced, with "0" if push was on before the tap and "1" if it was
        // off.
        assertEquals(mapOf(101 to if (before) "0" else "1"), host.backend.silenced.toMap())

        AppHost.tap(switch(R.id.csvIntercomCalling))
        host.waitFor { host.backend.intercomCalls.isNotEmpty() }
        // Turning intercom calls off sends "0" for camera 101.
        assertEquals(mapOf(101 to "0"), host.backend.intercomCalls.toMap())

        val again = openFromMenu(R.id.tvSettings)
        host.waitFor(3_000)
        // Opening the screen again reads the value back from the backend, so it has to come back
        // off.
        assertEquals("comes back off", false, again.findViewById<CheckSettingsView>(R.id.csvIntercomCalling).isChecked)
    }

    @Test
    fun aDayTurnedOffInTheScheduleReachesTheBackendAndComesBack() {
        val settings = openFromMenu(R.id.tvSettings)
        host.waitFor { settings.findViewById<CheckSettingsView>(R.id.csvNotifySchedule) != null }
        AppHost.tap(settings.findViewById<CheckSettingsView>(R.id.csvNotifySchedule).findViewById<View>(R.id.ivSettings))
        // Reads the day rows from whichever activity AppHost holds as current, and is empty while
        // there is none.
        val days = { host.activity?.findViewById<LinearLayout>(R.id.llIntervals)?.children?.filterIsInstance<NotifyIntervalView>()?.toList().orEmpty() }
        host.waitFor { days().size == 7 }
        assertEquals(7, days().size)
        AppHost.tap(days()[2].findViewById<SwitchMaterial>(R.id.swChecked))
        host.waitFor { host.backend.schedules[101] != null }
        // Each day in the saved JSON "data" array has a "disabled" flag. Tapping the third row
        // (index 2) sets only that flag to 1.
        val saved = host.backend.schedules[101]!!.getAsJsonArray("data").map { it.asJsonObject["disabled"].asInt }
        assertEquals(listOf(0, 0, 1, 0, 0, 0, 0), saved)

        val again = openFromMenu(R.id.tvSettings)
        host.waitFor { again.findViewById<CheckSettingsView>(R.id.csvNotifySchedule) != null }
        again.findViewById<CheckSettingsView>(R.id.csvNotifySchedule).findViewById<View>(R.id.ivSettings).performClick()
        host.waitFor { days().size == 7 }
        // The reopened schedule shows the third day unchecked and the rest checked, mirroring the
        // saved flags.
        assertEquals(listOf(true, true, false, true, true, true, true), days().map { it.isChecked })
    }

    private fun openRecords(): Pair<CamSettingsActivity, RecordListFragment> {
        val records = openFromMenu(R.id.tvRecords)
        host.waitFor { records.supportFragmentManager.fragments.any { it is RecordListFragment } }
        val fragment = records.supportFragmentManager.fragments.filterIsInstance<RecordListFragment>().single()
        host.waitFor { fragment.adapter.getData().any { it is RecordFile } }
        return records to fragment
    }

    @Test
    fun theRecordsGridModeIsKept() {
        val (_, fragment) = openRecords()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.miListModeGrid))
        assertTrue(fragment.adapter.isGridMode)
        // A second openRecords opens a fresh screen, so the grid mode it shows comes from what was
        // stored.
        assertTrue("kept for the next opening", openRecords().second.adapter.isGridMode)
    }

    @Test
    fun recordsListShowsTheDownloadsAndARecordSharesItsLinkAndOpensItsArchive() {
        val (records, fragment) = openRecords()
        // The seed holds one record, for camera "Двор".
        assertEquals(listOf("Двор"), fragment.adapter.getData().filterIsInstance<RecordFile>().map { it.cameraName })
        val list = records.findViewById<RecyclerView>(R.id.rvList)
        val row = AppHost.itemShowing(list, CameraEventView::class.java, "Двор")
        val record = fragment.adapter.getData()[list.getChildAdapterPosition(row)] as RecordFile

        // The share button is among the tools that the row's arrow opens.
        AppHost.tap(row.findViewById<View>(R.id.ivMore))
        host.waitFor(500)
        // The share tool is tapped only after the arrow's wait, once the row's tools are open.
        AppHost.tap(row.findViewById<View>(R.id.llShare))
        val share = shadowOf(records).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(record.url, share.getStringExtra(Intent.EXTRA_TEXT))

        AppHost.tap(row.findViewById<View>(R.id.ivMoreOptions))
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's first item opens the archive of the record's camera, 102.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        val archive = host.waitForActivity(ArchiveCameraActivity::class.java)
        assertEquals("102", archive.intent.getStringExtra("cameraId"))
    }

    @Test
    fun supportContactsShowTheBackendsValuesAndOpenTheirApps() {
        val feedback = openFromMenu(R.id.tvFeedback)
        host.waitFor { feedback.supportFragmentManager.fragments.any { it is FeedbackFragment } }
        host.waitFor { feedback.findViewById<TextView>(R.id.tvContactEmail)?.text?.isNotEmpty() == true }
        assertEquals("support@talvelia.example", feedback.findViewById<TextView>(R.id.tvContactEmail).text.toString())
        assertEquals("+70000000000", feedback.findViewById<TextView>(R.id.tvContactNumber).text.toString())
        // Each click is followed by opened(), so the four intents are collected in tap order:
        // dial, mail, then the two messaging apps.
        val intents = listOf(R.id.tvContactNumber, R.id.tvContactEmail, R.id.tvWhatsapp, R.id.tvTelegram).map {
            feedback.findViewById<View>(it).performClick()
            opened()
        }
        assertEquals(listOf(
            "${Intent.ACTION_DIAL} tel:+70000000000",
            "${Intent.ACTION_SENDTO} mailto:support@talvelia.example",
            "${Intent.ACTION_VIEW} https://api.whatsapp.com/send?phone=+70000000001",
            "${Intent.ACTION_VIEW} http://www.telegram.me/talvelia_bot",
        ), intents)
    }

    @Test
    fun theWebCabinetItemOpensItsPage() {
        menuItem(R.id.tvWeb).performClick()
        // The web cabinet entry asks the system to view its page, with no screen of the app in
        // between.
        assertEquals("${Intent.ACTION_VIEW} https://cabinet.example", opened())
    }
}
