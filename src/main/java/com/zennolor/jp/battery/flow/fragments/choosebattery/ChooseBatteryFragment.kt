/*
 * Shows the batteries of a given size, optionally narrowed by an appliance, as flip cards in a
 * horizontally snapping list. Loading is handed to a presenter built from the fragment arguments.
 * The presenter is attached in onCreateView, asked for batteries in onViewCreated once the layout
 * exists, and detached in onDestroyView. It answers through showBatteries and hideSwipeString, the
 * two view callbacks this fragment implements.
 */
package com.zennolor.jp.battery.flow.fragments.choosebattery

import android.animation.ValueAnimator
import android.app.Fragment
import android.content.Context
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
import android.widget.TextView

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.activities.ScanBatteryActivity
import com.zennolor.jp.battery.flow.adapters.CardAdapter
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import com.zennolor.jp.battery.utils.BatterySize
import com.zennolor.jp.battery.utils.OnLocateBatteryClicked

class ChooseBatteryFragment: Fragment(), ChooseBatteryPresenter.ChooseBatteryView, OnLocateBatteryClicked {
    private var mBaRepo = BatteryAppRepo()
    private lateinit var mFlipAnimator: ValueAnimator
    private lateinit var mCardAdapter: CardAdapter
    /**
     * Created and attached in onCreateView, so lifecycle methods that run after it can use the
     * presenter.
     */
    private lateinit var mChooseBatteryPresenter: ChooseBatteryPresenter

    private var helper = LinearSnapHelper()

    /**
     * Argument keys: the battery size is required, while the appliance may be absent.
     */
    val BATTERY_SIZE_KEY = "BATTERYsizekey"
    val APPLIANCE_KEY = "applianceKEY"

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        val context: Context = activity
        // A missing size makes this cast throw. The appliance is cast to a nullable type, so an
        // absent key gives null.
        val sizeOfBattery = arguments.getSerializable(BATTERY_SIZE_KEY) as BatterySize
        val appliance = arguments.getSerializable(APPLIANCE_KEY) as Appliance?
        mChooseBatteryPresenter = ChooseBatteryPresenterImpl(context, sizeOfBattery, appliance)
        // Attached before the layout is inflated; the request itself waits for onViewCreated,
        // because the results are drawn into view.
        mChooseBatteryPresenter.attachView(this)
        return inflater!!.inflate(R.layout.fragment_choose_battery, container, false)
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        mChooseBatteryPresenter.getBatteries()
    }

    override fun onDestroyView() {
        // Pairs with attachView in onCreateView and releases the presenter as the view goes away.
        mChooseBatteryPresenter.detachView()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            this.fragmentManager.popBackStackImmediate()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLocateClick() {
        startActivity(Intent( activity.applicationContext,
            ScanBatteryActivity::class.java))
    }

    /**
     * The title is the battery code only when exactly one battery is given, so a single "AA" card
     * gives the title "AA"; otherwise it is the generic find-my-battery string.
     */
    override fun showBatteries(batteries: ArrayList<Battery>, favourites: List<Favourite>) {
        (activity as MainActivity).supportActionBar?.title =
                if (batteries.size == 1) batteries[0].batterycode
                else resources.getString(R.string.find_my_battery)

        mFlipAnimator = ValueAnimator.ofFloat(0f, 1f)
        // All batteries and the whole favourites list go to the adapter as given, with no
        // filtering here.
        mCardAdapter = CardAdapter(mFlipAnimator, this, batteries, favourites, activity, mBaRepo)
        view.findViewById<RecyclerView>(R.id.fcb_rv).layoutManager =
                LinearLayoutManager(activity.applicationContext, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.fcb_rv).adapter = mCardAdapter
        // The snap helper makes scrolling settle on a single centred card.
        helper.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.fcb_rv))
    }

    override fun hideSwipeString() {
        // Empties the text of fcb_tv; the TextView itself is not hidden.
        view.findViewById<TextView>(R.id.fcb_tv).text = ""
    }
}
