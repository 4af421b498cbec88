/*
 * Drives the sign-in screen. onSignInClicked turns away logins that already have a stored account,
 * then asks PushService for a device token and passes the request to auth. auth runs the storage
 * and network steps on the IO dispatcher inside safeRequest. On success it re-enables the button
 * and opens the main screen; on failure the error code chooses the toast. clearProfileAndAllData
 * removes every stored account and logs it out, then stops the SIP service.
 */
package info.talvelia.presentation.auth.signin

import info.talvelia.R
import info.talvelia.common.extensions.repositoryException
import info.talvelia.common.extensions.requireLocalizedMessage
import info.talvelia.common.logger.Log
import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.rest.SignInRequestParams
import info.talvelia.domain.repositories.auth.IAuthRepository
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.common.ABasePresenter

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.InjectViewState
import moxy.presenterScope

import soft.eac.pushes.PushService
import soft.eac.sipservice.SipManager

@InjectViewState
class SignInPresenter @Inject constructor(
    private val authRepository: IAuthRepository,
    private val userRepository: IUserRepository
) : ABasePresenter<ISignInView>() {

    companion object {
        private const val DEMO_LOGIN = "Gen_Demo"
        private const val DEMO_PASSWORD = "DEMO_PASSWORD_PLACEHOLDER"
        /**
         * Repository error code that auth's error branch maps to the invalid-login-or-password
         * toast.
         */
        private const val INVALID_LOGIN_OR_PASSWORD_CODE_ERROR = 1001

        private const val OPERATOR = "oooprovzor"
    }

    fun onDemoModeClicked() {
        onSignInClicked(DEMO_LOGIN, DEMO_PASSWORD)
        // onSignInClicked returns once its coroutine is launched, so this flag is saved before
        // sign-in finishes.
        userRepository.saveDemoModeState(true)
    }

    fun onSignInClicked(login: String, password: String) = presenterScope.launch {
        // A login with a stored account stops here, before any token request.
        val accountFromDb = authRepository.getAccountsByLocal().firstOrNull { it.login == login }
        if (accountFromDb != null) {
            viewState.showToast(R.string.user_already_authorized)
            return@launch
        }

        val user = userRepository.getUserFromLocal()
        // A missing local user gives a null login, which never equals login, so sign-in goes
        // ahead.
        if (user?.login != login) {
            // Stays disabled until auth's success or error branch turns it back on.
            viewState.enableBtnSignIn(false)

            // Sign in proceeds even without a device token
            PushService.getToken { deviceId, error ->
                if (deviceId == null) {
                    viewState.showToast("Empty deviceId")
                }

                auth(
                    SignInRequestParams(
                        login = login,
                        password = password,
                        operatorShortName = OPERATOR,
                        deviceId = deviceId
                    )
                )
            }

        } else {
            viewState.showToast(R.string.user_already_authorized)
        }
    }

    fun auth(
        signInRequestParams: SignInRequestParams
    ) = safeRequest({
        withContext(Dispatchers.IO) {
            StorageUtils.setSignInLoginData(signInRequestParams.login)

            val user = userRepository.getUserFromLocal()
            // The current user's account is stored before signIn, so it stays on the device after
            // another login.
            user?.let {
                authRepository.saveAccountOnLocal(it.account)
            }
            authRepository.signIn(signInRequestParams)
        }
        // withContext has returned, so the view calls run back on the presenter's context.
        viewState.enableBtnSignIn(true)
        viewState.goToMainScreen()
    }, {
        val error = it.repositoryException()
        Log.e("Error when sign in with operator id", it.requireLocalizedMessage())
        viewState.enableBtnSignIn(true)
        if (error.code == INVALID_LOGIN_OR_PASSWORD_CODE_ERROR) {
            viewState.showToast(R.string.invalid_login_or_password)
        } else {
            viewState.showToast(error.requireLocalizedMessage())
        }
    })

    fun clearProfileAndAllData() = safeRequest({
        authRepository.getAccountsByLocal().forEach {
            authRepository.deleteAccountFromLocal(it)
            // Each stored account is logged out with its own token.
            authRepository.logout(it.token)
        }

        val user = userRepository.getUserFromLocal()
        user?.let {
            // The token-less logout runs only when a local user exists.
            authRepository.logout()
        }

        SipManager.stop()
    })

}
