/*
 * Contract for token refresh and activation; @Throws exposes RepositoryException to Java callers
 * as a checked exception.
 */
package info.talvelia.domain.repositories.auth.token

import info.talvelia.domain.repositories.common.exceptions.RepositoryException

interface ITokenAPI {
    @Throws(RepositoryException::class)
    suspend fun getNewToken(token: String): String

    @Throws(RepositoryException::class)
    suspend fun activateToken(token: String)
}
