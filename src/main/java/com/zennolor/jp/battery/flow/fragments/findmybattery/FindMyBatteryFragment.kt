/*
 * Shows a two-tab screen that lists appliances or battery sizes in one grid. It sends each click,
 * menu choice and search event to a presenter, and the presenter drives the screen back through
 * the view callbacks below. The presenter is attached in onCreateView and detached in
 * onDestroyView, and appliances are only requested in onViewCreated, once the layout exists. Both
 * tabs share the same RecyclerView, whose adapter and layout manager are replaced on every show
 * call. Search uses the activity-level MaterialSearchView, and picking or submitting one
 * suggestion replaces the content with a battery fragment.
 */
package com.zennolor.jp.battery.flow.fragments.findmybattery

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.activities.AppIntroActivity
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.activities.SplashActivity
import com.zennolor.jp.battery.flow.adapters.ApplianceAdapter
import com.zennolor.jp.battery.flow.adapters.BatteryAdapter
import com.zennolor.jp.battery.flow.fragments.battery.BatteryFragment
import com.zennolor.jp.battery.flow.fragments.choosebattery.ChooseBatteryFragment
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.utils.BatterySearchAdapter
import com.zennolor.jp.battery.utils.BatterySize
import com.zennolor.jp.battery.utils.ItemClickListener
import com.zennolor.jp.battery.utils.TabbarUtil

