/*
 * Checks the home tab's camera list under Robolectric: the order of its rows, favourites and drag
 * order surviving a reload, and the intercom door button. label turns each row into a short string
 * (camera id, "title:" plus the header text, or the row class name), so a whole list is compared
 * in one assertion. cameraList finds the single list fragment and waits until its adapter has
 * rows.
 */
package info.talvelia.presentation.cameras

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.presentation.cameras.list.CameraListItemView
import info.talvelia.presentation.cameras.list.IntercomListItemView
import info.talvelia.presentation.main.MainActivity
import info.talvelia.presentation.templates.TemplateListFragment
import org.junit.Assert.assertTrue
import info.talvelia.presentation.cameras.list.CameraListFragment
import info.talvelia.presentation.cameras.list.CameraListItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraListJobTest {
    @get:Rule
    val host = AppHost()

    private fun CameraListItem.label(): String = when (this) {
        is CameraListItem.ItemCamera -> camera.camId!!
        is CameraListItem.ItemTitle -> "title:$text"
        else -> javaClass.simpleName
    }

    /** The home tab's camera list, once it has loaded. */
    private fun MainActivity.cameraList(): CameraListFragment =
        supportFragmentManager.fragments.filterIsInstance<CameraListFragment>().single().also { fragment ->
            host.waitFor { fragment.adapter.itemCount > 0 }
        }

    @Test
    fun homeTabListsIntercomsFirstThenTheCamerasWithTheBannerOnTopAndTheOrderItemLast() {
        val main = host.startSignedIn("ivanov")
        val fragment = main.cameraList()
        // The banner comes first, then intercoms 101 and 104, the "Камеры" header, cameras 102 and
        // 103, and the order button last.
        assertEquals(
            listOf("ItemBanner", "101", "104", "title:Камеры", "102", "103", "ItemButton"),
            fragment.adapter.getData().map { it.label() }
        )
    }

    @Test
    fun favouriteAndDraggedOrderAreSavedAndHoldOnReload() {
        val main = host.startSignedIn("ivanov")
        val fragment = main.cameraList()
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        AppHost.tap(AppHost.itemShowing(list, CameraListItemView::class.java, "Парковка").findViewById<View>(R.id.ssvFavorites))
        // The drag that ItemTouchHelper reports: the first intercom row onto the second.
        (fragment.adapter as info.talvelia.presentation.cameras.list.CameraListAdapter).onItemMove(1, 2)

        // Reloading from the backend shows that both changes were saved and not just held in the
        // adapter.
        fragment.onRefresh()
        host.waitFor(3_000)
        assertEquals(
            listOf("ItemBanner", "104", "101", "title:Камеры", "103", "102", "ItemButton"),
            fragment.adapter.getData().map { it.label() }
        )

        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_templates
        host.waitFor { main.supportFragmentManager.fragments.any { it is TemplateListFragment } }
        val templates = main.supportFragmentManager.fragments.filterIsInstance<TemplateListFragment>().single()
        host.waitFor { templates.adapter.itemCount > 0 }
        // Only 103 shows among the templates. It is the camera titled "Парковка" in
        // LiveCameraJobTest, the one marked favourite above.
        assertEquals(listOf("103"), templates.adapter.getData().map { it.label() })
    }

    @Test
    fun doorButtonOpensTheIntercomDoor() {
        val main = host.startSignedIn("ivanov")
        val fragment = main.cameraList()
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        val door = AppHost.itemShowing(list, IntercomListItemView::class.java, "Подъезд 1").findViewById<android.widget.Button>(R.id.btnOpenDoor)
        // openDoor returns the confirmation the user sees. The backend records exactly one opened
        // door, and the button text comes back afterwards.
        assertEquals("Дверь открыта", host.openDoor(door))
        assertEquals(listOf("101/d1a0c5e2-0001"), host.backend.openedDoors)
        assertEquals("Открыть дверь", door.text.toString())
    }
}
