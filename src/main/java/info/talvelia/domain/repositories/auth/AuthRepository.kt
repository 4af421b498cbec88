/*
 * Carries out authentication by pairing the REST API with local user storage, SipManager and the
 * login kept in StorageUtils. Calls that go to the API run on Dispatchers.IO, while the local
 * account methods run in the caller's context. Sign-in and logout each run their steps in a fixed
 * order.
 */
package info.talvelia.domain.repositories.auth

import info.talvelia.common.utils.StorageUtils
import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.rest.SignInRequestParams
import info.talvelia.domain.repositories.auth.rest.IAuthRestApi
import info.talvelia.domain.repositories.user.local.IUserLocalStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soft.eac.sipservice.SipManager

internal class AuthRepository(
    private val userLocalStorage: IUserLocalStorage,
    private val authRestApi: IAuthRestApi) : IAuthRepository {

    override suspend fun signIn(requestParams: SignInRequestParams) = withContext(Dispatchers.IO) {
        // If this throws, none of the steps below run, so the stored user and login are left as
        // they were.
        val user = authRestApi.signIn(requestParams)

        SipManager.stop()
        userLocalStorage.save(user)
        StorageUtils.setLogin(user.login) //Сохраняем логин
        // Runs only after the user and login are saved. If it fails, they stay saved but signIn
        // still throws.
        activateToken()
        user
    }

    override suspend fun logout(token: String?) =
        withContext(Dispatchers.IO) {
            // If the remote logout throws, the local users are kept, SIP keeps running and the
            // saved login is not cleared.
            authRestApi.logout(token)
            userLocalStorage.deleteAllUsers()
            SipManager.stop()
            StorageUtils.setLogin(null)
        }

    override suspend fun activateToken() = withContext(Dispatchers.IO) {
        authRestApi.activateToken()
    }

    override suspend fun refreshIdDevice(deviceId: String) = withContext<Unit>(Dispatchers.IO) {
        authRestApi.refreshIdDevice(deviceId)
    }

    override suspend fun refreshToken() = withContext(Dispatchers.IO) {
        authRestApi.refreshToken().also {
            // A null token leaves the stored token as it is. The full response is returned in
            // either case.
            it.token?.let { token -> updateToken(token) }
        }
    }

    override suspend fun saveAccountOnLocal(account: Account) {
        userLocalStorage.saveAccount(account)
    }

    override suspend fun getAccountsByLocal(): MutableList<Account> {
        return userLocalStorage.getSavedAccounts().toMutableList()
    }

    override suspend fun deleteAccountFromLocal(account: Account) {
        userLocalStorage.deleteAccount(account)
    }

    override suspend fun updateToken(token: String) {
        userLocalStorage.updateToken(token)
    }
}
