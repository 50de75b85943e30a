/*
 * Tests BatteryAppRepo against the store: appliances kept once the server is gone, a favourite
 * read back through a new repo, appliance ids parsed as RealmInt, and schema migration when the
 * splash opens the store or when a step is missing.
 */
package com.zennolor.jp.battery

import com.zennolor.jp.battery.flow.activities.SplashActivity
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.model.migrations.DatabaseMigrations
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.io.File

class StoreTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()
    private val repo = BatteryAppRepo()

    /**
     * Subscribes with both callbacks and runs the main looper until one fires; an error is
     * rethrown so the test fails with it.
     */
    private fun <T> result(single: Single<T>): T {
        var value: T? = null
        var error: Throwable? = null
        single.subscribe({ value = it }, { error = it })
        waitUntil { value != null || error != null }
        error?.let { throw it }
        return value!!
    }

    @Test
    fun appliancesComeFromTheServerOnceADayThenFromTheStore() {
        assertEquals(5, result(repo.getAppliances(context)).size)
        assertEquals(5, Realm.getDefaultInstance().use { it.where(Appliance::class.java).findAll().size })
        // With the server stopped, the next call still answers, so this list comes from the store.
        server.stop(0)
        assertEquals("Remote control", result(repo.getAppliances(context))[0].name)
    }

    @Test
    fun favouriteIsReadBackThroughANewStoreInstance() {
        // A new BatteryAppRepo reads the favourite back, so the mark must be in the store.
        repo.updateFavourite(Favourite(307, true, "Kitchen scale"))
        val favourite = result(BatteryAppRepo().getFavourites()).single()
        assertEquals(307, favourite.id)
        assertEquals("Kitchen scale", favourite.appliance)
    }

    @Test
    fun batteryAppliancesArriveAsRealmIntIds() {
        val lr03 = result(repo.getBatteries(context)).first { it.batterycode == "LR03" }
        // RealmIntListTypeAdapter turned LR03's id array into these RealmInts.
        assertEquals(listOf(101, 104), lr03.appliances.map { it.id })
    }

    /**
     * Writes one battery through the default configuration, which the tests below treat as schema
     * version 0.
     */
    private fun saveBatteryAtVersionZero() = Realm.getDefaultInstance().use {
        it.executeTransaction { realm -> realm.insertOrUpdate(Battery(id = 1, batterycode = "LR6", formfactor = "AA")) }
    }

    @Test
    fun versionZeroStoreIsMigratedWhenTheSplashOpensIt() {
        saveBatteryAtVersionZero()
        launch(SplashActivity::class.java)
        val stored = File(Realm.getDefaultInstance().path).readText()
        // The store file's text must show version 1 and a null search_terms; that text is also the
        // failure message.
        assertTrue(stored, stored.contains("\"version\":1") && stored.contains("\"search_terms\":null"))
    }

    @Test
    fun missingMigrationStepThrows() {
        saveBatteryAtVersionZero()
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().schemaVersion(2).migration(DatabaseMigrations()).build())
        // No step leads from version 0 to version 2, so opening the store throws with this
        // message.
        val error = assertThrows(IllegalStateException::class.java) { Realm.getDefaultInstance() }
        assertEquals("Migration missing from v0 to v2", error.message)
    }
}
