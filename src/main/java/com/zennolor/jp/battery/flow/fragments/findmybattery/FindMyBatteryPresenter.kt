/*
 * Defines the contract between the find-my-battery screen and its presenter. The nested view
 * interface lists what the presenter may ask the screen to do: fill lists, restyle tabs, toggle
 * progress, error, help and button states, and navigate. The outer interface lists the loads and
 * user events the screen reports, and attaching goes through BasePresenter with this view type.
 */
package com.zennolor.jp.battery.flow.fragments.findmybattery

import com.zennolor.jp.battery.flow.base.BasePresenter
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.utils.BatterySize

interface FindMyBatteryPresenter : BasePresenter<FindMyBatteryPresenter.FindMyBatteryView> {
    interface FindMyBatteryView{
        fun showAppliances(appliances: ArrayList<Appliance>)
        fun showBatteries(batteries: List<BatterySize>)
        fun showSuggested(batteries: List<Battery>)
        fun changeTabToAppliance()
        fun changeTabToBattery()
        fun showProgress()
        fun hideProgress()
        fun showError()
        fun hideError()
        fun hideHelpString()
        fun showHelpString()
        fun showFindMyBatteryButton()
        fun hideFindMyBatteryButton()
        fun enableFindMyBatteryButton()
        fun disableFindMyBatteryButton()
        fun navigateToHelp()
        /**
         * The appliance is nullable, so a battery choice can be opened without one.
         */
        fun navigateToBatteryChoice(batterySize: BatterySize, appliance: Appliance?)
        fun navigateToBattery(batteryCode: String)
    }
    fun getAppliances()
    fun fillSearch()
    fun onApplianceItemClickEvent(item: Appliance)
    fun onBatterySizeItemClickEvent(item: BatterySize)
    fun onOptionsItemSelectedEvent(itemId: Int)
    /**
     * Receives a clicked view's id, not a list position.
     */
    fun onClickEvent(itemId: Int)
}
