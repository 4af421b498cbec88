/*
 * Contract for fetching a UserResponse with a caller-supplied header value.
 */
package info.talvelia.domain.repositories.auth.user

import info.talvelia.domain.models.rest.UserResponse

interface ILoadUserApi {
    suspend fun loadUser(header: String): UserResponse
}
