/*
 * First app intro slide; its text is the intro_step1 string.
 */
package com.zennolor.jp.battery.flow.fragments.appintrofragments

import com.zennolor.jp.battery.R

class AppIntroFragmentStep1 : IntroSlideFragment(R.string.intro_step1)
