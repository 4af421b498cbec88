// Stand-in for Realm Java (io.realm), which can't run here: its models need Realm's Gradle
// transformer and annotation processor, and its native core is built for Android devices. This
// small replacement keeps the objects in memory for the process, with only the members that the
// app calls: a later instance finds what an earlier one saved, a @PrimaryKey replaces the object
// with the same key, deletes remove, and copies handed out are detached.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor(val configuration: RealmConfiguration) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    companion object {
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            defaultConfiguration = defaultConfiguration ?: RealmConfiguration.Builder().build()
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm(
            defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method.")
        )

        /**
         * The stored objects, by class, shared by every instance of the process.
         */
        internal val store = mutableMapOf<Class<*>, MutableList<Any>>()

        internal fun remove(obj: Any) = synchronized(store) {
            store[obj.javaClass]?.removeAll { it === obj } ?: false
        }

        private fun fields(type: Class<*>): List<Field> =
            generateSequence(type) { it.superclass }
                .takeWhile { it != Any::class.java && it != RealmObject::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) }
                .onEach { it.isAccessible = true }
                .toList()

        internal fun <T : Any> copy(obj: T): T {
            @Suppress("UNCHECKED_CAST")
            val copy = obj.javaClass.getDeclaredConstructor().newInstance() as T
            fields(obj.javaClass).forEach { it.set(copy, it.get(obj)) }
            return copy
        }

        private fun primaryKey(type: Class<*>): Field? =
            fields(type).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
    }

    private var inTransaction = false
    private var isClosed = false

    fun beginTransaction() {
        check(!isClosed) { "This Realm instance has already been closed" }
        inTransaction = true
    }

    fun commitTransaction() {
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction." }
        inTransaction = false
    }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } finally {
            inTransaction = false
        }
    }

    private fun checkWrite() = check(inTransaction) { "Changing Realm data can only be done from inside a transaction." }

    fun <E : RealmModel> where(type: Class<E>): RealmQuery<E> = synchronized(store) {
        @Suppress("UNCHECKED_CAST")
        RealmQuery(store[type]?.toList().orEmpty() as List<E>)
    }

    fun <E : RealmModel> copyToRealm(obj: E): E {
        checkWrite()
        val stored = copy(obj)
        synchronized(store) { store.getOrPut(obj.javaClass) { mutableListOf() }.add(stored) }
        return stored
    }

    /**
     * Replaces the stored object that has the same primary key.
     */
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E {
        checkWrite()
        val key = primaryKey(obj.javaClass)
            ?: throw IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: ${obj.javaClass}")
        synchronized(store) {
            store[obj.javaClass]?.removeAll { key.get(it) == key.get(obj) }
        }
        return copyToRealm(obj)
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { copyToRealmOrUpdate(it) }

    fun <E : RealmModel> copyFromRealm(obj: E): E = copy(obj)

    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { copy(it) }

    fun delete(type: Class<out RealmModel>) {
        checkWrite()
        synchronized(store) { store.remove(type) }
    }

    fun deleteAll() {
        checkWrite()
        synchronized(store) { store.clear() }
    }

    override fun close() {
        isClosed = true
    }
}
