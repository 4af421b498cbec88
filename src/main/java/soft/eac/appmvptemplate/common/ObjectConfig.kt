/*
 * Holds configuration as a Gson JSON tree, built from a file, a JsonElement or a JSON string.
 * Callers read, convert, change, remove and write values addressed by dot-separated paths such as
 * "server.ports[1]". prepare splits each path into segments, and the recursive get resolves them,
 * stepping into objects by key and into arrays by bracketed index. Writes go through getJsonItem,
 * which finds the parent object and pairs it with the final key. Lookups, set, remove and update
 * lock on the config itself, while the companion keeps one shared instance that every init call
 * replaces, including those made by getSubConfig.
 */
package soft.eac.appmvptemplate.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import java.io.File
import java.io.FileReader
import java.io.StringWriter
import java.lang.reflect.Type

class ObjectConfig {
    /**
     * Root of the tree; update swaps it for a freshly parsed one, while set and remove change it
     * in place.
     */
    private lateinit var jsonConfig: JsonElement
    private val file: File?

    val isUpdatable: Boolean get() = file != null

    constructor() : this(null)

    constructor(file: File?) {
        this.file = file
        // With a file the tree is loaded at once; without one the config starts as an empty
        // object.
        if (file != null) update() else jsonConfig = JsonObject()
    }

    constructor(jsonConfig: JsonElement) {
        this.jsonConfig = jsonConfig
        file = null
    }

    /**
     * Blank text, or text starting with neither "{" nor "[", yields an empty object; malformed
     * text that does start with a bracket makes Gson throw.
     */
    constructor(json: String) {
        file = null
        val trimmed = json.trim()
        jsonConfig = if (trimmed.isEmpty()) {
            JsonObject()
        } else if (trimmed.startsWith("{")) {
            Gson().fromJson(trimmed, JsonObject::class.java)
        } else if (trimmed.startsWith("[")) {
            Gson().fromJson(trimmed, JsonArray::class.java)
        } else{
            JsonObject()
        }
    }

    fun update() {
        synchronized(this) {
            if (file == null) {
                throw IllegalStateException("Source undefined")
            }
            // A missing or zero-length file counts as an empty config, so any values held before
            // are dropped.
            if (file.exists() && file.length() > 0) {
                jsonConfig = JsonReader(FileReader(file)).use { reader ->
                    Gson().fromJson<JsonObject>(
                        reader,
                        JsonObject::class.java
                    )
                }
            } else {
                println("Warning[ObjectConfig]: File \"$file\" not found or empty")
                jsonConfig = JsonObject()
            }
        }
    }


    /**
     * An empty path converts the whole tree, because get returns the root when no segments are
     * left.
     */
    fun <T> to(clazz: Class<T>, path: String = ""): T? {
        get(path)?.let { return Gson().fromJson(it, clazz) }
        return null
    }

    fun <T> to(type: Type, path: String = ""): T? {
        get(path)?.let { return Gson().fromJson(it, type) }
        return null
    }

    @JvmOverloads
    fun save(withPretty: Boolean = false) {
        if (file == null) {
            throw IllegalStateException("Source undefined")
        }
        file.writeText(string(withPretty))
    }
    @JvmOverloads
    fun string(withPretty: Boolean = false): String {
        val writer = StringWriter()

        val gsonBuilder = GsonBuilder()
        if (withPretty) {
            gsonBuilder.setPrettyPrinting()
        }

        val jsonWriter = gsonBuilder.create().newJsonWriter(writer)

        Streams.write(jsonConfig, jsonWriter)
        return writer.toString()
    }



    companion object {
        private var instance: ObjectConfig? = null

        @JvmOverloads
        fun init(file: File? = null): ObjectConfig = synchronized(this) {
            ObjectConfig(file).apply {
                instance = this
            }
        }

        fun init(jsonConfig: JsonElement): ObjectConfig = synchronized(this) {
            ObjectConfig(jsonConfig).apply {
                instance = this
            }
        }

        fun init(json: String): ObjectConfig = synchronized(this) {
            ObjectConfig(json).apply {
                instance = this
            }
        }

        /**
         * The companion lock is reentrant, so calling init here does not block; the fallback
         * config has no file, so save or update on it throws.
         */
        fun getInstance(): ObjectConfig = synchronized(this) {
            if (instance == null) {
                init()
                println("Warning[ObjectConfig]: Instance undefined")
            }
            instance!!
        }

        fun clear() = synchronized(this) {
            instance = null
        }
    }

