/*
 * Holds the integer ids 11 and 12 for a left and a right button.
 */
package com.zennolor.jp.battery.utils

interface Constants {
	companion object {
		val LEFT_BUTTON_ID = 11
		val RIGHT_BUTTON_ID = 12
	}
}
