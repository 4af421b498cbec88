/*
 * Refreshes and activates tokens through blocking execute() calls moved onto Dispatchers.IO.
 * Unusable responses become a RepositoryException built from the raw response and Gson.
 */
package info.talvelia.domain.repositories.auth.token

import com.google.gson.Gson
import info.talvelia.domain.repositories.auth.token.rest.ITokenApiService
import info.talvelia.domain.repositories.common.exceptions.RepositoryException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soft.eac.appmvptemplate.common.net.ABaseRestApi
import soft.eac.appmvptemplate.common.net.IRestClient

class TokenAPI(restClient: IRestClient, private val gson: Gson) : 
    ABaseRestApi<ITokenApiService>(restClient), 
    ITokenAPI 
{
    override suspend fun getNewToken(token: String): String = withContext(Dispatchers.IO) {
        api.refreshToken(token).execute().let {
            // Any response without a token throws: an error status, whose body() is null, or a 2xx
            // response missing the token field. So a returned string is never null.
            if (it.body()?.token == null) throw RepositoryException(it, gson)
            return@withContext it.body()?.token!!
        }
    }
    
    override suspend fun activateToken(token: String): Unit = withContext(Dispatchers.IO) {
        api.activateToken(token).execute().let {
            // Only the status is checked here, and the body of a successful response is ignored.
            if (!it.isSuccessful) throw RepositoryException(it, gson)
        }
    }
}
