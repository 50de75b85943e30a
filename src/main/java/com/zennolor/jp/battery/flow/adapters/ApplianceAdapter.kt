/*
 * Binds a list of appliances to RecyclerView rows, each showing an image loaded by Picasso and the
 * appliance name. Tapping a row's left layout passes that appliance to the shared
 * ItemClickListener. The adapter only reads its list and keeps no selection state.
 */
package com.zennolor.jp.battery.flow.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.model.Appliance
import com.zennolor.jp.battery.utils.ItemClickListener
import com.squareup.picasso.Picasso

import java.util.ArrayList

class ApplianceAdapter(
    val mContext: Context,
    val mAppliances: ArrayList<Appliance>,
    val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<ApplianceAdapter.CustomViewHolder>() {

    class CustomViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each cast throws if itemView is null or the inflated row lacks the id, so button_layout
         * must contain all three views.
         */
        val llLeft: RelativeLayout = itemView?.findViewById<RelativeLayout>(R.id.bl_ll_left) as RelativeLayout
        val ivIcon: ImageView = itemView?.findViewById<ImageView>(R.id.bl_iv_icon) as ImageView
        val tvName: TextView = itemView?.findViewById<TextView>(R.id.bl_tv_name) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.button_layout, null)
        return CustomViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: CustomViewHolder?, position: Int) {
        val appliance = mAppliances[position]
        // Picasso replaces any earlier request into the same ImageView, so a recycled row does not
        // end up with the image of the row it showed before.
        Picasso.with(mContext).load(appliance.image).into(holder?.ivIcon)
        holder?.tvName?.text = appliance.name
        // The lambda captures the appliance bound at this position and is replaced each time the
        // holder is rebound.
        holder?.llLeft?.setOnClickListener{
            itemClickListener.onApplianceItemClick(appliance)
        }
    }


    override fun getItemCount(): Int {
        return mAppliances.size
    }
}
