/*
 * Retrofit interface for the auth endpoints; each suspend function becomes an HTTP call, and the
 * response body is converted to the declared return type.
 */
package info.talvelia.domain.repositories.auth.rest

import info.talvelia.domain.models.data.User
import info.talvelia.domain.models.rest.LogoutResponse
import info.talvelia.domain.models.rest.RefreshTokenResponse
import info.talvelia.domain.models.rest.SignInRequestParams
import info.talvelia.domain.models.rest.StatusResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface IAuthRestApiService {
    @PUT("auth/refresh/token")
    suspend fun refreshToken(): RefreshTokenResponse

    @POST("auth/login/operator")
    suspend fun signIn(@Body requestParams: SignInRequestParams): User

    /**
     * The device id is sent only in the id_device request header, and this PUT has no body.
     */
    @PUT("auth/refresh/id_device")
    suspend fun refreshIdDevice(@Header("id_device") deviceId: String): StatusResponse

    @PUT("auth/token/activate")
    suspend fun activateToken()

    /**
     * A null token drops the token header entirely rather than sending an empty value.
     */
    @DELETE("auth/logout")
    suspend fun logout(@Header("token") token: String?): LogoutResponse
}
