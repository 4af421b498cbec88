package soft.eac.sipservice.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * Simply shared preferences wrapper
 */
class Storage {

    /**
     * One editor is created here and reused, so every put and remove collects in it until apply()
     * is called.
     */
    constructor(context: Context, name: String, mode: Int = Context.MODE_PRIVATE) {
        with(context.getSharedPreferences(name, mode)) {
            editor = this.edit()
            pref = this
        }
    }

    /**
     * Activity preferences live in a file private to that activity, named after its class.
     */
    constructor(activity: Activity, mode: Int = Context.MODE_PRIVATE) {
        with(activity.getPreferences(mode)) {
            editor = this.edit()
            pref = this
        }
    }

    private lateinit var pref: SharedPreferences
    /**
     * Edits held in this editor are not visible through pref until apply() runs, so a get right
     * after a put still returns the old value.
     */
    private lateinit var editor: SharedPreferences.Editor

    /**
     * Put data to storage
     * @param key data key in storage
     * @param value data to put in storage
     * @return edited data storage
     */
    fun put(key: String, value: Boolean) = apply { editor.putBoolean(key, value) }

    /**
     * Put data to storage
     * @param key data key in storage
     * @param value data to put in storage
     * @return edited data storage
     */
    fun put(key: String, value: Int) = apply { editor.putInt(key, value) }

    /**
     * Put data to storage
     * @param key data key in storage
     * @param value data to put in storage
     * @return edited data storage
     */
    fun put(key: String, value: Float) = apply { editor.putFloat(key, value) }

    /**
     * Put data to storage
     * @param key data key in storage
     * @param value data to put in storage
     * @return edited data storage
     */
    fun put(key: String, value: Long) = apply { editor.putLong(key, value) }

    /**
     * Put data to storage
     * @param key data key in storage
     * @param value data to put in storage
     * @return edited data storage
     */
    fun put(key: String, value: String) = apply { editor.putString(key, value) }

    /**
     * Remove data from storage by key
     * @param key data key in storage
     * @return edited data storage
     */
    fun remove(key: String) = apply { editor.remove(key) }

    /**
     * Get boolean from storage by key
     * @param key data key in storage
     * @return boolean or null if storage doesnt contain key
     */
    fun getBoolean(key: String): Boolean? {
        // The false fallback is never returned because contains() is checked first; a missing key
        // gives null. A key stored with another type throws ClassCastException.
        return if (contains(key)) pref.getBoolean(key, false) else null
    }

    /**
     * Get data from storage by key
     * @param key data key in storage
     * @param defValue default value to use when key doesnt exists in storage
     * @return value or default value if storage doesnt contain key
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return pref.getBoolean(key, defValue)
    }

    /**
     * Get int from storage by key
     * @param key data key in storage
     * @return int or null if storage doesnt contain key
     */
    fun getInt(key: String): Int? {
        return if (contains(key)) pref.getInt(key, 0) else null
    }

    /**
     * Get data from storage by key
     * @param key data key in storage
     * @param defValue default value to use when key doesnt exists in storage
     * @return value or default value if storage doesnt contain key
     */
    fun getInt(key: String, defValue: Int): Int {
        return pref.getInt(key, defValue)
    }

    /**
     * Get long from storage by key
     * @param key data key in storage
     * @return long or null if storage doesnt contain key
     */
    fun getLong(key: String): Long? {
        return if (contains(key)) pref.getLong(key, 0) else null
    }

    /**
     * Get data from storage by key
     * @param key data key in storage
     * @param defValue default value to use when key doesnt exists in storage
     * @return value or default value if storage doesnt contain key
     */
    fun getLong(key: String, defValue: Long): Long {
        return pref.getLong(key, defValue)
    }

    /**
     * Get float from storage by key
     * @param key data key in storage
     * @return float or null if storage doesnt contain key
     */
    fun getFloat(key: String): Float? {
        return if (contains(key)) pref.getFloat(key, 0f) else null
    }

    /**
     * Get data from storage by key
     * @param key data key in storage
     * @param defValue default value to use when key doesnt exists in storage
     * @return value or default value if storage doesnt contain key
     */
    fun getFloat(key: String, defValue: Float): Float {
        return pref.getFloat(key, defValue)
    }

    /**
     * Get String from storage by key
     * @param key data key in storage
     * @return String or null if storage doesnt contain key
     */
    fun getString(key: String): String? {
        // A null default stands for a missing key, so no separate contains() check is needed here.
        return pref.getString(key, null)
    }

    /**
     * Get data from storage by key
     * @param key data key in storage
     * @param defValue default value to use when key doesnt exists in storage
     * @return value or default value if storage doesnt contain key
     */
    fun getString(key: String, defValue: String): String {
        // defValue is non-null, so the result is non-null whenever the key is missing.
        return pref.getString(key, defValue)!!
    }

    /**
     * Governs whether the storage contains data associated with the key
     * @param key data key in storage
     * @return true if storage contain associated key data
     */
    operator fun contains(key: String): Boolean {
        return pref.contains(key)
    }

    /**
     * Apply save edited data storage
     */
    fun apply() {
        // Writes to disk asynchronously. The same editor stays usable for later batches.
        editor.apply()
    }

    companion object {

        /**
         * A single instance shared by all callers; the first getInstance call that creates it
         * fixes the file and mode used.
         */
        private var INSTANCE: Storage? = null

        /**
         * Initialize storage of named preferences file
         * @param context used to access preferences storage
         * @param name name of preferences storage
         * @param mode operating mode
         * @return preferences storage
         * @see Context.getSharedPreferences
         */
        @Synchronized
        fun getInstance(context: Context, name: String, mode: Int = Context.MODE_PRIVATE): Storage {
            // Later calls return the existing instance and ignore name and mode.
            return INSTANCE ?: Storage(context, name, mode).also { INSTANCE = it }
        }

        /**
         * Initialize storage private within this Activity. This can be used
         * from any arbitrary Activity within the same application package.
         * Uses Activity name by default.
         * @param activity used to access preferences storage
         * @param mode operating mode
         * @return preferences storage
         * @see Activity.getSharedPreferences
         */
        @Synchronized
        fun getInstance(activity: Activity, mode: Int = Context.MODE_PRIVATE): Storage {
            return INSTANCE ?: Storage(activity, mode).also { INSTANCE = it }
        }

        /**
         * Get saved preferences storage
         */
        @Synchronized
        fun getInstance(): Storage =
            INSTANCE ?: throw IllegalStateException("Create preferences storage!")
    }

}
