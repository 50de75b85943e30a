/*
 * Binds a list of batteries to flip cards in a RecyclerView, each card having a front and a back
 * face, a favourite toggle and a locate button. A boolean array built once at construction holds
 * the favourite state for each position, seeded from the favourites list by matching ids. A tap on
 * either favourite icon goes through onFavouriteClicked, which asks for an appliance name before
 * marking; toggleFavourite then flips the array entry, redraws both icons and sends the new
 * Favourite to the repository. One shared ValueAnimator drives every flip, and each tap points its
 * single update listener at the tapped card's faces before starting or reversing it.
 */
package com.zennolor.jp.battery.flow.adapters

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.model.Battery
import com.zennolor.jp.battery.model.Favourite
import com.zennolor.jp.battery.retrofit.BatteryAppRepo
import com.zennolor.jp.battery.utils.FlipListener
import com.zennolor.jp.battery.utils.OnLocateBatteryClicked
import com.squareup.picasso.Picasso

class CardAdapter(private var va: ValueAnimator, private val locateClickListener: OnLocateBatteryClicked,
                  private val mBatteries: ArrayList<Battery>, private val mFavourites: List<Favourite>,
                  private val mContext: Context, private val mBaRepo: BatteryAppRepo) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {
    /**
     * Holds the favourite flag for each adapter position; it is sized once from itemCount, so it
     * matches mBatteries only while that list keeps its size.
     */
    private lateinit var mStateList :BooleanArray

    init {
        // Constructor properties are already assigned when this runs, so itemCount and both lists
        // can be read here.
        initStateList()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.flipcard_layout, parent, false)
        return ViewHolder(v)
    }

    private fun initStateList(){
        mStateList = BooleanArray(itemCount)
        for(i in 0 until mBatteries.size){
            // A battery with no matching favourite, or whose favourite has favorited false, starts
            // as false; if two favourites share an id, the first one decides.
            mStateList[i] = mFavourites.firstOrNull { it.id ==  mBatteries[i].id }?.favorited ?: false
        }
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        val battery = mBatteries[position]

        Picasso.with(mContext).load(battery.image).into(holder?.frontImage)

        holder?.titleBack?.text = battery.batterycode
        holder?.titleFront?.text = battery.batterycode
        holder?.description?.text = Html.fromHtml(battery.description)

        // Hidden on every bind, so a recycled holder never keeps a visible button from an earlier
        // card.
        holder?.btn?.visibility = View.GONE

        // Needed on each bind because a recycled holder still shows the icons of the position it
        // was last bound to.
        if (holder != null) refreshView(holder, position)

        // Both directions first rebind the shared animator to this card's faces; start plays it
        // forward and reverse plays it backward.
        holder?.flipToBack?.setOnClickListener {
            animate(holder.front, holder.back)
            va.start()

        }
        holder?.flipToFront?.setOnClickListener {
            animate(holder.front, holder.back)
            va.reverse()

        }
        holder?.btn?.setOnClickListener {
            locateClickListener.onLocateClick()
        }

        // The listeners capture the position passed to this bind, and that position indexes
        // mStateList and mBatteries when tapped.
        holder?.favoriteBack?.setOnClickListener { onFavouriteClicked(holder, position)}
        holder?.favoriteFront?.setOnClickListener { onFavouriteClicked(holder, position)}
    }

    override fun getItemCount(): Int {
        return mBatteries.size
    }

    /**
     * Removing every listener first stops the shared animator from also moving a card that was
     * flipped earlier.
     */
    private fun animate(front: RelativeLayout, back: RelativeLayout) {
        va.removeAllUpdateListeners()
        va.addUpdateListener(FlipListener(front, back))
    }

    private fun onFavouriteClicked(holder: ViewHolder, position: Int) {
        // Marking asks for an appliance name, and the state changes only when Ok is pressed;
        // Cancel or dismissing the dialog leaves it untouched. Unmarking toggles at once with an
        // empty name.
        if (!mStateList[position]) {
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle(R.string.save_favourite)
            //alert dialog edittext
            val input = EditText(mContext)
            input.setHint(R.string.appliance_favourite)
            input.inputType = InputType.TYPE_CLASS_TEXT
            builder.setView(input)

            builder.setCancelable(true)
            //alert dialog buttons
            builder.setPositiveButton("Ok") { dialog, which -> toggleFavourite(holder, position, input.text.toString()) }

            builder.setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
            builder.show()
        }else{
            toggleFavourite(holder, position,"")
        }
    }

    /**
     * Flips the state, redraws, then saves with the new flag; e.g. position 3 going from false to
     * true with text "Kitchen" sends Favourite(id of battery 3, true, "Kitchen").
     */
    private fun toggleFavourite(holder: ViewHolder, position: Int, text: String) {
        mStateList[position] = !mStateList[position]
        refreshView(holder, position)

        mBaRepo.updateFavourite(Favourite(mBatteries[position].id, mStateList[position], text))

    }

    /**
     * A marked card shows the unfavourite icon and an unmarked one shows the favourite icon,
     * always set on both faces together.
     */
    private fun refreshView(holder: ViewHolder, position: Int) {
        if(mStateList[position]) {
            holder.favoriteFront.setImageDrawable(holder.itemView.resources.getDrawable(R.drawable.ic_action_unfavourite))
            holder.favoriteBack.setImageDrawable(holder.itemView.resources.getDrawable(R.drawable.ic_action_unfavourite))
        }else {
            holder.favoriteFront.setImageDrawable(holder.itemView.resources.getDrawable(R.drawable.ic_action_favourite))
            holder.favoriteBack.setImageDrawable(holder.itemView.resources.getDrawable(R.drawable.ic_action_favourite))
        }
    }

    /**
     * Looks up every view of the flip card layout once per holder; front and back are the two
     * faces that FlipListener animates.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var front: RelativeLayout = itemView.findViewById(R.id.fl_front)
        var flipToBack: TextView = itemView.findViewById(R.id.fl_front_tv_details)
        var back: RelativeLayout = itemView.findViewById(R.id.fl_back)
        var flipToFront: ImageView = itemView.findViewById(R.id.fl_back_iv_turn)
        var frontImage: ImageView = itemView.findViewById(R.id.fl_front_iv)
        var favoriteFront: ImageView = itemView.findViewById(R.id.fl_front_iv_favourite)
        var favoriteBack: ImageView = itemView.findViewById(R.id.fl_back_iv_favourite)

        var titleBack: TextView = itemView.findViewById(R.id.fl_back_tv_name)
        var titleFront: TextView = itemView.findViewById(R.id.fl_front_tv_name)
        var description: TextView = itemView.findViewById(R.id.fl_back_tv_description)
        var btn: Button = itemView.findViewById(R.id.fcb_btn)
    }
}
