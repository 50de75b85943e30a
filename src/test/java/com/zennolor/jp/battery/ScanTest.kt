/*
 * Checks that a card's locate button opens ScanBatteryActivity, whose own onCreate starts the AR
 * intro, and that finishing the intro leaves the scan screen running.
 */
package com.zennolor.jp.battery

import android.view.View
import com.zennolor.jp.battery.flow.activities.ARIntroActivity
import com.zennolor.jp.battery.flow.activities.ScanBatteryActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.github.paolorotolo.appintro.R as IntroR

class ScanTest : AppTest() {

    @Test
    fun locateOpensTheScanScreenWhoseIntroOnlyCloses() {
        // fcb_btn on the first AA card is the locate button.
        openCardsOfSize(0)[0].findViewById<View>(R.id.fcb_btn).performClick()
        val scan = next(main)
        assertTrue(scan is ScanBatteryActivity)
        val intro = next(scan) as ARIntroActivity
        intro.findViewById<View>(IntroR.id.done).performClick()
        assertTrue(intro.isFinishing)
        assertNull(shadowOf(intro).nextStartedActivity)
        assertFalse(scan.isFinishing)
    }
}
