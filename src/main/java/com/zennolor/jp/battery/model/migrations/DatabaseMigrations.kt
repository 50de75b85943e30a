/*
 * Upgrades the stored Realm schema one version step at a time, and throws if the requested version
 * lies beyond the last step defined here.
 */
package com.zennolor.jp.battery.model.migrations

import io.realm.DynamicRealm
import io.realm.RealmMigration
import io.realm.RealmSchema
import java.util.Locale

class DatabaseMigrations : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema
        var currMigration = oldVersion

        if (currMigration == 0L) {
            addOptionalSearchTerms(schema)
            currMigration++
        }

        // Example: old 0 and new 2 runs the single step, leaves 1 < 2, and throws.
        if (currMigration < newVersion)
            throw IllegalStateException(String.format(Locale.US, "Migration missing from v%d to v%d", oldVersion, newVersion))
    }

    private fun addOptionalSearchTerms(schema: RealmSchema) = schema["Battery"]?.addField("search_terms", String::class.java)
}
