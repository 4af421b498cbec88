/*
 * Fetches a UserResponse through a blocking execute() call moved onto Dispatchers.IO, so
 * suspending callers don't block their own thread.
 */
package info.talvelia.domain.repositories.auth.user

import com.google.gson.Gson
import info.talvelia.domain.models.rest.UserResponse
import info.talvelia.domain.repositories.auth.user.rest.ILoadUserApiService
import info.talvelia.domain.repositories.common.exceptions.RepositoryException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class LoadUserApi(restClient: IRestClient, private val gson: Gson) :  
    ABaseRestApi<ILoadUserApiService>(restClient), 
    ILoadUserApi 
{
    override suspend fun loadUser(header: String): UserResponse = withContext(Dispatchers.IO) {
        api.loadUser(header).execute().let {
            // An error status leaves body() null, as does an empty success, and both throw
            // RepositoryException; otherwise the non-null body is returned.
            if (it.body() == null) throw RepositoryException(it, gson)
            return@withContext it.body()!!
        }
    }
}
