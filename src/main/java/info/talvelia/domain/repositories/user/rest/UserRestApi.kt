/*
 * Implements IUserRestApi by forwarding each call unchanged to the Retrofit service that
 * ABaseRestApi exposes as api. That service is built from the given rest client, and no mapping or
 * error handling is added.
 */
package info.talvelia.domain.repositories.user.rest

import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User
import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class UserRestApi(restClient: IRestClient): ABaseRestApi<IUserRestService>(restClient), IUserRestApi {

    override suspend fun loadUser(token:String?): User {
        return api.loadUser(token)
    }

    override suspend fun getSipConfig(): SipConfig {
        return api.getSipConfig()
    }
}
