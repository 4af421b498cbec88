/*
 * Contract for user data: storing and reading the local user, loading it remotely, fetching SIP
 * settings, and the demo-mode and compact-view flags.
 */
package info.talvelia.domain.repositories.user

import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User

interface IUserRepository {
    suspend fun saveUserOnLocal(user: User)
    suspend fun getUserFromLocal(): User?
    suspend fun loadUser(token: String? = null): User
    suspend fun getSipConfig(): SipConfig
    fun saveDemoModeState(enabled: Boolean)
    var cameraCompactViewMode: Boolean
}
