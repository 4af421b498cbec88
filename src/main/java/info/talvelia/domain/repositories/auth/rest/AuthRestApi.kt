/*
 * Implements the auth calls by forwarding each one unchanged to the api instance of
 * IAuthRestApiService, which it inherits from ABaseRestApi. No mapping or error handling happens
 * here, so any failure from the service call reaches the caller.
 */
package info.talvelia.domain.repositories.auth.rest

import info.talvelia.domain.models.data.User
import info.talvelia.domain.models.rest.LogoutResponse
import info.talvelia.domain.models.rest.RefreshTokenResponse
import info.talvelia.domain.models.rest.SignInRequestParams
import info.talvelia.domain.models.rest.StatusResponse
import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class AuthRestApi(restClient: IRestClient) : 
    ABaseRestApi<IAuthRestApiService>(restClient), 
    IAuthRestApi
{
    override suspend fun signIn(requestParams: SignInRequestParams): User =
        api.signIn(requestParams)

    // Overrides cannot redeclare default values, so callers using IAuthRestApi still get token =
    // null when they omit it.
    override suspend fun logout(token: String?): LogoutResponse =
        api.logout(token)
    
    override suspend fun activateToken(): Unit = 
        api.activateToken()
    
    override suspend fun refreshToken(): RefreshTokenResponse =
        api.refreshToken()
    
    override suspend fun refreshIdDevice(deviceId: String): StatusResponse =
        api.refreshIdDevice(deviceId)
}
