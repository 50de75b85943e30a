/*
 * Tests where a launch leads: the intro on first launch and then MainActivity, the
 * bottom-navigation tabs and their titles, and the help item that reopens the intro. Preferences
 * written in a test stay for its later launches, which the first test relies on.
 */
package com.zennolor.jp.battery

import android.preference.PreferenceManager
import android.support.design.widget.BottomNavigationView
import android.view.View
import com.zennolor.jp.battery.flow.activities.AppIntroActivity
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.activities.SplashActivity
import com.zennolor.jp.battery.flow.fragments.favourites.FavouritesFragment
import com.zennolor.jp.battery.flow.fragments.findmybattery.FindMyBatteryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.github.paolorotolo.appintro.R as IntroR

class LaunchTest : AppTest() {

    @Test
    fun firstLaunchShowsTheIntroThenMainAndLaterLaunchesGoStraightToMain() {
        val splash = launch(SplashActivity::class.java)
        // Launching the splash already sets INTRO_EXECUTED, before the intro is done.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("INTRO_EXECUTED", false))
        val intro = next(splash) as AppIntroActivity
        // A SplashActivity is built only to read its FIRST_OPEN_KEY; the first-launch intro gets
        // true.
        assertTrue(intro.intent.getBooleanExtra(SplashActivity().FIRST_OPEN_KEY, false))
        intro.findViewById<View>(IntroR.id.done).performClick()
        assertTrue(next(intro) is MainActivity)

        // The same test's preferences now hold INTRO_EXECUTED, so the splash skips the intro.
        assertTrue(next(launch(SplashActivity::class.java)) is MainActivity)
    }

    @Test
    fun bottomNavigationSwitchesTabsAndTitles() {
        val main = launch(MainActivity::class.java)
        val content = { main.fragmentManager.findFragmentById(R.id.content) }
        // MainActivity shows FindMyBatteryFragment itself when it has no saved state.
        assertTrue(content() is FindMyBatteryFragment)
        assertEquals("Find My Battery", main.supportActionBar!!.title)

        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_favourite
        // The replace commits later, so wait for it.
        waitUntil { content() is FavouritesFragment }
        assertEquals("Favourites", main.supportActionBar!!.title)

        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_fmb
        waitUntil { content() is FindMyBatteryFragment }
        assertEquals("Find My Battery", main.supportActionBar!!.title)
    }

    @Test
    fun helpOpensTheIntroWhoseDoneOnlyClosesIt() {
        val main = launch(MainActivity::class.java)
        shadowOf(main).clickMenuItem(R.id.mft_nav_help)
        val intro = next(main) as AppIntroActivity
        // The default of true makes a missing extra fail too; the help intro is not a first open.
        assertFalse(intro.intent.getBooleanExtra(SplashActivity().FIRST_OPEN_KEY, true))
        intro.findViewById<View>(IntroR.id.done).performClick()
        assertTrue(intro.isFinishing)
        // Done finishes the intro and starts nothing.
        assertNull(shadowOf(intro).nextStartedActivity)
    }
}
