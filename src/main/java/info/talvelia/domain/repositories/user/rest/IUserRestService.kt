/*
 * Retrofit description of two HTTP GET endpoints: "account" sends the token in a "token" header,
 * and "sip/credentials" takes no arguments.
 */
package info.talvelia.domain.repositories.user.rest

import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User
import retrofit2.http.GET
import retrofit2.http.Header

interface IUserRestService {
    @GET("account")
    suspend fun loadUser(@Header("token") token:String?): User

    @GET("sip/credentials")
    suspend fun getSipConfig(): SipConfig
}
