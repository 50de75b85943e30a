package com.zennolor.jp.battery.flow.activities

import android.content.Intent
import android.os.Bundle

import eu.cyrerix.cyrerix.ARActivity

/**
 * The scan screen: the AR view, with the AR intro shown over it when it opens.
 */
class ScanBatteryActivity : ARActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivity(Intent(this, ARIntroActivity::class.java))
    }
}
