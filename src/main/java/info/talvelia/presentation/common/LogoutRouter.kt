/*
 * Implements ILogoutRouter: logout opens the sign-in screen and ignores its message, and
 * switchAccount opens the main screen.
 */
package info.talvelia.presentation.common

import info.talvelia.presentation.auth.signin.SignInActivity
import info.talvelia.presentation.main.MainActivity

class LogoutRouter : ILogoutRouter {
    override fun logout(logoutMessage: String) {
        SignInActivity.show()
    }

    override fun switchAccount() {
        MainActivity.show()
    }

}
