/*
 * Checks logout from the menu tab. With a second account saved, logout ends the current session on
 * the backend and signs in that account. A logout with no saved account left returns to
 * SignInActivity.
 */
package info.talvelia.presentation.auth

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.domain.models.data.Account
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LogoutJobTest {
    @get:Rule
    val host = AppHost()

    /**
     * Selects the menu tab and waits for its logout item to exist before clicking it. It gives the
     * confirmation dialog 500 ms to appear, then confirms with the positive button.
     */
    private fun logOut(main: MainActivity) {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.item_menu
        host.waitFor { main.findViewById<TextView>(R.id.tvLogout) != null }
        main.findViewById<TextView>(R.id.tvLogout).performClick()
        host.waitFor(500)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun logOutMovesToTheNextSavedAccountThenBackToSignIn() {
        // The saved account gets a token the backend issued, so signing it in after logout can
        // succeed.
        val token = host.backend.signIn("petrova")
        runBlocking { UserLocalStorageRealm().saveAccount(Account("petrova", "Анна Петрова", token)) }
        val main = host.startSignedIn("ivanov")
        val ivanovToken = runBlocking { UserLocalStorageRealm().getUser() }!!.token

        logOut(main)
        host.waitFor { runBlocking { UserLocalStorageRealm().getUser() }?.login == "petrova" }
        assertEquals("petrova", runBlocking { UserLocalStorageRealm().getUser() }?.login)
        // Logout removes the ended token from the backend's token map, not only from local
        // storage.
        assertTrue("the ended token is gone on the backend", !host.backend.tokens.containsKey(ivanovToken))
        val next = host.waitForActivity(MainActivity::class.java)

        // No saved account remains now, so this logout ends on the sign-in screen.
        logOut(next)
        host.waitForActivity(SignInActivity::class.java)
    }
}
