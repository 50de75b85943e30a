/*
 * Loads the batteries that fit a given battery size, and the chosen appliance when one is set, and
 * hands them with the favourites to the view. Favourites are fetched first, then batteries, then
 * subbrands. Each result is observed on the main thread, and each request starts inside the
 * previous one's success callback. filterBatterySize and compareBatterySizes fill the batteries
 * and filteredBatteries fields in place, so getBatteries must run before them, and it resets both
 * lists on each call. Subbrand names and descriptions are copied onto the kept batteries just
 * before showBatteries is called.
 */
package com.zennolor.jp.battery.flow.fragments.choosebattery

import android.content.Context
import android.util.Log

import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.model.RealmInt
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import com.zennolor.jp.battery.utils.BatterySize

import cozmos.be.wielerbondapp.kotlin.mvp.presenter.impl.BasePresenterImpl

import io.reactivex.android.schedulers.AndroidSchedulers

class ChooseBatteryPresenterImpl(
        private val mActivity: Context,
        private val mBatterySize: BatterySize,
        private val mAppliance: Appliance?) : BasePresenterImpl<ChooseBatteryPresenter.ChooseBatteryView>(), ChooseBatteryPresenter {

    /**
     * Holds the batteries that passed filtering; compareBatterySizes appends to this field
     * directly, and the list is later passed to addSubbrandString even when it is empty.
     */
    private lateinit var batteries: ArrayList<Battery>
    private lateinit var filteredBatteries: ArrayList<Battery>
    private var mBaRepo = BatteryAppRepo()

    override fun getBatteries() {
        batteries = ArrayList()
        filteredBatteries = ArrayList()
        // A failure of either the favourites or the batteries request reaches an empty error
        // handler, so the view gets no callback in that case.
        mBaRepo.getFavourites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The emitted favourites must be an ArrayList at runtime, or this cast throws
                    // a ClassCastException.
                    val favourites = it as ArrayList<Favourite>
                    mBaRepo.getBatteries(mActivity)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ batteries ->

                                //Filtering at battery size level, if there is more than 1 battery
                                if (batteries.size > 1) {
                                    for (battery in batteries) {
                                        // Each match is appended to both the batteries field and
                                        // filteredBatteries, so after this loop the two hold the
                                        // same elements.
                                        filterBatterySize(battery)
                                    }
                                    if (filteredBatteries.size > 0) {
                                        // From here on, the field and filteredBatteries refer to
                                        // the same list object.
                                        this.batteries = filteredBatteries
                                    }

                                    // With fewer than two matches there is nothing to swipe
                                    // through; for example, three batteries of which one fits
                                    // leave a size of 1 and hide the hint.
                                    if (filteredBatteries.size < 2)
                                        view?.hideSwipeString()

                                    //Even if there is just 1 battery, then check for appliancecode
                                } else if (batteries.size == 1) {
                                    // A single battery is still checked against the appliance and
                                    // the size, so it may be dropped and an empty list shown.
                                    filterBatterySize(batteries[0])
                                    view?.hideSwipeString()
                                } else {
                                    // no appliance known: filter on battery size only
                                    if (mAppliance == null) {
                                        for (battery in batteries) {
                                            filterBatterySize(battery)
                                        }
                                    }
                                }

                                // get & add subbrands AFTER all filtering has been done
                                if (hasView()) addSubbrandString(this.batteries, favourites)

                            }, {
                            })
                }, {
                })
    }

    private fun filterBatterySize(battery: Battery) {
        if (mAppliance != null) {
            //filter on appliacecode together with batterysize, so ONLY batteries which are suited for the appliance AND batterysize compatible are shown on
            // the ChooseBattery screen
            val filteredAppliancesList: List<RealmInt> = battery.appliances
                    .filter { it.id == mAppliance.id }
            // A battery is compared once per appliance entry carrying the selected id, so an id
            // listed twice adds the battery twice, and no match means the battery is skipped.
            for (appliance in filteredAppliancesList) {
                compareBatterySizes(battery)
            }
        } else
            compareBatterySizes(battery)
    }

    private fun compareBatterySizes(battery: Battery) {
        // CR and PP form factors are matched on containment, all others must be equal
        val conditionBooleanToCheck: Boolean = if (battery.formfactor.startsWith("CR") || battery.formfactor.startsWith("PP"))
            // CR and PP batteries match on containment: a battery form factor of "CR2032" passes
            // for a requested "2032" or "CR2032", while "AA" needs an exact "AA".
            battery.formfactor.contains(mBatterySize.formFactor)
        else
            battery.formfactor == mBatterySize.formFactor
        if (conditionBooleanToCheck) {
            batteries.add(battery)
            filteredBatteries.add(battery)
        }
    }


    private fun addSubbrandString(batteries: ArrayList<Battery>, favourites: ArrayList<Favourite>) {

        mBaRepo.getSubbrands(mActivity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ subbrands ->

                    //Add Subrand to battery if subbrand code battery equals code subbrand
                    for (battery in batteries) {
                        for (sb in subbrands) {
                            // Every subbrand is scanned, so if several share the id, the last
                            // one's name and description win; a battery with no matching subbrand
                            // keeps its existing values.
                            if (sb.id == battery.subbrand) {
                                battery.subbrandString = sb.name
                                battery.description = sb.description
                            }
                        }
                    }

                    // This is called once all batteries are labelled, even when the list is empty.
                    view?.showBatteries(batteries, favourites)
                }, {
                    // On a subbrand failure only a debug log is written, and showBatteries is not
                    // called.
                    Log.d("TEST", "SHIT WENT DOWN")
                })

    }
}
