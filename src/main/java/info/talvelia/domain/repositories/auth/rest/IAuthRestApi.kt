/*
 * Declares the suspending auth operations that AuthRestApi fulfils by delegating to the Retrofit
 * service with the same shape.
 */
package info.talvelia.domain.repositories.auth.rest

import info.talvelia.domain.models.data.User
import info.talvelia.domain.models.rest.LogoutResponse
import info.talvelia.domain.models.rest.RefreshTokenResponse
import info.talvelia.domain.models.rest.SignInRequestParams
import info.talvelia.domain.models.rest.StatusResponse

interface IAuthRestApi {
    suspend fun signIn(requestParams: SignInRequestParams): User
    /**
     * With a null token, Retrofit leaves the service's token header out of the request.
     */
    suspend fun logout(token: String? = null): LogoutResponse
    suspend fun activateToken()
    suspend fun refreshToken(): RefreshTokenResponse
    suspend fun refreshIdDevice(deviceId: String): StatusResponse
}
