/*
 * Exercises the Realm user storage under Robolectric, with AppHost wiping the default Realm before
 * each test. The first test makes a new UserLocalStorageRealm for most reads, so it checks what
 * the store kept and not what one instance holds. The second checks that MigrationTools can add an
 * Int primary key filled from an existing String key.
 */
package info.talvelia.domain

import info.talvelia.AppHost
import info.talvelia.domain.models.data.Account
import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.models.data.User
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm
import io.realm.DynamicRealm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soft.eac.appmvptemplate.tools.realm.MigrationTools

@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun theUserAccountsAndSipConfigAreKeptAcrossInstances() = runBlocking {
        UserLocalStorageRealm().save(User(login = "ivanov", token = "t1", name = "Иван"))
        UserLocalStorageRealm().updateToken("t2")
        assertEquals("t2", UserLocalStorageRealm().getUser()?.token)
        // Saving a second user replaces the current one, so getUser returns the later login.
        UserLocalStorageRealm().save(User(login = "petrova", token = "t3"))
        assertEquals("petrova", UserLocalStorageRealm().getUser()?.login)

        val storage = UserLocalStorageRealm()
        storage.saveAccount(Account("ivanov", "Иван", "t1"))
        // A save with a login already present replaces that account's token instead of adding a
        // row. The assertion expects the updated token first, then the other account's.
        storage.saveAccount(Account("ivanov", "Иван", "t9"))
        storage.saveAccount(Account("sidorov", "Пётр", "t4"))
        assertEquals(listOf("t9", "t4"), UserLocalStorageRealm().getSavedAccounts().map { it.token })
        // Deletion matches on login, since the name and token passed here are empty.
        storage.deleteAccount(Account("ivanov", "", ""))
        assertEquals(listOf("sidorov"), UserLocalStorageRealm().getSavedAccounts().map { it.login })

        storage.setSipConfig(SipConfig("10.0.0.1", 5060, "1001", "p1", true, "a"))
        // One SIP config is kept, and the second set replaces every field of the first.
        storage.setSipConfig(SipConfig("127.0.0.1", 5070, "1002", "p2", false, "b"))
        assertEquals(SipConfig("127.0.0.1", 5070, "1002", "p2", false, "b"), UserLocalStorageRealm().getSipConfig())

        storage.deleteAllUsers()
        assertNull(UserLocalStorageRealm().getUser())
    }

    @Test
    fun migrationCopiesAnIntPrimaryKeyFromTheOldKey() {
        // An in-memory schema whose String primary key login holds the rows 7 and 42.
        val realm = DynamicRealm()
        val schema = realm.schema.create("AccountRealm").addField("login", String::class.java)
            .addPrimaryKey("login")
        listOf("7", "42").forEach { login ->
            schema.objects.add(io.realm.DynamicRealmObject().apply { setString("login", login) })
        }
        // The new id key takes each row's login as an Int and becomes the primary key, so the rows
        // read 7 and 42.
        MigrationTools(realm).select("AccountRealm").addPrimaryKey("id", Int::class.java)
        assertEquals("id", schema.primaryKey)
        assertEquals(listOf(7, 42), schema.objects.map { it["id"] })
    }
}
