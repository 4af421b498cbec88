// Part of the Realm stand-in (see Realm.kt).
package io.realm

class RealmQuery<E : RealmModel> internal constructor(private val items: List<E>) {

    /**
     * An unknown field name matches every item when value is null and none otherwise, whereas
     * Realm throws IllegalArgumentException for it.
     */
    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = RealmQuery(items.filter { item ->
        generateSequence<Class<*>>(item.javaClass) { it.superclass }
            .firstNotNullOfOrNull { type -> type.declaredFields.firstOrNull { it.name == fieldName } }
            ?.also { it.isAccessible = true }
            ?.get(item) == value
    })

    fun findFirst(): E? = items.firstOrNull()

    fun findAll(): RealmResults<E> = RealmResults(items)
}
