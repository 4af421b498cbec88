/*
 * Turns attribute maps into the JSONObject or Bundle forms that the channels send. Default event
 * attributes come from an empty map, so buildJsonAttrsDefault returns an empty object. Default
 * user properties hold the login from StorageUtils when one is stored. Each call builds a fresh
 * JSONObject, entry by entry.
 */
package info.talvelia.common.statistics

import android.os.Bundle
import info.talvelia.common.utils.StorageUtils
import org.json.JSONObject

class AttrsGenerator {

    fun buildJsonAttrs(attrs: Map<String, Any>): JSONObject {
        return JSONObject(attrs)
    }

    private fun buildMapAttrsDefault(): Map<String, Any> {
        return HashMap<String, Any>()
    }

    fun buildJsonAttrsDefault(): JSONObject {
        val json = JSONObject()
        for ((key, value) in buildMapAttrsDefault()) {
            json.put(key, value)
        }
        return json
    }

    fun buildJsonUserPropertyDefault(): JSONObject {
        val json = JSONObject()
        for ((key, value) in buildMaUserPropertyDefault()) {
            json.put(key, value)
        }
        return json
    }

    private fun buildMaUserPropertyDefault(): HashMap<String, Any> {
        val map = HashMap<String, Any>()

        val login = StorageUtils.getLogin()
        // With no stored login, the user properties object stays empty and holds no null entry.
        if (login != null) {
            map[StatNames.Attr.LOGIN] = login
        }

        return map
    }

    fun map2Bundle(map: Map<String, Any>): Bundle {
        val bundle = Bundle()
        for ((key, value) in map) {
            // Values of any other type, such as Long or Boolean, match no branch and are left out
            // of the bundle.
            when (value) {
                is String -> bundle.putString(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is Int -> bundle.putInt(key, value)
                is Short -> bundle.putShort(key, value)
            }
        }
        return bundle
    }

}
