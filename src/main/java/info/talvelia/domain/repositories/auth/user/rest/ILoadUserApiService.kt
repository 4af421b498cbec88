/*
 * Retrofit GET on the account path, sending the token as a header and returning an unexecuted Call
 * of UserResponse.
 */
package info.talvelia.domain.repositories.auth.user.rest

import info.talvelia.domain.models.rest.UserResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface ILoadUserApiService {

    @GET("account")
    fun loadUser(@Header("token") token: String): Call<UserResponse>
}
