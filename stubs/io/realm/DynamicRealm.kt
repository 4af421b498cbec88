// Part of the Realm stand-in (see Realm.kt): the schema and rows that a migration works on, with
// the members that MigrationTools calls.
package io.realm

class DynamicRealm(val schema: RealmSchema = RealmSchema())

enum class FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }

/**
 * Any field name is accepted here: an unknown one reads as null, and a set adds it with no type
 * check, whereas Realm throws IllegalArgumentException for a field the class lacks.
 */
class DynamicRealmObject(private val values: MutableMap<String, Any?> = mutableMapOf()) {
    operator fun get(fieldName: String): Any? = values[fieldName]

    fun setString(fieldName: String, value: String?) {
        values[fieldName] = value
    }

    fun setInt(fieldName: String, value: Int) {
        values[fieldName] = value
    }

    internal fun rename(from: String, to: String) {
        values[to] = values.remove(from)
    }

    internal fun remove(fieldName: String) {
        values.remove(fieldName)
    }
}

class RealmSchema {
    private val classes = mutableMapOf<String, RealmObjectSchema>()

    operator fun get(className: String): RealmObjectSchema? = classes[className]

    /**
     * An existing class name is replaced here by an empty schema with no rows, whereas Realm
     * throws.
     */
    fun create(className: String): RealmObjectSchema = RealmObjectSchema(className).also { classes[className] = it }

    operator fun contains(className: String): Boolean = classes.containsKey(className)

    fun remove(className: String) {
        classes.remove(className)
    }
}

class RealmObjectSchema(val className: String) {
    private class FieldInfo(val type: Class<*>?, var nullable: Boolean, var required: Boolean, var indexed: Boolean)

    private val fields = mutableMapOf<String, FieldInfo>()

    /** The rows of this class. */
    val objects = mutableListOf<DynamicRealmObject>()

    var primaryKey: String? = null
        private set

    private fun field(name: String) = fields[name] ?: throw IllegalArgumentException("Field name doesn't exist on object '$className': $name")

    fun hasField(name: String) = fields.containsKey(name)

    fun addField(name: String, type: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
        require(!hasField(name)) { "Field already exists in '$className': $name" }
        val primitive = type.isPrimitive
        fields[name] = FieldInfo(type, !primitive, primitive, FieldAttribute.INDEXED in attributes)
        if (FieldAttribute.PRIMARY_KEY in attributes) addPrimaryKey(name)
        if (FieldAttribute.REQUIRED in attributes) setRequired(name, true)
        return this
    }

    /**
     * Both link-field overloads ignore the schema argument, so this stub records no target class,
     * unlike Realm.
     */
    fun addRealmObjectField(name: String, schema: RealmObjectSchema) = apply { fields[name] = FieldInfo(null, true, false, false) }

    fun addRealmListField(name: String, schema: RealmObjectSchema) = apply { fields[name] = FieldInfo(null, false, false, false) }

    fun addRealmListField(name: String, type: Class<*>) = apply { fields[name] = FieldInfo(type, false, false, false) }

    fun removeField(name: String) = apply {
        field(name)
        fields.remove(name)
        if (primaryKey == name) primaryKey = null
        objects.forEach { it.remove(name) }
    }

    fun renameField(from: String, to: String) = apply {
        fields[to] = field(from)
        fields.remove(from)
        if (primaryKey == from) primaryKey = to
        objects.forEach { it.rename(from, to) }
    }

    fun hasIndex(name: String) = field(name).indexed

    fun addIndex(name: String) = apply { field(name).indexed = true }

    fun removeIndex(name: String) = apply { field(name).indexed = false }

    fun hasPrimaryKey() = primaryKey != null

    /**
     * The key's values must be unique among the rows.
     */
    fun addPrimaryKey(name: String) = apply {
        field(name)
        check(primaryKey == null) { "A primary key is already defined on '$className'" }
        val values = objects.map { it[name] }
        require(values.size == values.toSet().size) { "Field '$name' contains duplicate values" }
        primaryKey = name
        field(name).indexed = true
    }

    fun removePrimaryKey() = apply {
        check(primaryKey != null) { "'$className' doesn't have a primary key" }
        primaryKey = null
    }

    fun isNullable(name: String) = field(name).nullable

    fun setNullable(name: String, value: Boolean) = apply { field(name).nullable = value }

    fun isRequired(name: String) = field(name).required

    fun setRequired(name: String, value: Boolean) = apply {
        field(name).required = value
        field(name).nullable = !value
    }

    fun interface Function {
        fun apply(obj: DynamicRealmObject)
    }

    fun transform(function: Function) = apply { objects.forEach { function.apply(it) } }
}
