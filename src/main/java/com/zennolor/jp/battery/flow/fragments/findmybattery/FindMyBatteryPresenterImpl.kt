/*
 * Drives a find-my-battery screen with an appliance tab and a battery-size tab, turning view
 * clicks into tab switches, button state changes and repository calls. Each repository result is
 * observed on the main thread and pushed back to the view, with progress hidden and an error shown
 * on failure. Picking an appliance loads the battery sizes that fit it. Picking a size stores it
 * and enables the find button, and a "CR" size first asks for a specific button-cell code in a
 * dialog. Navigation passes the chosen size together with the last chosen appliance, which may be
 * null.
 */
package com.zennolor.jp.battery.flow.fragments.findmybattery

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.widget.ArrayAdapter
import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import com.zennolor.jp.battery.utils.BatterySize
import cozmos.be.wielerbondapp.kotlin.mvp.presenter.impl.BasePresenterImpl
import io.reactivex.android.schedulers.AndroidSchedulers

class FindMyBatteryPresenterImpl(activity: Activity) : BasePresenterImpl<FindMyBatteryPresenter.FindMyBatteryView>(), FindMyBatteryPresenter {

    /**
     * Set only by onBatterySizeItemClickEvent, which also enables the find button; the button is
     * disabled again whenever the appliance tab is loaded.
     */
    private lateinit var mBatterySize: BatterySize
    /**
     * Rebuilt on every makeBatteriesCall, with one entry added for each reference a battery makes
     * to the chosen appliance.
     */
    private lateinit var mBatteries: ArrayList<Battery>
    /**
     * Stays null until an appliance is clicked, so navigation can pass null.
     */
    private var mAppliance: Appliance? = null

    internal var mActivity: Activity = activity
    internal var mBaRepo: BatteryAppRepo = BatteryAppRepo()

    override fun onClickEvent(itemId: Int) {
        when (itemId) {
            R.id.ffmb_left_button -> swapToAppliances()
            // The right tab shows the whole size list, unfiltered by appliance, and keeps the help
            // text visible.
            R.id.ffmb_right_button -> {
                swapToBatteries()
                view?.showHelpString()
                view?.showBatteries(BatterySize.batteries)
            }
            R.id.ffmb_btn_fmb -> {
                view?.navigateToBatteryChoice(mBatterySize, mAppliance)
            }
        }
    }

    override fun onApplianceItemClickEvent(item: Appliance) {
        mAppliance = item
        // The request starts before the tab switch; its result arrives later on the main thread
        // while progress is shown.
        makeBatteriesCall(item)
        view?.hideHelpString()
        swapToBatteries()
        view?.showProgress()
    }

    override fun onBatterySizeItemClickEvent(item: BatterySize) {
        mBatterySize = item
        view?.enableFindMyBatteryButton()
        // Only an exact "CR" form factor opens the code dialog; any other size just enables the
        // button.
        if ("CR" == item.formFactor) {
            selectBatteryCellCode()
        }
    }

