/*
 * Wraps SharedPreferences behind IStorage with one shared Editor: put and remove return this for
 * chaining and only mark hasChanges, and nothing is written until apply is called. Reads go
 * straight to the preferences, so puts that have not been applied are not visible to the getters.
 * The companion keeps one process-wide instance. The first getInstance call that receives an
 * activity or a file name decides which preferences file is used. Later calls get the same
 * instance whatever arguments they pass.
 */
package soft.eac.appmvptemplate.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class Storage : IStorage {
    /**
     * Set by every put and remove; nothing resets it, so it stays true after apply.
     */
    private var hasChanges: Boolean = false
    private val editor: SharedPreferences.Editor
    private val pref: SharedPreferences

    constructor(
        activity: Activity,
        mode: Int = Activity.MODE_PRIVATE
    ) {
        // Uses the preferences file private to this activity.
        pref = activity.getPreferences(mode)
        editor = pref.edit()
    }

    constructor(
        context: Context,
        name: String,
        mode: Int = Activity.MODE_PRIVATE
    ) {
        pref = context.getSharedPreferences(name, mode)
        editor = pref.edit()
    }

    companion object {
        private var instance: Storage? = null

        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun getInstance(
            activity: Activity,
            mode: Int = Activity.MODE_PRIVATE
        ): Storage {
            // Once an instance exists, activity and mode are ignored.
            if (instance == null)
                instance = Storage(activity, mode)
            return instance!!
        }

        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun getInstance(
            context: Context,
            name: String,
            mode: Int = Activity.MODE_PRIVATE
        ): Storage {
            // Returns the existing instance even if it was built from an activity or a different
            // name.
            if (instance == null)
                instance = Storage(context, name, mode)
            return instance!!
        }

        @Synchronized
        fun getInstance(): Storage {
            // This overload requires one of the other getInstance overloads to have run first.
            return instance
                ?: throw IllegalStateException("Create preferences storage!")
        }
    }

    override fun put(key: String, value: Boolean): IStorage {
        editor.putBoolean(key, value)
        hasChanges = true
        return this
    }

    override fun put(key: String, value: Int): IStorage {
        editor.putInt(key, value)
        hasChanges = true
        return this
    }

    override fun put(key: String, value: Float): IStorage {
        editor.putFloat(key, value)
        hasChanges = true
        return this
    }

    override fun put(key: String, value: Long): IStorage {
        editor.putLong(key, value)
        hasChanges = true
        return this
    }

    override fun put(key: String, value: String): IStorage {
        editor.putString(key, value)
        hasChanges = true
        return this
    }

    override fun put(key: String, value: Set<String>): IStorage {
        editor.putStringSet(key, value)
        hasChanges = true
        return this
    }

    override fun remove(key: String): IStorage {
        editor.remove(key)
        hasChanges = true
        return this
    }

    override fun hasChanges(): Boolean {
        return hasChanges
    }

    override fun apply() {
        editor.apply()
    }

    /**
     * Nullable getters check contains first, so a missing key gives null instead of the 0 or false
     * fallback.
     */
    override fun getBoolean(key: String): Boolean? {
        return if (contains(key)) pref.getBoolean(key, false) else null
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return pref.getBoolean(key, defValue)
    }

    override fun getInt(key: String): Int? {
        return if (contains(key)) pref.getInt(key, 0) else null
    }

    override fun getInt(key: String, defValue: Int): Int {
        return pref.getInt(key, defValue)
    }

    override fun getFloat(key: String): Float? {
        return if (contains(key)) pref.getFloat(key, 0F) else null
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return pref.getFloat(key, defValue)
    }

    override fun getLong(key: String): Long? {
        return if (contains(key)) pref.getLong(key, 0L) else null
    }

    override fun getLong(key: String, defValue: Long): Long {
        return pref.getLong(key, defValue)
    }

    override fun getString(key: String): String? {
        // Returns null for a missing key.
        return pref.getString(key, null)
    }

    override fun getString(key: String, defValue: String): String {
        // Returns defValue when the key is absent.
        return pref.getString(key, defValue)!!
    }

    override fun keys(): List<String> {
        val keys = ArrayList<String>()
        // Copies the keys into a new list so callers cannot change the preferences map through it.
        keys.addAll(pref.all.keys)
        return keys
    }

    override fun contains(key: String): Boolean =
        pref.contains(key)
}
