/*
 * Shared logout logic for presenters whose views implement ILogoutView. logout blocks the caller
 * on the IO dispatcher, while clearProfileAndAllData runs as a Job through safeRequest from the
 * base presenter. Both read the local user to choose between a session logout and stopping
 * SipManager.
 */
package info.talvelia.presentation.auth.logout

import info.talvelia.domain.repositories.auth.IAuthRepository
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.common.ABasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import soft.eac.sipservice.SipManager

abstract class ALogoutPresenter<V : ILogoutView>(
    private val authRepository: IAuthRepository,
    private val userRepository: IUserRepository,
) : ABasePresenter<V>() {

    /**
     * runBlocking holds the caller until the repository calls finish. Demo mode is reset even with
     * no local user, but the session logout happens only when one exists.
     */
    protected fun logout() = runBlocking(Dispatchers.IO) {
        userRepository.saveDemoModeState(false)
        val user = userRepository.getUserFromLocal()
        if (user != null) {
            authRepository.logout()
        }
    }

    // Removes and logs out every locally stored account, then the current user
    fun clearProfileAndAllData(): Job = safeRequest {
        val accounts = authRepository.getAccountsByLocal()
        if (accounts.isNotEmpty()) {
            accounts.forEach { account ->
                authRepository.deleteAccountFromLocal(account)
                authRepository.logout(account.token)
            }
        }
        val user = userRepository.getUserFromLocal()
        // With no local user left, SipManager.stop runs instead of the session logout.
        if (user == null) {
            SipManager.stop()
        } else {
            authRepository.logout()
        }
    }
}
