/*
 * Drives account switching through the UI. The test starts signed in as one seed account and adds
 * a second through the account list and the sign-in form. It then checks that the cameras and the
 * saved accounts change, and taps the first account's row to switch back. The helpers read
 * whichever MainActivity is in front.
 */
package info.talvelia.presentation.accounts

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.cameras.list.CameraListFragment
import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    @get:Rule
    val host = AppHost()

    /**
     * Waits until the account list shows text or its adapter has items. It then lays the list out
     * on a tall screen and clicks the row view that shows that text.
     */
    private fun MainActivity.tapAccountRow(text: String) {
        val list = findViewById<RecyclerView>(R.id.rvAccounts)
        host.waitFor { AppHost.texts(list).isNotEmpty() || list.adapter?.itemCount ?: 0 > 0 }
        AppHost.itemShowing(list, AccountListItemView::class.java, text).performClick()
    }

    /**
     * Takes the camera ids from the single CameraListFragment's adapter data and skips items that
     * are not cameras. A camera with a null camId throws.
     */
    private fun MainActivity.cameraIds(): List<String> {
        val fragment = supportFragmentManager.fragments.filterIsInstance<CameraListFragment>().single()
        return fragment.adapter.getData().filterIsInstance<CameraListItem.ItemCamera>().map { it.camera.camId!! }
    }

    @Test
    fun anAddedAccountSignsInAndTheFirstOneCanBeSwitchedBackTo() {
        val main = host.startSignedIn("ivanov")
        // The add-account row is found by the action_add_account text, and tapping it opens
        // SignInActivity.
        main.tapAccountRow(main.getString(R.string.action_add_account))
        val signIn = host.waitForActivity(SignInActivity::class.java)
        signIn.findViewById<EditText>(R.id.etLogin).setText("petrova")
        signIn.findViewById<EditText>(R.id.etPassword).setText("secret2")
        signIn.findViewById<SwitchMaterial>(R.id.swchTerms).isChecked = true
        signIn.findViewById<Button>(R.id.btnSignIn).performClick()
        val second = host.waitForActivity(MainActivity::class.java)
        host.waitFor { second.cameraIds().isNotEmpty() }
        // The second account's two cameras replace the first's, and the account just left becomes
        // the only saved one.
        assertEquals(listOf("201", "202"), second.cameraIds().sorted())
        assertEquals(listOf("ivanov"), runBlocking { UserLocalStorageRealm().getSavedAccounts() }.map { it.login })

        second.tapAccountRow("Иван Иванов")
        // Switching is asynchronous. The test waits first for the stored user to change, then for
        // the list to reload with the first account's four cameras.
        host.waitFor { runBlocking { UserLocalStorageRealm().getUser() }?.login == "ivanov" }
        host.waitFor { second.cameraIds().sorted() == listOf("101", "102", "103", "104") }
        assertEquals(listOf("101", "102", "103", "104"), second.cameraIds().sorted())
        // After switching back, the saved list holds the account just left and not the one now
        // signed in.
        assertEquals(listOf("petrova"), runBlocking { UserLocalStorageRealm().getSavedAccounts() }.map { it.login })
    }
}
