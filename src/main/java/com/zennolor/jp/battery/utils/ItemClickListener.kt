/*
 * Click callback with one method for a BatterySize item and one for an Appliance item.
 */
package com.zennolor.jp.battery.utils

import com.zennolor.jp.battery.model.Appliance

interface ItemClickListener {
	fun onBatterySizeItemClick(item : BatterySize)
	fun onApplianceItemClick(item : Appliance)
}
