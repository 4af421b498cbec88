/*
 * Typed values under string keys. Writers chain, since put and remove return the storage, as in
 * storage.put(key, value).apply(). Each getter comes in two forms, a nullable one and one taking a
 * default, and keys and contains report what is stored.
 */
package soft.eac.appmvptemplate.common

/**
 * Key-value storage: puts are collected until apply().
 */
interface IStorage {
    fun put(key: String, value: Boolean): IStorage
    fun put(key: String, value: Int): IStorage
    fun put(key: String, value: Float): IStorage
    fun put(key: String, value: Long): IStorage
    fun put(key: String, value: String): IStorage
    fun put(key: String, value: Set<String>): IStorage
    fun remove(key: String): IStorage
    fun hasChanges(): Boolean
    fun apply()
    fun getBoolean(key: String): Boolean?
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getInt(key: String): Int?
    fun getInt(key: String, defValue: Int): Int
    fun getFloat(key: String): Float?
    fun getFloat(key: String, defValue: Float): Float
    fun getLong(key: String): Long?
    fun getLong(key: String, defValue: Long): Long
    fun getString(key: String): String?
    fun getString(key: String, defValue: String): String
    fun keys(): List<String>
    fun contains(key: String): Boolean
}
