/*
 * Second app intro slide; its text is the intro_step2 string.
 */
package com.zennolor.jp.battery.flow.fragments.appintrofragments

import com.zennolor.jp.battery.R

class AppIntroFragmentStep2 : IntroSlideFragment(R.string.intro_step2)
