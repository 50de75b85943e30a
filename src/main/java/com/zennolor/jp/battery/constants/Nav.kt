/*
 * Maps each bottom-navigation menu id to a fragment instance. Each entry creates its fragment
 * once, when the enum is first loaded, so repeated lookups for the same id return that same
 * instance.
 */
package com.zennolor.jp.battery.constants

import android.app.Fragment

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.fragments.favourites.FavouritesFragment
import com.zennolor.jp.battery.flow.fragments.findmybattery.FindMyBatteryFragment

enum class Nav(val itemId: Int, val fragment: Fragment) {
    FMB(R.id.navigation_fmb, FindMyBatteryFragment()),
    FAV(R.id.navigation_favourite, FavouritesFragment());

    companion object {
        // Unknown ids fall back to an empty fragment
        fun getFragmentById(itemId: Int): Fragment {
            return values().firstOrNull { itemId == it.itemId }?.fragment ?: Fragment()
        }
    }
}
