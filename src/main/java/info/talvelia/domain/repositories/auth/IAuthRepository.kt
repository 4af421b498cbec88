/*
 * Declares the authentication operations: sign-in, logout, token activation and refresh, device id
 * refresh, and saving, listing and deleting accounts kept on the device.
 */
package info.talvelia.domain.repositories.auth

import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.User
import info.talvelia.domain.models.rest.RefreshTokenResponse
import info.talvelia.domain.models.rest.SignInRequestParams

interface IAuthRepository {
    suspend fun signIn(requestParams: SignInRequestParams): User
    /**
     * Callers may leave out the token, and null is then passed on to the implementation.
     */
    suspend fun logout(token: String? = null)
    suspend fun activateToken()
    suspend fun refreshIdDevice(deviceId: String)
    suspend fun refreshToken(): RefreshTokenResponse
    suspend fun saveAccountOnLocal(account: Account)
    suspend fun getAccountsByLocal(): MutableList<Account>
    suspend fun deleteAccountFromLocal(account: Account)
    suspend fun updateToken(token: String)
}
