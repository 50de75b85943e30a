/*
 * Second AR intro slide; its text is the ar_intro_step2 string.
 */
package com.zennolor.jp.battery.flow.fragments.appintrofragments

import com.zennolor.jp.battery.R

class ArIntroFragmentStep2 : IntroSlideFragment(R.string.ar_intro_step2)
