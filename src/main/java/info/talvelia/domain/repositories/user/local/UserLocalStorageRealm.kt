/*
 * Keeps the signed-in user, saved accounts and SIP config in Realm, with reads going through query
 * and writes through update from the base class. User and SIP config are each kept as a single
 * record: their writes clear the table first, and their reads take the first row. The user token
 * is changed in place by reading the stored user, setting the token and saving it back.
 */
package info.talvelia.domain.repositories.user.local

import info.talvelia.common.extensions.map2Data
import info.talvelia.common.extensions.map2Realm
import info.talvelia.common.extensions.mapToData
import info.talvelia.common.extensions.mapToRealm
import info.talvelia.domain.models.toBase
import info.talvelia.domain.models.toRealm
import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User
import info.talvelia.domain.models.realm.AccountRealm
import info.talvelia.domain.models.realm.SipConfigRealm
import info.talvelia.domain.models.realm.UserRealm
import info.talvelia.domain.repositories.common.local.ABaseLocalStorageRealm

class UserLocalStorageRealm : ABaseLocalStorageRealm(), IUserLocalStorage {

    override suspend fun deleteAllUsers() {
        update {
            it.where(UserRealm::class.java)
                .findAll().deleteAllFromRealm()
        }
    }

    override suspend fun save(user: User) {
        // Only one user is kept: the previous one is replaced
        update {
            it.where(UserRealm::class.java)
                .findAll().deleteAllFromRealm()
            saveChanges(user.map2Realm(), it)
        }
    }

    override suspend fun getUser(): User? = query {
        val userRealm =
            it.where(UserRealm::class.java).findFirst()?: return@query  null
        // copyFromRealm makes an unmanaged copy, so the mapped User does not depend on the open
        // Realm instance.
        val unmngUser = it.copyFromRealm(userRealm)
        unmngUser.map2Data()
    }

    override suspend fun updateToken(token: String?) {
        // A null token leaves the stored user unchanged, and no write transaction is started.
        if (token == null) return
        update {
            val userRealm =
                it.where(UserRealm::class.java).findFirst()
            // With no stored user nothing is written. Otherwise the user is mapped out, given the
            // new token and saved back in the same transaction.
            val userData = userRealm?.map2Data() ?: return@update
            userData.token = token
            saveChanges(userData.map2Realm(), it)

        }

    }

    override suspend fun saveAccount(account: Account) {
        update {
            saveChanges(account.mapToRealm(), it)
        }
    }

    override suspend fun getSavedAccounts(): List<Account> = query {
        // Each stored account is mapped to its data model, and an empty table gives an empty list.
        it.where(AccountRealm::class.java).findAll()?.map { it.mapToData() } ?: emptyList()
    }

    override suspend fun deleteAccount(account: Account) {
        update {
            // Only the first account whose login matches is deleted, and with no match nothing
            // happens.
            it.where(AccountRealm::class.java)
                .equalTo(AccountRealm::login.name, account.login)
                .findFirst()
                ?.deleteFromRealm()
        }
    }

    override suspend fun getSipConfig(): SipConfig? = query {
        val realmSipConfig = it.where(SipConfigRealm::class.java).findFirst()
        realmSipConfig?.toBase()
    }

    override suspend fun setSipConfig(config: SipConfig) {
        update {
            it.where(SipConfigRealm::class.java)
                .findAll()
                .deleteAllFromRealm()
            // If toRealm gives null, the old config is still deleted and nothing replaces it.
            config.toRealm()?.let { c -> it.copyToRealm(c) }
        }
    }

}