    /**
     * Missing paths, objects, arrays and JSON null give def; a string primitive goes through
     * Gson's conversion, so "true" gives true and other text gives false.
     */
    @JvmOverloads
    fun getBoolean(path: String, def: Boolean = false): Boolean {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asBoolean }
        }
        return def
    }

    @JvmOverloads
    fun getChar(path: String, def: Char? = null): Char? {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asCharacter }
        }
        return def
    }

    /**
     * A string such as "42" converts to 42 and 2.7 is truncated to 2, but non-numeric text makes
     * the conversion throw instead of returning def.
     */
    @JvmOverloads
    fun getInt(path: String, def: Int = 0): Int {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asInt }
        }
        return def
    }

    @JvmOverloads
    fun getLong(path: String, def: Long = 0L): Long {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asLong }
        }
        return def
    }

    @JvmOverloads
    fun getFloat(path: String, def: Float = 0F): Float {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asFloat }
        }
        return def
    }

    @JvmOverloads
    fun getDouble(path: String, def: Double = 0.0): Double {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asDouble }
        }
        return def
    }

    fun getString(path: String): String? {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> return primitive.asString }
        }
        return null
    }

    fun getString(path: String, def: String): String {
        get(path)?.let {
            (it as? JsonPrimitive)?.let { primitive -> primitive.asString?.let { out -> return out } }
        }
        return def
    }

    fun getObject(path: String): JsonObject? {
        get(path)?.let {
            if (it is JsonObject) return@getObject it
        }
        return null
    }

    /**
     * Takes segments that are already split, to find the parent of the key being written; it does
     * not lock and relies on its caller's lock.
     */
    private fun getObject(path: List<String>): JsonObject? {
        val out = get(jsonConfig, path)
        if (out is JsonObject) return out
        return null
    }

    fun getArray(path: String): JsonArray? {
        get(path)?.let {
            if (it is JsonArray) return@getArray it
        }
        return null
    }

    /**
     * Without isCopy the result shares this subtree, so set or remove on it change this tree too.
     * Both branches replace the shared instance through init. A missing or primitive target gives
     * a new empty config and leaves the instance alone.
     */
    fun getSubConfig(path: String, isCopy: Boolean = false): ObjectConfig {
       return (getObject(path) ?: getArray(path))
            ?.let {
                if (isCopy) {
                    init(it.deepCopy())
                } else {
                    init(it)
                }
            } ?: ObjectConfig()
    }

    /**
     * Does nothing for an empty path or when the parent is missing or not an object, so setting
     * "a.b" needs "a" to exist as an object.
     */
    fun set(path: String, value: Boolean) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: Char) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: Int) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: Long) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: Float) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: Double) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: String) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: JsonObject) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }
    fun set(path: String, value: JsonArray) = synchronized(this) {
        getJsonItem(path)?.set(value)
    }

    /**
     * Returns true whenever the parent object exists, even if the key was absent.
     */
    fun remove(path: String): Boolean = synchronized(this) {
        getJsonItem(path)?.let {
            it.clear()
            true
        } ?: false
    }




    /**
     * Holds the lock for the whole walk so a concurrent set cannot change the tree mid-lookup.
     */
    private fun get(path: String): JsonElement? = synchronized(this) {
        get(jsonConfig, prepare(path))
    }

    // Walks the path segments; a segment like "name[2]" selects an element of the array "name"
    private fun get(json: JsonElement, path: List<String>, index: Int = 0): JsonElement? {
        if (path.isNotEmpty()) {
            val it = path[index]
            val nextIndex = index + 1
            if (json is JsonObject) {
                if (json.has(it)) {
                    return json
                        .get(it)
                        .let { out -> if (nextIndex >= path.size) out else get(out, path, nextIndex) }
                } else {
                    // A segment that is not a key is read as "name[i]": the walk enters the array
                    // "name" and repeats the same segment there to take the index. For
                    // "items[1].id", "items" is entered, element 1 is picked, and "id" is looked
                    // up in it.
                    getArrayNameFromName(it).let { arrayName ->
                        return if (json.has(arrayName)) {
                            get(json.get(arrayName), path, index)
                        } else {
                            null
                        }
                    }
                }
            } else if (json is JsonArray) {
                getArrayIndexFromName(it).let { number ->
                    if (number != null && number >= 0 && number < json.size()) {
                        return json.get(number).let { out ->
                            if (nextIndex >= path.size) out else get(
                                out,
                                path,
                                nextIndex
                            )
                        }
                    } else {
                        return null
                    }
                }
            } else {
                // A primitive or JSON null with segments still left ends the walk with null.
                if (nextIndex < path.size) return null
            }
        }
        return json

    }

    /**
     * For "a.b[0].c" the parent is element 0 of array "b" in "a", and the key is "c".
     */
    private fun getJsonItem(path: String): JsonItem? {
        val route = prepare(path)
        return route.lastOrNull()
            ?.let { k ->
                getObject(route.subList(0, route.size - 1))?.let { JsonItem(k, it) }
            }
    }

    /**
     * "items[3]" gives 3; if either bracket is missing, or the text between them is not a number,
     * it gives null.
     */
    private fun getArrayIndexFromName(name: String): Int? {
        val beforeIndex = name.indexOf('[')
        val afterIndex = name.indexOf(']')
        if (beforeIndex >= 0 && afterIndex >= 0) {
            val indexTxt = name.substring(beforeIndex + 1, afterIndex)
            return indexTxt.toIntOrNull()
        }
        return null
    }

    private fun getArrayNameFromName(name: String): String {
        val temp = name.indexOf('[')
        if (temp < 0) return name
        return name.substring(0, temp)
    }

    /**
     * "a..b " gives ["a", "b"], and a blank path gives no segments, which get treats as the root.
     */
    private fun prepare(value: String): List<String> {
        return value.split('.')
            .map { out -> out.trim() }
            .filter { out -> out.isNotEmpty() }
    }

    /**
     * Pairs a parent object with one key, so each set replaces whatever that key held.
     */
    private data class JsonItem(
        val key: String,
        val obj: JsonObject
    ) {

        /**
         * A missing key is left alone, which lets set use this on new keys too.
         */
        fun clear() {
            if (obj.has(key)) obj.remove(key)
        }
        fun set(value: Boolean) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: Char) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: Int) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: Long) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: Float) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: Double) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: String) {
            clear()
            obj.addProperty(key, value)
        }
        fun set(value: JsonObject) {
            clear()
            obj.add(key, value)
        }
        fun set(value: JsonArray) {
            clear()
            obj.add(key, value)
        }
    }
}
