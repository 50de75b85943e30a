/*
 * Sets the contract between the choose-battery presenter and its view: getBatteries starts
 * loading, and the view receives batteries with their favourites, or a request to clear the swipe
 * hint.
 */
package com.zennolor.jp.battery.flow.fragments.choosebattery

import com.zennolor.jp.battery.flow.base.BasePresenter
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite

interface ChooseBatteryPresenter:BasePresenter<ChooseBatteryPresenter.ChooseBatteryView> {
    fun getBatteries()
    interface ChooseBatteryView{
        fun showBatteries(batteries: ArrayList<Battery>, favourites: List<Favourite>)
        fun hideSwipeString()
    }
}
