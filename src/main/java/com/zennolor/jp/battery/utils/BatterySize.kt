/*
 * Describes a battery size by display name, drawable resource id (held in imageUrl) and short
 * form-factor code. The companion keeps six fixed sizes in display order, and Serializable lets
 * instances travel in a Bundle.
 */
package com.zennolor.jp.battery.utils

import com.zennolor.jp.battery.R

import java.io.Serializable

public data class BatterySize(val name: String, val imageUrl: Int, val formFactor: String) : Serializable {
    companion object {
        val batteries = listOf(
                BatterySize("AA Battery", R.drawable.icn_aa, "AA"),
                BatterySize("AAA Battery", R.drawable.icn_aaa, "AAA"),
                BatterySize("C Battery", R.drawable.icn_c, "C"),
                BatterySize("D Battery", R.drawable.icn_d, "D"),
		        BatterySize("9V Battery", R.drawable.icn_pp_3, "PP"),
		        BatterySize("ButtonCell Battery", R.drawable.icn_buttoncell, "CR")
        )
    }
}
