/*
 * Shows the user's favourited batteries in a one-column list and opens a battery's detail screen
 * when an entry is tapped. Once the view exists, favourites are fetched, then batteries, both
 * observed on the main thread. Only favourites with favorited set are passed, together with the
 * full battery list, to a new FavouritesAdapter. Both subscriptions go into one
 * CompositeDisposable that is cleared in onDestroyView, and any failure hides the progress bar and
 * shows a toast.
 */
package com.zennolor.jp.battery.flow.fragments.favourites

import android.app.Fragment
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.flow.activities.MainActivity
import com.zennolor.jp.battery.flow.adapters.FavouritesAdapter
import com.zennolor.jp.battery.flow.fragments.battery.BatteryFragment
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.retrofit.BatteryAppRepo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class FavouritesFragment : Fragment(), FavouritesAdapter.ItemClickListener {

    private var mBaRepo = BatteryAppRepo()
    private lateinit var favouritesAdapter: FavouritesAdapter
    private val mDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Up navigation is turned off and the title is set each time the view is created.
        setHasOptionsMenu(true)
        (activity as MainActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as MainActivity).supportActionBar?.title = this.resources.getString(R.string.title_favourites)
        // The inflater is asserted non-null, so a null inflater throws here.
        return inflater!!.inflate(R.layout.fragment_favourites, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // This runs after onCreateView has returned, so view is set and the progress bar can be
        // found.
        showProgress()
        mDisposables.add(mBaRepo.getFavourites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ favourites ->
                    mDisposables.add(mBaRepo.getBatteries(activity)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ batteries ->
                                val favs = favourites.filter { it.favorited }
                                showFavourites(batteries, favs)
                                hideProgress()
                            }) { showError() })
                }) { showError() })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Clearing disposes the pending requests so their callbacks cannot touch the destroyed
        // view, and it leaves the container usable if the view is created again.
        mDisposables.clear()
        super.onDestroyView()
    }

    private fun showProgress() {
        view.findViewById<ProgressBar>(R.id.ff_pb).visibility = View.VISIBLE
    }

    fun hideProgress() {
        view.findViewById<ProgressBar>(R.id.ff_pb).visibility = View.GONE
    }

    private fun showError() {
        hideProgress()
        Toast.makeText(activity, R.string.error_load_batteries, Toast.LENGTH_LONG).show()
    }

    fun showFavourites(batteries: List<Battery>, favourites: List<Favourite>) {

        // A new adapter is built on every call; it receives every battery but only the favourited
        // entries, with this fragment as the click listener.
        favouritesAdapter = FavouritesAdapter(activity.applicationContext, batteries, favourites, this)
        view.findViewById<RecyclerView>(R.id.ff_rv).layoutManager = GridLayoutManager(activity.applicationContext, 1)
        view.findViewById<RecyclerView>(R.id.ff_rv).adapter = favouritesAdapter
        // The empty-state text appears only when no favourited entries remain, for example when
        // all three stored favourites have favorited set to false.
        view.findViewById<TextView>(R.id.ff_no_favourites).visibility = if (favourites.isEmpty()) View.VISIBLE else View.GONE

    }

    override fun onFavouritesItemClick(favourite: Favourite, battery: Battery) {
        navigateToBattery(battery.batterycode)
    }

    private fun navigateToBattery(batteryCode: String) {
        val battFragment = BatteryFragment()
        val bundle = Bundle()
        // BATTERY_KEY is read from a second BatteryFragment instance, so the detail screen finds
        // the code only if the key is the same on every instance.
        bundle.putSerializable(BatteryFragment().BATTERY_KEY, batteryCode)
        battFragment.arguments = bundle
        // The detail fragment replaces the content container and the transaction goes on the back
        // stack under "main", so Back returns to this list.
        fragmentManager.beginTransaction()
                .replace(R.id.content, battFragment)
                .addToBackStack("main")
                .commit()
    }


}
