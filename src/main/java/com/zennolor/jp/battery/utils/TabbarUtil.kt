/*
 * Styles two TextViews as a tab pair, with the first as selected (white text, focused background)
 * and the second as unselected (primary-colour text, bold unfocused background), so the argument
 * order picks the active tab.
 */
package com.zennolor.jp.battery.utils

import android.content.Context
import android.widget.TextView

import com.zennolor.jp.battery.R

class TabbarUtil(val c : Context) {

	fun changeTab(btn1 : TextView, btn2: TextView) {
		btn1.setTextColor(c.resources.getColor(android.R.color.white))
		btn1.background = c.resources.getDrawable(R.drawable.button_focus)

		btn2.setTextColor(c.resources.getColor(R.color.colorPrimary))
		btn2.background = c.resources.getDrawable(R.drawable.button_unfocused_bold)
	}
}
