/*
 * Gives subclasses helpers over Realm. query and update run a block on the IO dispatcher, opening
 * the default instance before it and closing it after; update also runs the block inside a
 * transaction. The other helpers use a Realm the caller has already opened. The list save and both
 * deletes begin and commit their own transaction, so they cannot run inside another one.
 */
package info.talvelia.domain.repositories.common.local

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class ABaseLocalStorageRealm {
    /**
     * The block's result is returned from inside use, so the instance is already closed when the
     * caller gets it, and any managed Realm objects in that result belong to the closed instance.
     */
    protected suspend fun <T> query(block: (Realm) -> T): T {
        return withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use {
                return@withContext block.invoke(it)
            }
        }
    }


    protected suspend fun update(block: (Realm) -> Unit) {
        return withContext(Dispatchers.IO) {
            Realm.getDefaultInstance().use {
                it.executeTransaction {
                    block.invoke(it)
                }
            }
        }
    }

    /**
     * Сохранение данных за одно действие.
     */
    fun <T : RealmModel> saveChanges(realmObject: T, realm: Realm): T {
        // Opens no transaction, so the caller must already be in one, for example inside update's
        // block.
        return realm.copyToRealmOrUpdate(realmObject)
    }

    /**
     * Сохранение данных за одно действие.
     */
    fun <T : RealmModel> saveChanges(realmObjects: List<T>, realm: Realm): List<T> {
        realm.beginTransaction()
        // Returns detached copies that stay usable after the Realm is closed.
        val result = realm.copyFromRealm(realm.copyToRealmOrUpdate(realmObjects))
        realm.commitTransaction()
        return result
    }

    /**
     * Удаленине данных за одно действие.
     */
    fun <T : RealmModel> delete(realmClass: Class<T>, realm: Realm) {
        realm.beginTransaction()
        realm.delete(realmClass)
        realm.commitTransaction()
    }

    /**
     * Удаленине данных за одно действие.
     */
    fun <T : RealmModel> delete(realmObjects: RealmResults<T>, realm: Realm) {
        realm.beginTransaction()
        realmObjects.deleteAllFromRealm()
        realm.commitTransaction()
    }

    /**
     * Удаленине данных за одно действие.
     */
    fun deleteAllRealmData() {
        Realm.getDefaultInstance().use { realm ->
            realm.beginTransaction()
            realm.deleteAll()
            realm.commitTransaction()
        }
    }
}
