/*
 * Runs at launch. It first sets the default Realm configuration with schema version 1 and its
 * migration, so the getDefaultInstance call after it uses that configuration. It then opens and
 * closes one Realm to log its path. Finally it routes to MainActivity, or on the very first launch
 * to the intro, and finishes itself.
 */
package com.zennolor.jp.battery.flow.activities

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.model.migrations.DatabaseMigrations

import io.realm.Realm
import io.realm.RealmConfiguration

class SplashActivity : AppCompatActivity() {

    private val INTRO_EXECUTED_KEY = "INTRO_EXECUTED"
    val FIRST_OPEN_KEY = "firstopenkey"


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the splash layout is inflated with
        // it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)


        databaseMigrations()

        Realm.getDefaultInstance().use { Log.d("DEBUG", it.path) }

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val intent =
            if (prefs.getBoolean(INTRO_EXECUTED_KEY, false)) {
                Intent(this, MainActivity::class.java)
            } else {
                // The flag is saved before the intro even runs, so leaving the intro early still
                // counts as having seen it.
                prefs.edit().putBoolean(INTRO_EXECUTED_KEY, true).apply()

                val intent = Intent(this, AppIntroActivity::class.java)
                intent.putExtra(FIRST_OPEN_KEY, true)
                intent
            }

        startActivity(intent)
        finish()
    }

    private fun databaseMigrations() {
        val config = RealmConfiguration.Builder()
            .schemaVersion(1)
            .migration(DatabaseMigrations())
            .build()
        Realm.setDefaultConfiguration(config)

    }
}
