// Part of the Realm stand-in (see Realm.kt).
package io.realm

abstract class RealmObject : RealmModel {
    fun deleteFromRealm() {
        Realm.remove(this)
    }
}
