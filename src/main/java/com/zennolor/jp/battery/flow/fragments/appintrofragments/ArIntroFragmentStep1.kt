/*
 * First AR intro slide; its text is the ar_intro_step1 string.
 */
package com.zennolor.jp.battery.flow.fragments.appintrofragments

import com.zennolor.jp.battery.R

class ArIntroFragmentStep1 : IntroSlideFragment(R.string.ar_intro_step1)
