/*
 * Declares local storage for the current user, its token, saved accounts and SIP config. Every
 * call suspends, and both getters return null when nothing is stored.
 */
package info.talvelia.domain.repositories.user.local

import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User

interface IUserLocalStorage {
    suspend fun deleteAllUsers()
    suspend fun save(user: User)

    suspend fun getUser(): User?
    suspend fun updateToken(token: String?)
    suspend fun saveAccount(account: Account)
    suspend fun getSavedAccounts(): List<Account>
    suspend fun deleteAccount(account: Account)

    suspend fun getSipConfig(): SipConfig?
    suspend fun setSipConfig(config: SipConfig)
}
