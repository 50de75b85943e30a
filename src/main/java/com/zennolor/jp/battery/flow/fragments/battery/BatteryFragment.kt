/*
 * Shows one battery, picked by the code in the fragment arguments, as a flip card in a
 * horizontally snapping list. Loading is a chain of three repository streams. Batteries are
 * searched for the code, then favourites with the same id are collected, then the matching
 * subbrand fills in name and description before the card is shown. Each step subscribes only after
 * the previous one succeeds. A failure, or a missing battery, ends the chain with an error toast.
 * All subscriptions share one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.zennolor.jp.battery.flow.fragments.battery

import android.animation.ValueAnimator
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.activities.ScanBatteryActivity
import com.zennolor.jp.battery.flow.adapters.CardAdapter
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import com.zennolor.jp.battery.utils.OnLocateBatteryClicked

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BatteryFragment:Fragment(), OnLocateBatteryClicked {
    private var mBaRepo = BatteryAppRepo()
    private lateinit var mFlipAnimator: ValueAnimator
    private lateinit var mCardAdapter: CardAdapter
    /**
     * Holds every subscription of the load chain, so onDestroyView can cancel whichever step is
     * still pending.
     */
    private val mDisposables = CompositeDisposable()

    private var helper = LinearSnapHelper()

    /**
     * Argument key under which the caller must store the battery code; onCreateView reads it with
     * getString.
     */
    val BATTERY_KEY = "BATTERYkey"

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // The code comes only from the arguments, so the fragment must be created with BATTERY_KEY
        // set; loading starts before the layout is inflated.
        val batteryCode = arguments.getString(BATTERY_KEY)
        fetchBattery(batteryCode)

        return inflater!!.inflate(R.layout.fragment_battery, container, false)
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        // Clearing disposes the pending subscriptions, so no later step of the chain runs once the
        // view is gone.
        mDisposables.clear()
        super.onDestroyView()
    }

    override fun onLocateClick() {
        startActivity(Intent( activity.applicationContext,
            ScanBatteryActivity::class.java))
    }

    private fun fetchBattery(batteryCode: String) {
        val batteries = mBaRepo.getBatteries(activity)
        // Matching ignores case, so a code of "aa" from the arguments finds a battery whose
        // batterycode is "AA"; only the first match is used.
        mDisposables.add(batteries.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Combine batteries to Subbrand string and Favourite
            val battery = it.firstOrNull { it.batterycode.toLowerCase() == batteryCode.toLowerCase() }

            // A battery that is not found gets the same toast as a failed load.
            if (battery != null) fetchFavourites(battery) else showError()
        },{
            showError()
        }))
    }

    private fun fetchFavourites(battery: Battery) {
        val favourites = mBaRepo.getFavourites()
        mDisposables.add(favourites.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Keeps only favourites whose id equals the battery's id; an empty result still goes
            // on to the subbrand step.
            val batteryFavourites = it.filter{ it.id == battery.id }

            addSubbrandString(battery, batteryFavourites as ArrayList<Favourite>)
        },{
            showError()
        }))
    }

    private fun addSubbrandString(battery:Battery, favourites: ArrayList<Favourite>) {
        val subbrands = mBaRepo.getSubbrands(activity)
        mDisposables.add(subbrands.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Every subbrand whose id equals battery.subbrand overwrites the name and description,
            // so the last match wins; with no match the battery keeps its previous values.
            for(sb in it) {
                if (sb.id == battery.subbrand) {
                    battery.subbrandString = sb.name
                    battery.description = sb.description
                }
            }

            // Reached even when no subbrand matched, so the card is still shown without subbrand
            // text.
            showBattery(battery, favourites)
        },{
            showError()
        }))
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            // Pops this fragment off the back stack at once; the return value still comes from
            // super in every case.
            this.fragmentManager.popBackStackImmediate()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showError() {
        Toast.makeText(activity, R.string.error_load_batteries, Toast.LENGTH_LONG).show()
    }

    private fun showBattery(battery: Battery, favourites: ArrayList<Favourite>){
        (activity as MainActivity).supportActionBar?.title = battery.batterycode
        mFlipAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The adapter gets a one-item list, so the list shows only this battery; this fragment,
        // which implements onLocateClick, is passed in as well.
        mCardAdapter = CardAdapter(mFlipAnimator, this, arrayListOf(battery), favourites, activity, mBaRepo)
        view.findViewById<RecyclerView>(R.id.fcb_rv).layoutManager =
            LinearLayoutManager(activity.applicationContext, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.fcb_rv).adapter = mCardAdapter
        // The snap helper makes scrolling settle on a single centred card.
        helper.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.fcb_rv))
    }
}
