package soft.eac.appmvptemplate.tools.realm

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

/**
 * Fluent migration helper: select a class first, then each call acts on that class and returns
 * this for chaining.
 */
class MigrationTools(
    val realm: DynamicRealm,
    private val logger: ((String) -> Unit)? = null
) {

    private var objSchema: RealmObjectSchema? = null
    private val schema: RealmSchema = realm.schema

    /** Пишет сообщение в логгер, а если его нет - в консоль */
    fun log(message: String): MigrationTools {
        val logMessage = "MIGRATION => $message"
        logger?.invoke(logMessage) ?: println(logMessage)
        return this
    }

    /**
     * Выбирает текущий класс для работы
     * @param className - Наименование класса
     * @param createIfNotFound - создать класс, если не найден
     */
    fun select(className: String, createIfNotFound: Boolean = true): MigrationTools {
        // A missing class is created by default; with createIfNotFound false it throws instead.
        objSchema = schema[className] ?: if (!createIfNotFound) {
            throw IllegalStateException("Class \"$className\" not found")
        } else {
            log("create $className")
            schema.create(className)
        }
        return this
    }

    /**
     * Добавление индекса
     */
    fun addIndex(fieldName: String): MigrationTools {
        val obj = objSchema()
        // Already indexed fields are skipped, so repeated calls do nothing.
        if (!obj.hasIndex(fieldName)) {
            obj.addIndex(fieldName)
            log("${obj.className}.addIndex: $fieldName")
        }
        return this
    }

    /**
     *  Добавление поля ПЕРВИЧНОГО КЛЮЧА
     * @param fieldName  - Наименование поля
     * @param fieldType  - Тип поля
     * @param removeOldPK - удалить старое поле ПК
     */
    fun addPrimaryKey(
        fieldName: String,
        fieldType: Class<*>,
        removeOldPK: Boolean = false
    ): MigrationTools {
        val obj = objSchema()
        // With no existing key, the new field becomes the key directly, non-nullable and required.
        if (!obj.hasPrimaryKey()) {
            if (obj.hasField(fieldName)) {
                obj.addPrimaryKey(fieldName)
                if (!obj.isRequired(fieldName)) obj.setRequired(fieldName, true)
            } else {
                addField(fieldName, fieldType, false, true, FieldAttribute.PRIMARY_KEY)
            }
        } else {
            // Checked before the old key is removed, so an existing field keeps its own data and
            // is not refilled.
            val hasKey = obj.hasField(fieldName)
            val priKey = obj.primaryKey
            if (priKey != null) {
                // The old key has to be dropped before another field can become primary.
                removePrimaryKey()
                if (!hasKey) {
                    // Each object's new field is filled from its old key. Strings copy the text,
                    // with null becoming empty. Ints take numbers or numeric strings, and a
                    // non-numeric string throws from toInt. Other values get a random number in
                    // 1..9999999.
                    obj.addField(fieldName, fieldType)
                        .transform { o ->
                            val value = o[priKey]
                            // Matches on the class simple name: String, and Int as Java names it
                            // (int, or Integer for the boxed type).
                            when (fieldType.simpleName) {
                                "String" -> o.setString(fieldName, value?.toString() ?: "")
                                "int", "Integer" -> o.setInt(
                                    fieldName,
                                    when (value) {
                                        is Int -> value
                                        is Long -> value.toInt()
                                        is String -> value.toInt()
                                        else -> (1..9999999).random()
                                    }
                                )
                            }
                        }
                }
                obj.addPrimaryKey(fieldName)
                // The new key is marked required only if it is not already.
                if (!obj.isRequired(fieldName)) obj.setRequired(fieldName, true)
                // The old key field is removed only after its values were copied above.
                if (removeOldPK) {
                    removeField(priKey)
                }
            }
        }
        return this

    }

    /** Удаление поля ПЕРВИЧНОГО КЛЮЧА */
    fun removePrimaryKey(): MigrationTools {
        val obj = objSchema()
        obj.removePrimaryKey()
        log("${obj.className}.removePrimaryKey")
        return this
    }

    /**
     * Добавление ПОЛЯ
     * @param fieldName  - название поля
     * @param fieldType  - тип поля
     * @param isNullable - нуллабельное ли поле
     * @param isRequired - является ли поле обязательным
     * @param attributes - любые нужные аттрибуты поля
     */
    fun addField(
        fieldName: String,
        fieldType: Class<*>,
        isNullable: Boolean = true,
        isRequired: Boolean = false,
        vararg attributes: FieldAttribute,
    ): MigrationTools {
        val obj = objSchema()
        // Attributes are applied at creation; nullability and required state are then changed only
        // where they differ from the result.
        obj.addField(fieldName, fieldType, *attributes)
        if (isNullable != obj.isNullable(fieldName)) obj.setNullable(fieldName, isNullable)
        if (isRequired != obj.isRequired(fieldName)) obj.setRequired(fieldName, isRequired)
        log("${obj.className}.addField: $fieldName [Type: $fieldType]")
        return this
    }

    /**
     * Добавление поля REALM OBJECT по типу
     */
    fun addRealmField(
        fieldName: String,
        fieldType: String,
    ): MigrationTools {
        val obj = objSchema()
        // The referenced class must already exist in the schema, otherwise
        // IllegalArgumentException.
        schema[fieldType]?.let {
            obj.addRealmObjectField(fieldName, it)
            log("${obj.className}.addRealmField: $fieldName [Type: $fieldType]")
        } ?: throw IllegalArgumentException("Class \"$fieldType\" not found")
        return this
    }

    /**
     * Добавление RealmList ПО ТИПУ поля
     */
    fun addRealmList(
        fieldName: String,
        itemType: String,
    ): MigrationTools {
        val obj = objSchema()
        // The item class must already exist in the schema, otherwise IllegalArgumentException.
        schema[itemType]?.let {
            obj.addRealmListField(fieldName, it)
            log("${obj.className}.addRealmList: $fieldName [Item: $itemType]")
        } ?: throw IllegalArgumentException("Class \"$itemType\" not found")
        return this
    }

    /**
     * Добавление RealmList ПО ТИПУ поля В ПОЛЕ
     */
    fun addRealmList(
        fieldName: String,
        objSchema: Class<*>,
    ): MigrationTools {
        val obj = objSchema()
        obj.addRealmListField(fieldName, objSchema)
        log("${obj.className}.addRealmList: $fieldName [Item: ${objSchema.simpleName}]")
        return this
    }

    /**
     * Используется для обновления существующих данных.
     * @param action  - Действие над данными объекта
     *
     * Пример:
     *     select("ClassName").transform { obj ->
     *         obj.setString("fieldName", obj.getString("otherFieldName"))
     *     }
     */
    fun transform(action: (DynamicRealmObject) -> Unit): MigrationTools {
        val obj = objSchema()
        // The action runs on every stored object of the selected class.
        obj.transform { action.invoke(it) }
        log("${obj.className}.transform")
        return this
    }

    /**
     * Переименование ПОЛЯ
     * @param curName - текущее нименование поля
     * @param newName - новое нименование поля
     */
    fun rename(
        curName: String,
        newName: String,
    ): MigrationTools {
        val obj = objSchema()
        obj.renameField(curName, newName)
        log("${obj.className}.rename: $curName => $newName")
        return this
    }

    /**
     * Удаление поля
     * @param fieldName - нименование поля
     */
    fun removeField(fieldName: String): MigrationTools {
        val obj = objSchema()
        // Absent fields are ignored, so the call can be repeated.
        if (obj.hasField(fieldName)) {
            obj.removeField(fieldName)
            log("${obj.className}.removeField: $fieldName")
        }
        return this
    }

    /**
     * Удаление индекса
     * @param fieldName - нименование поля
     */
    fun removeIndex(fieldName: String): MigrationTools {
        val obj = objSchema()
        if (obj.hasIndex(fieldName)) {
            obj.removeIndex(fieldName)
            log("${obj.className}.removeIndex: $fieldName")
        }
        return this
    }

    /**
     * Удаление класса по нименованию
     * @param className - нименование класса
     */
    fun remove(className: String): MigrationTools {
        // A class must be selected even when removing a different one, otherwise "Class not
        // selected" is thrown.
        val selected = objSchema().className
        if (schema.contains(className)) {
            schema.remove(className)
            log("remove $className")
        }
        // Removing the selected class clears the selection, so later calls throw instead of using
        // a removed schema.
        if (selected != null && selected == className) objSchema = null
        return this
    }

    /**
     * удаление выбранного класса
     */
    fun remove(): MigrationTools {
        val className = objSchema().className
        remove(className)
        return this
    }

    /** Возвращает текущий выборанный класс */
    private fun objSchema(): RealmObjectSchema {
        // Every field operation goes through here and throws when nothing is selected.
        objSchema?.let { return it }
        throw IllegalStateException("Class not selected")
    }
}
