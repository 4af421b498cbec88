// Part of the Realm stand-in (see Realm.kt).
package io.realm

class RealmConfiguration private constructor(val schemaVersion: Long, val migration: RealmMigration?) {
    class Builder {
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun schemaVersion(value: Long) = apply { schemaVersion = value }

        fun migration(value: RealmMigration) = apply { migration = value }

        fun build() = RealmConfiguration(schemaVersion, migration)
    }
}
