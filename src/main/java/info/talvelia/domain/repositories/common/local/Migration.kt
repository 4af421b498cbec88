/*
 * Upgrades the Realm schema step by step. migrate picks the step that matches oldVersion, and each
 * step then runs the next one, so a database at version 0 gets v1, then v2, then v3, in that
 * order.
 */
package info.talvelia.domain.repositories.common.local

import io.realm.DynamicRealm
import io.realm.RealmMigration
import soft.eac.appmvptemplate.tools.realm.MigrationTools

class Migration : RealmMigration {
    companion object {
        /**
         * Schema version constant; a database already at 2 enters the v3 step.
         */
        const val VERSION_DB_SCHEMA: Long = 2
    }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        MigrationTools(realm, null).apply {
            log("from: $oldVersion; to: $newVersion")

            // Versions above 2 match no branch and are only logged.
            if (oldVersion == 0L) {
                v1(this)
            } else if (oldVersion == 1L) {
                v2(this)
            } else if (oldVersion == 2L) {
                v3(this)
            }

            log("complete")
        }
    }

    private fun v1(tools: MigrationTools) {
        tools.select("SipConfigRealm")
                .addField("serverHost", String::class.java)
                .addField("serverPort", Int::class.javaObjectType, false, true)
                .addField("userName", String::class.java)
                .addField("userPassword", String::class.java)
                .addField("isTcp", Boolean::class.java, false, true)
                .addField("addressName", String::class.java)

        // The chained v2 call means these changes are never applied on their own.
        v2(tools)
    }

    private fun v2(tools: MigrationTools){
        tools.select("AccountRealm")
                .addPrimaryKey("login", String::class.java)
                .addField("userName", String::class.java, false, true)
                .addField("token", String::class.java, false, true)

        // Calling v3 last keeps the chain running through to the newest step.
        v3(tools)
    }

    private fun v3(tools: MigrationTools){

    }
}
