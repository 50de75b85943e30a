/*
 * Shows battery sizes as single-select buttons. selectedPosition marks at most one row. bind gives
 * that row the focus background and the unchecked colour on its icon and text, and gives every
 * other row the unfocused background and the primary colour. A tap reports the size to the
 * ItemClickListener, then moves the selection and rebinds only the old and new rows so their
 * styles swap.
 */
package com.zennolor.jp.battery.flow.adapters

import android.content.res.ColorStateList
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.utils.BatterySize
import com.zennolor.jp.battery.utils.ItemClickListener
import com.zennolor.jp.battery.utils.TintableImageView
import com.squareup.picasso.Picasso

class BatteryAdapter(
    val mBatteries: List<BatterySize>,
    val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<BatteryAdapter.CustomViewHolder>() {
    /**
     * -1 means nothing is selected. The value is a list position, not an identity, so it follows
     * the right item only while mBatteries keeps its order.
     */
    var selectedPosition = -1

    class CustomViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val llButton: RelativeLayout = itemView?.findViewById<RelativeLayout>(R.id.blna_ll_left) as RelativeLayout
        val ivIcon: TintableImageView = itemView?.findViewById<TintableImageView>(R.id.blna_iv_icon) as TintableImageView
        val tvName: TextView = itemView?.findViewById<TextView>(R.id.blna_tv_name) as TextView

        /**
         * Both branches set the background, icon tint and text colour, so a recycled holder never
         * keeps the look of the row it showed before.
         */
        fun bind(batterySize: BatterySize, selected: Boolean) {
            Picasso.with(itemView.context).load(batterySize.imageUrl).into(ivIcon)
            tvName.text = batterySize.name
            if (selected){
                llButton.background = itemView.resources.getDrawable(R.drawable.button_focus)
                val colorStateList = ColorStateList.valueOf(itemView.resources.getColor(R.color.colorUnchecked))
                ivIcon.setColorFilter(colorStateList)
                tvName.setTextColor(itemView.resources.getColor(R.color.colorUnchecked))
            }else{
                llButton.background = itemView.resources.getDrawable(R.drawable.button_unfocused)
                val colorStateList = ColorStateList.valueOf(itemView.resources.getColor(R.color.colorPrimary))
                ivIcon.setColorFilter(colorStateList)
                tvName.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.button_layout_no_anim, null)
        return CustomViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: CustomViewHolder?, pos: Int) {
        holder?.bind(mBatteries[pos], pos == selectedPosition)
        holder?.itemView?.setOnClickListener {
            // The position is read when the tap happens rather than taken from pos, because pos
            // can be stale once rows have moved since binding.
            val position = holder.adapterPosition
            itemClickListener.onBatterySizeItemClick(mBatteries[position])
            // Tapping the already selected row still notifies the listener but redraws nothing.
            // Example: with row 2 selected, tapping row 5 sets selectedPosition to 5 and rebinds
            // rows 2 and 5.
            if (selectedPosition != position) {
                val previous = selectedPosition
                selectedPosition = position
                notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
            }
        }
    }


    override fun getItemCount(): Int {
        return mBatteries.size
    }
}