    private fun selectBatteryCellCode() {
        mBaRepo.getBatteries(mActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Collects distinct form factors containing "CR" in first-seen order, e.g. CR2032,
                // CR2032, CR2025 gives [CR2032, CR2025].
                val crBatteriesCodes: ArrayList<String> = ArrayList()
                it.forEach {
                    if (it.formfactor.contains("CR") && !crBatteriesCodes.contains(it.formfactor)) {
                        crBatteriesCodes.add(it.formfactor)
                    }
                }
                showCRDialog(crBatteriesCodes)
            }, {
                view?.showError()
            })
    }

    private fun showCRDialog(crBatteriesCodes: ArrayList<String>) {
        val builderSingle = AlertDialog.Builder(mActivity)
        builderSingle.setTitle(mActivity.resources.getString(R.string.select_buttoncell))
        val arrayAdapter = ArrayAdapter<String>(mActivity, android.R.layout.select_dialog_singlechoice, crBatteriesCodes)

        builderSingle.setNegativeButton("Cancel", { dialog, _ ->
            dialog.dismiss()
        })

        builderSingle.setAdapter(arrayAdapter, { _, item ->
            val code = arrayAdapter.getItem(item)
            // Tapping a row navigates at once with a size built from that code, without going
            // through the find button.
            view?.navigateToBatteryChoice(BatterySize("ButtonCell Battery", R.drawable.icn_buttoncell, code), mAppliance)
        })
        builderSingle.show()
    }

    override fun onOptionsItemSelectedEvent(itemId: Int) {
        when (itemId) {
            R.id.mft_nav_help -> view?.navigateToHelp()
        }
    }

    override fun getAppliances() {
        swapToAppliances()
    }

    private fun swapToBatteries() {
        view?.changeTabToBattery()
        view?.showFindMyBatteryButton()
    }

    private fun swapToAppliances() {
        view?.changeTabToAppliance()
        view?.hideError()
        view?.showProgress()
        view?.hideFindMyBatteryButton()
        // The button is hidden and disabled, so a size has to be picked again before it works.
        view?.disableFindMyBatteryButton()
        makeAppliancesCall()
    }

    // Only lists appliances that at least one battery refers to
    private fun makeAppliancesCall() {
        // Batteries are fetched only after appliances succeed; a failure of either call hides
        // progress and shows the error.
        mBaRepo.getAppliances(mActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ appliances ->
                mBaRepo.getBatteries(mActivity)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ batteries ->
                        val realApps = ArrayList<Int>()
                        batteries.forEach {
                            realApps.addAll(it.appliances.map { it.id })
                        }
                        // E.g. batteries referencing ids [3, 5] and [5] give [3, 5], so an
                        // appliance with id 7 is left out.
                        val distinctRealApps = realApps.distinct()
                        val filteredApps = ArrayList<Appliance>()
                        appliances.forEach {
                            if (distinctRealApps.contains(it.id)) {
                                filteredApps.add(it)
                            }
                        }
                        view?.showAppliances(filteredApps)
                        view?.hideProgress()
                    }, {
                        view?.hideProgress()
                        view?.showError()
                    })
            }, {
                view?.hideProgress()
                view?.showError()
            })
    }

    private fun makeBatteriesCall(item: Appliance) {
        mBaRepo.getBatteries(mActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ batteries ->
                val batterySizes = ArrayList<BatterySize>()
                // Reset on each call so that batteries from an earlier appliance do not remain.
                mBatteries = ArrayList()
                batteries.forEach { battery ->
                    Log.d("DEBUG", battery.appliances.toString())
                    battery.appliances
                        .filter { realInt -> realInt.id == item.id }
                        .forEach {
                            mBatteries.add(battery)
                            val batterySize = findBatterySize(battery.formfactor)
                            // Skips sizes already in the list and the empty-named result that
                            // findBatterySize returns when nothing matches.
                            if (!batterySizes.contains(batterySize) && batterySize.name.isNotEmpty()) {
                                batterySizes.add(batterySize)
                            }
                        }
                }
                view?.showBatteries(batterySizes)
                view?.hideProgress()
            }, {
                view?.hideProgress()
                view?.showError()
            })
    }

    override fun fillSearch() {
        mBaRepo.getBatteries(mActivity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Failures are ignored, so suggestions are simply not shown.
                view?.showSuggested(it)
            }, {})
    }

    private fun findBatterySize(formfactor: String): BatterySize {
        // Form factors starting with CR or PP match the first entry whose form factor they
        // contain; all others need exact equality, e.g. an entry "CR" would match "CR2032".
        val containsCRorPP = formfactor.startsWith("CR") || formfactor.startsWith("PP")

        val modelIndex = BatterySize.batteries.indices.firstOrNull { containsCRorPP && formfactor.contains(BatterySize.batteries[it].formFactor) || !containsCRorPP && formfactor == (BatterySize.batteries[it].formFactor)
        }

       // When nothing matches, this returns an empty-named size with drawable -1, which
       // makeBatteriesCall leaves out.
       return modelIndex?.let{
            BatterySize.batteries[it]
        } ?: BatterySize("", -1, "")

    }
}
