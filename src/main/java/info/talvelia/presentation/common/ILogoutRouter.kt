/*
 * Routes the user out of the session by logging out or switching account.
 */
package info.talvelia.presentation.common

interface ILogoutRouter {
    fun logout(logoutMessage: String)
    fun switchAccount()
}
