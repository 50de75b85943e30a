/*
 * Shows a two-slide AR intro through the AppIntro library, with skip and progress buttons and the
 * primary colour on its bar. Skip and done both call one handler that only finishes the activity,
 * so the user returns to the screen that started it.
 */
package com.zennolor.jp.battery.flow.activities

import android.os.Bundle
import android.support.v4.app.Fragment

import com.github.paolorotolo.appintro.AppIntro
import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.fragments.appintrofragments.ArIntroFragmentStep1
import com.zennolor.jp.battery.flow.fragments.appintrofragments.ArIntroFragmentStep2

/**
 * The suppression covers the deprecated getColor(int) call in onCreate.
 */
@Suppress("DEPRECATION")
class ARIntroActivity: AppIntro(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addSlide(ArIntroFragmentStep1())
        addSlide(ArIntroFragmentStep2())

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

    private fun onDoneAction(){
        finish()
    }

}
