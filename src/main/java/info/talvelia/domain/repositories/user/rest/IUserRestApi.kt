/*
 * Declares the remote calls for loading the user with a token and for fetching the SIP config.
 * Both calls suspend.
 */
package info.talvelia.domain.repositories.user.rest

import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User
import soft.eac.appmvptemplate.common.net.IRestApi

interface IUserRestApi: IRestApi {
    suspend fun loadUser(token:String?): User
    suspend fun getSipConfig(): SipConfig

}
