/*
 * Menu presenter on the shared logout base: it flags demo mode on first attach and routes logout
 * through a confirmation dialog.
 */
package info.talvelia.presentation.menu

import info.talvelia.app.App
import info.talvelia.domain.repositories.auth.IAuthRepository
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.auth.logout.ALogoutPresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class MenuPresenter @Inject constructor(
        userRepository: IUserRepository,
        authRepository: IAuthRepository) : ALogoutPresenter<IMenuView>(authRepository,userRepository) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // onDemoModeState uses SkipStrategy, so a view attached later does not receive it again.
        if(App.isDemoModeEnabled())
            viewState.onDemoModeState()
    }

    /**
     * Only the lambda is passed, so logout runs when the user confirms with Yes.
     */
    fun onLogoutClicked() {
        (viewState as IMenuView).showLogoutDialog { logout() }
    }
}
