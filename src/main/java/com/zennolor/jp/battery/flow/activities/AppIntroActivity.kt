/*
 * Shows the four-slide app intro and decides where to go when it ends. SplashActivity starts it
 * with a first-open flag on the first launch. When that flag is set, ending the intro opens
 * MainActivity; otherwise the intro simply closes and returns to its caller. Skip and done share
 * this path.
 */
package com.zennolor.jp.battery.flow.activities

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.github.paolorotolo.appintro.AppIntro
import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.fragments.appintrofragments.AppIntroFragmentStep1
import com.zennolor.jp.battery.flow.fragments.appintrofragments.AppIntroFragmentStep2
import com.zennolor.jp.battery.flow.fragments.appintrofragments.AppIntroFragmentStep3
import com.zennolor.jp.battery.flow.fragments.appintrofragments.AppIntroFragmentStep4

@Suppress("DEPRECATION")
class AppIntroActivity : AppIntro() {
    private var firstOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extras bundle must be present or the !! throws; a caller that omits the key gets
        // false.
        firstOpen = intent.extras!!.getBoolean(SplashActivity().FIRST_OPEN_KEY, false)

        addSlide(AppIntroFragmentStep1())
        addSlide(AppIntroFragmentStep2())
        addSlide(AppIntroFragmentStep3())
        addSlide(AppIntroFragmentStep4())

        showSkipButton(true)
        isProgressButtonEnabled = true
        setBarColor(resources.getColor(R.color.colorPrimary))
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        onDoneAction()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        onDoneAction()
    }

    private fun onDoneAction() {
        // Only the first-launch path needs to open MainActivity, because SplashActivity finished
        // itself without opening it.
        if (firstOpen) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

}
