/*
 * Puts the fragment that Nav gives for the chosen bottom-navigation item into the content area,
 * replacing the one shown before.
 */
package com.zennolor.jp.battery.flow.activities

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.constants.Nav

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Returning true from the listener marks the tapped item as selected.
        findViewById<BottomNavigationView>(R.id.navigation)!!.setOnNavigationItemSelectedListener {
            showFragment(it.itemId)
            true
        }
        // Find My Battery shows first; a recreated activity keeps the fragment it had.
        if (savedInstanceState == null) showFragment(R.id.navigation_fmb)
    }

    private fun showFragment(itemId: Int) {
        // The commit runs later on the main thread, so tests wait or call
        // executePendingTransactions before reading the content fragment.
        fragmentManager.beginTransaction()
            .replace(R.id.content, Nav.getFragmentById(itemId))
            .commit()
    }
}
