// Part of the Realm stand-in (see Realm.kt).
package io.realm

class RealmResults<E : RealmModel> internal constructor(private val items: List<E>) : AbstractList<E>() {
    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    fun deleteAllFromRealm(): Boolean = items.map { Realm.remove(it) }.any { it }
}
