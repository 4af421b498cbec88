/*
 * Covers sign-in end to end against the backend that AppHost runs. The cases are a valid sign-in
 * after which the next launch skips the form, a wrong password, demo mode, and a login already
 * saved as an account, plus the terms link. The last two are a refresh of an expired token and
 * repeated tries when the backend is down. Each test starts from LaunchActivity or a signed-in
 * main screen, then checks the store, toasts, the backend's tokens and the activity in front.
 */
package info.talvelia.presentation.auth

import android.net.Uri
import android.widget.Button
import android.widget.TextView
import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.User
import info.talvelia.presentation.common.activities.WebViewActivity
import android.widget.EditText
import com.google.android.material.switchmaterial.SwitchMaterial
import info.talvelia.AppHost
import info.talvelia.R
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm
import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.cameras.list.CameraListFragment
import info.talvelia.presentation.cameras.list.CameraListItem
import info.talvelia.presentation.launch.LaunchActivity
import info.talvelia.presentation.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInJobTest {
    @get:Rule
    val host = AppHost()

    /**
     * With an empty store, LaunchActivity leads to SignInActivity, and the form is filled there.
     */
    private fun signIn(login: String, password: String) =
        signIn(host.start(LaunchActivity::class.java).let { host.waitForActivity(SignInActivity::class.java) }, login, password)

    /**
     * Fills login and password, accepts the terms and clicks sign-in. The assertion requires the
     * button to be enabled once the form is filled.
     */
    private fun signIn(activity: SignInActivity, login: String, password: String) {
        activity.findViewById<EditText>(R.id.etLogin).setText(login)
        activity.findViewById<EditText>(R.id.etPassword).setText(password)
        activity.findViewById<SwitchMaterial>(R.id.swchTerms).isChecked = true
        val button = activity.findViewById<Button>(R.id.btnSignIn)
        assertTrue("sign-in stays off until the form is valid", button.isEnabled)
        button.performClick()
    }

    @Test
    fun signInStoresTheUserAndOpensTheMainScreenThenTheNextStartSkipsSignIn() {
        signIn("ivanov", "secret1")
        host.waitForActivity(MainActivity::class.java)
        val user = runBlocking { UserLocalStorageRealm().getUser() }
        assertEquals("ivanov", user?.login)
        // The stored token is one that the backend issued for that login.
        assertEquals("ivanov", host.backend.tokens[user?.token])

        // With the user still stored, a new launch goes straight to the main screen.
        host.start(LaunchActivity::class.java)
        host.waitForActivity(MainActivity::class.java)
    }

    @Test
    fun wrongPasswordShowsTheInvalidLoginMessage() {
        signIn("ivanov", "wrong-password")
        val message = RuntimeEnvironment.getApplication().getString(R.string.invalid_login_or_password)
        // The failure shows as the invalid_login_or_password toast, and nothing is stored.
        host.waitFor { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertTrue(host.activity is SignInActivity)
        assertNull(runBlocking { UserLocalStorageRealm().getUser() })
    }

    @Test
    fun demoButtonSignsInWithTheDemoAccountInDemoMode() {
        val activity = host.start(LaunchActivity::class.java).let { host.waitForActivity(SignInActivity::class.java) }
        // The demo button signs in without the form, and StorageUtils then reports demo mode on.
        activity.findViewById<Button>(R.id.btnDemoMode).performClick()
        host.waitForActivity(MainActivity::class.java)
        assertEquals("Gen_Demo", runBlocking { UserLocalStorageRealm().getUser() }?.login)
        assertTrue(StorageUtils.isDemoModeEnabled())
    }

    @Test
    fun aLoginStoredAsAnAccountIsNotSignedInAgainAndTheTermsLinkOpensItsPage() {
        runBlocking { UserLocalStorageRealm().saveAccount(Account("petrova", "Анна Петрова", host.backend.signIn("petrova"))) }
        host.startSignedIn("ivanov")
        // Counts the backend's tokens before the attempt, so any new session shows as a change in
        // size.
        val tokens = host.backend.tokens.size
        // Adding an account, as the account list does.
        SignInActivity.show(true)
        val activity = host.waitForActivity(SignInActivity::class.java)
        // This login is already a saved account, so the app shows user_already_authorized and the
        // token count stays the same.
        signIn(activity, "petrova", "secret2")
        val message = RuntimeEnvironment.getApplication().getString(R.string.user_already_authorized)
        host.waitFor { ShadowToast.getTextOfLatestToast() == message }
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertEquals("no new session", tokens, host.backend.tokens.size)

        // The terms text opens WebViewActivity with the page address in its ARG_OPEN_URL extra.
        activity.findViewById<TextView>(R.id.tvTermsText).performClick()
        val page = host.waitForActivity(WebViewActivity::class.java)
        assertEquals(Uri.parse("https://docs.example/terms"), page.intent.getParcelableExtra<Uri>("ARG_OPEN_URL"))
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestGoesThrough() {
        val main = host.startSignedIn("ivanov")
        val old = runBlocking { UserLocalStorageRealm().getUser() }!!.token!!
        // Marking the token expired makes the backend refuse the next request made with it.
        host.backend.expiredTokens.add(old)
        val list = main.supportFragmentManager.fragments.filterIsInstance<CameraListFragment>().single()
        // update() sends a request with the expired token. The assertions below expect the app to
        // store a new token, have the old one ended, and still load all four cameras.
        list.update()
        host.waitFor { runBlocking { UserLocalStorageRealm().getUser() }?.token != old }
        val renewed = runBlocking { UserLocalStorageRealm().getUser() }!!.token
        assertEquals("ivanov", host.backend.tokens[renewed])
        assertTrue("the old token is ended", !host.backend.tokens.containsKey(old))
        // Gives the repeated camera request 2 s to finish before the cameras are counted.
        host.waitFor(2_000)
        assertEquals(4, list.adapter.getData().filterIsInstance<CameraListItem.ItemCamera>().size)
        assertTrue(host.activity is MainActivity)
    }

    @Test
    fun aStartThatCannotReachTheBackendTriesAgainEverySecond() {
        // A stored user makes LaunchActivity refresh the profile instead of opening sign-in.
        runBlocking { UserLocalStorageRealm().save(User(login = "ivanov", token = host.backend.signIn("ivanov"))) }
        // stop() shuts the backend down, so every profile request fails.
        host.stop()
        host.start(LaunchActivity::class.java)
        host.waitFor(3_000)
        // Each failed try logs under this tag. One try a second gives 2 to 4 entries in 3 s,
        // depending on timing, and the app stays on LaunchActivity.
        val tries = ShadowLog.getLogsForTag("Error when update user profile").size
        assertTrue("$tries tries in 3 s", tries in 2..4)
        assertTrue(host.activity is LaunchActivity)
    }
}