class FindMyBatteryFragment : Fragment(),
    FindMyBatteryPresenter.FindMyBatteryView,
    View.OnClickListener,
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener,
    ItemClickListener,
    AdapterView.OnItemClickListener {

    private lateinit var applianceAdapter: ApplianceAdapter
    private lateinit var batteryAdapter: BatteryAdapter
    /**
     * Assigned only in showSuggested, yet onQueryTextSubmit reads it, so suggestions must have
     * been shown before a query is submitted.
     */
    private lateinit var searchAdapter: BatterySearchAdapter
    private lateinit var mFindMyBatteryPresenter: FindMyBatteryPresenter
    private lateinit var tabbarUtil: TabbarUtil


    /**
     * setHasOptionsMenu(true) is what makes onCreateOptionsMenu run for this fragment; the casts
     * require the host activity to be a MainActivity.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as MainActivity).supportActionBar?.title = resources.getString(R.string.title_fmb)
        // A new presenter is built and attached on every view creation, including when returning
        // from the back stack, and is paired with detachView in onDestroyView.
        mFindMyBatteryPresenter = FindMyBatteryPresenterImpl(activity)
        mFindMyBatteryPresenter.attachView(this)
        tabbarUtil = TabbarUtil(activity.applicationContext)
        return inflater!!.inflate(R.layout.fragment_find_my_battery, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Uses the same argument order as changeTabToAppliance, so the screen starts styled on the
        // appliance tab to match the appliance list requested next.
        tabbarUtil.changeTab(
            this.view!!.findViewById<TextView>(R.id.ffmb_left_button),
            this.view!!.findViewById<TextView>(R.id.ffmb_right_button))

        // Requested only here because showAppliances writes into views that do not exist until
        // inflation has finished.
        mFindMyBatteryPresenter.getAppliances()

        // All three buttons share onClick, which passes only the view id to the presenter to tell
        // them apart.
        this.view!!.findViewById<TextView>(R.id.ffmb_left_button).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.ffmb_right_button).setOnClickListener(this)
        this.view!!.findViewById<Button>(R.id.ffmb_btn_fmb).setOnClickListener(this)
        // The search view belongs to the activity, so these listeners are re-registered each time
        // this fragment's view is created.
        activity!!.findViewById<MaterialSearchView>(R.id.search_view).setOnQueryTextListener(this)
        activity!!.findViewById<MaterialSearchView>(R.id.search_view).setOnSearchViewListener(this)
        activity!!.findViewById<MaterialSearchView>(R.id.search_view).setOnItemClickListener(this)
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops calling view methods that would now find no
        // view.
        mFindMyBatteryPresenter.detachView()
        super.onDestroyView()
    }


    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.menu_fmb_tab, menu)
        val item = menu?.findItem(R.id.action_search)
        // Ties the toolbar search item to the search view, so tapping the item opens it and
        // triggers onSearchViewShown.
        activity!!.findViewById<MaterialSearchView>(R.id.search_view).setMenuItem(item)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mFindMyBatteryPresenter.onOptionsItemSelectedEvent(item.itemId)
        // The event is forwarded, but the super result is still returned, so the item is not
        // reported as consumed here.
        return super.onOptionsItemSelected(item)
    }


    override fun onClick(v: View) {
        mFindMyBatteryPresenter.onClickEvent(v.id)
    }

    override fun onApplianceItemClick(item: Appliance) {
        mFindMyBatteryPresenter.onApplianceItemClickEvent(item)
    }

    override fun onBatterySizeItemClick(item: BatterySize) {
        mFindMyBatteryPresenter.onBatterySizeItemClickEvent(item)
    }

    /**
     * Closes the search first, then treats the tapped row's adapter item as the battery code; an
     * item that is not a String would fail the cast.
     */
    override fun onItemClick(list: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity!!.findViewById<MaterialSearchView>(R.id.search_view).closeSearch()
        val selectedBattery = list?.adapter?.getItem(position) as String
        navigateToBattery(selectedBattery)
    }


    /**
     * Shows a two-column grid and hides the progress bar that showProgress revealed.
     */
    override fun showAppliances(appliances: ArrayList<Appliance>) {
        applianceAdapter = ApplianceAdapter(activity.applicationContext, appliances, this)
        view!!.findViewById<RecyclerView>(R.id.ffmb_rv)
            .layoutManager = GridLayoutManager(activity!!.applicationContext, 2)
        view!!.findViewById<RecyclerView>(R.id.ffmb_rv).adapter = applianceAdapter

        view!!.findViewById<ProgressBar>(R.id.ffmb_pb).visibility = View.GONE
    }

    override fun changeTabToAppliance() {
        val applianceTab = view!!.findViewById<TextView>(R.id.ffmb_left_button)
        val batteryTab = this.view!!.findViewById<TextView>(R.id.ffmb_right_button)
        tabbarUtil.changeTab(applianceTab, batteryTab)

    }

    override fun changeTabToBattery() {
        // Same styling as the appliance tab, with the buttons swapped
        val batteryTab = view!!.findViewById<TextView>(R.id.ffmb_right_button)
        val applianceTab = this.view!!.findViewById<TextView>(R.id.ffmb_left_button)
        tabbarUtil.changeTab(batteryTab, applianceTab)
    }

    /**
     * Unlike showAppliances, this leaves the progress bar's visibility as it is.
     */
    override fun showBatteries(batteries: List<BatterySize>) {
        batteryAdapter = BatteryAdapter(batteries, this)
        view!!.findViewById<RecyclerView>(R.id.ffmb_rv)
            .layoutManager = GridLayoutManager(activity!!.applicationContext, 2)
        view!!.findViewById<RecyclerView>(R.id.ffmb_rv).adapter = batteryAdapter
    }

    override fun showProgress() {
        // Removing the adapter empties the grid while loading, so old rows from the other tab do
        // not stay visible.
        view!!.findViewById<RecyclerView>(R.id.ffmb_rv).adapter = null
        view!!.findViewById<ProgressBar>(R.id.ffmb_pb).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        view!!.findViewById<ProgressBar>(R.id.ffmb_pb).visibility = View.GONE
    }

    override fun showError() {
        view!!.findViewById<TextView>(R.id.ffmb_tv_error_msg).visibility = View.VISIBLE
    }

    override fun hideError() {
        view!!.findViewById<TextView>(R.id.ffmb_tv_error_msg).visibility = View.GONE
    }

    override fun hideHelpString() {
        view!!.findViewById<TextView>(R.id.ffmb_tv_help_msg).visibility = View.GONE
    }

    override fun showHelpString() {
        view!!.findViewById<TextView>(R.id.ffmb_tv_help_msg).visibility = View.VISIBLE
    }

    /**
     * Show and hide act on the surrounding layout, while enable and disable act on the button
     * inside it.
     */
    override fun showFindMyBatteryButton() {
        view!!.findViewById<LinearLayout>(R.id.ffmb_ll_fmb).visibility = View.VISIBLE
    }

    override fun hideFindMyBatteryButton() {
        view!!.findViewById<LinearLayout>(R.id.ffmb_ll_fmb).visibility = View.GONE
    }

    override fun enableFindMyBatteryButton() {
        view!!.findViewById<Button>(R.id.ffmb_btn_fmb).isEnabled = true
    }

    override fun disableFindMyBatteryButton() {
        view!!.findViewById<Button>(R.id.ffmb_btn_fmb).isEnabled = false
    }


    override fun onSearchViewShown() {
        // Suggestions reach the search view through showSuggested.
        mFindMyBatteryPresenter.fillSearch()
    }

    override fun onSearchViewClosed() {
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Returns false, so text changes are not marked as handled here.
        return false
    }

    /**
     * Returns whether searching should continue: with one suggestion it navigates and returns
     * false, and with three suggestions it returns true.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        // A single suggestion is opened directly instead of searching
        var shouldSearch = true
        if (searchAdapter.count == 1){
            val item = searchAdapter.getItem(0) as String
            navigateToBattery(item)
            shouldSearch = false
        }

        return shouldSearch
    }

    override fun showSuggested(batteries: List<Battery>) {
        // A new adapter is made for every call; the latest one is what onQueryTextSubmit counts.
        searchAdapter = BatterySearchAdapter(activity, batteries)
        activity!!.findViewById<MaterialSearchView>(R.id.search_view).setAdapter(searchAdapter)
    }

    override fun navigateToHelp() {
        val launchIntent = Intent (activity!!.applicationContext, AppIntroActivity::class.java)
        // A SplashActivity instance is built only to read its FIRST_OPEN_KEY, which is sent as
        // false to the intro screen.
        launchIntent.putExtra(SplashActivity().FIRST_OPEN_KEY, false)
        startActivity(launchIntent)
    }

    /**
     * The appliance may be null; the keys come from a separate ChooseBatteryFragment instance, and
     * adding to the "main" back stack lets Back return to this screen.
     */
    override fun navigateToBatteryChoice(batterySize: BatterySize, appliance: Appliance?) {
        val cbf = ChooseBatteryFragment()
        val bundle = Bundle()
        bundle.putSerializable(ChooseBatteryFragment().BATTERY_SIZE_KEY, batterySize)
        bundle.putSerializable(ChooseBatteryFragment().APPLIANCE_KEY, appliance)
        cbf.arguments = bundle

        fragmentManager!!.beginTransaction()
            .replace(R.id.content, cbf)
            .addToBackStack("main")
            .commit()
    }

    override fun navigateToBattery(batteryCode: String) {
        val bf = BatteryFragment()
        val bundle = Bundle()
        // The battery code is stored as a Serializable String under the key that BatteryFragment
        // exposes.
        bundle.putSerializable(BatteryFragment().BATTERY_KEY, batteryCode)
        bf.arguments = bundle
        fragmentManager!!.beginTransaction()
            .replace(R.id.content, bf)
            .addToBackStack("main")
            .commit()
    }


}
