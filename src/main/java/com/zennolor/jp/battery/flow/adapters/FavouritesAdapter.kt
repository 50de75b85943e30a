/*
 * Lists saved favourites, one row per Favourite, showing its appliance name and the image of the
 * battery whose id matches. The favourites list sets the row order and count, while the battery
 * list is only searched. A tap on a row's left section reports both objects to the
 * ItemClickListener.
 */
package com.zennolor.jp.battery.flow.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.squareup.picasso.Picasso

class FavouritesAdapter (val mContext: Context, val mBatteries: List<Battery>, val mFavourites: List<Favourite>,
                         val itemClickListener: ItemClickListener): RecyclerView.Adapter<FavouritesAdapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): FavouritesAdapter.CustomViewHolder {
        // Inflated with a null parent, so the row's root layout params are not resolved against
        // the RecyclerView.
        val layout = LayoutInflater.from(parent?.context).inflate(R.layout.favourite_item_layout, null)
        return CustomViewHolder(layout)
    }

    interface ItemClickListener{
        fun onFavouritesItemClick(favourite: Favourite, battery: Battery)
    }

    override fun onBindViewHolder(holder: FavouritesAdapter.CustomViewHolder?, index : Int) {
        val favourite = mFavourites[index]
        // A linear search on every bind; the !! on the next line throws if no battery carries the
        // favourite's id.
        val battery = mBatteries.find{ it.id == favourite.id }
        Picasso.with(mContext).load(battery!!.image).into(holder?.ivIcon)

        holder?.tvName?.text = favourite.appliance

        // battery is non-null here because the !! above has already smart-cast it.
        holder?.llLeft?.setOnClickListener { itemClickListener.onFavouritesItemClick(favourite, battery) }
    }

    override fun getItemCount(): Int {
        return mFavourites.size
    }

    /**
     * Each cast throws if the view is null or the layout lacks that id.
     */
    class CustomViewHolder(view: View?): RecyclerView.ViewHolder(view) {
        val llLeft: LinearLayout = view?.findViewById<LinearLayout>(R.id.fil_ll_left) as LinearLayout
        val ivIcon: ImageView = view?.findViewById<ImageView>(R.id.fil_iv_icon) as ImageView
        val tvName: TextView = view?.findViewById<TextView>(R.id.fil_tv_name) as TextView

    }
}
