/*
 * Loads the user once the first view attaches. Success opens the main screen, and failure leads to
 * a retry.
 */
package info.talvelia.presentation.launch

import info.talvelia.common.extensions.requireLocalizedMessage
import info.talvelia.common.logger.Log
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.common.ABasePresenter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.presenterScope

class LaunchPresenter @Inject constructor(
    private val repository: IUserRepository
) : ABasePresenter<ILaunchView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch { loadUser() }
    }

    private suspend fun loadUser() {
        try {
            repository.loadUser()
            viewState.showMainActivity()
        } catch (ex: Exception) {
            Log.e("Error when update user profile", ex.requireLocalizedMessage())
            // Retries a second later, for as long as a view is attached. Every failure is logged.
            delay(1000)
            // The retry is a recursive suspend call. It ends once no view is attached, or when
            // presenterScope is cancelled during the delay. Until then the launch screen stays as
            // it is.
            if (isAttached()) loadUser()
        }
    }
}
