/*
 * Inflates the shared slide layout and sets its text from the string resource id that each step
 * subclass passes in.
 */
package com.zennolor.jp.battery.flow.fragments.appintrofragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zennolor.jp.battery.R

/**
 * One slide of an intro: the placeholder image over the slide's text.
 */
open class IntroSlideFragment(private val textId: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_intro_slide, container, false)
        view.findViewById<TextView>(R.id.intro_slide_text).setText(textId)
        return view
    }
}
