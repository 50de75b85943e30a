/*
 * Single-method callback invoked when a locate action is clicked.
 */
package com.zennolor.jp.battery.utils

interface OnLocateBatteryClicked {
	fun onLocateClick()
}
