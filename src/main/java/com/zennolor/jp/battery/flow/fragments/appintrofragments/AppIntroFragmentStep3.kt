/*
 * Third app intro slide; its text is the intro_step3 string.
 */
package com.zennolor.jp.battery.flow.fragments.appintrofragments

import com.zennolor.jp.battery.R

class AppIntroFragmentStep3 : IntroSlideFragment(R.string.intro_step3)
