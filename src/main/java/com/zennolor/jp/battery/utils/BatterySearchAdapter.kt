/*
 * Shows search suggestions for a fixed list of Battery objects, one row per batterycode. The
 * filter matches typed text against each battery's search_terms, and publishResults swaps the
 * matching codes into data. getCount, getItem and getView all read data, so the rows follow the
 * last published result.
 */
package com.zennolor.jp.battery.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.zennolor.jp.battery.R
import com.zennolor.jp.battery.model.Battery

class BatterySearchAdapter(context: Context, private val batteries: List<Battery>) : BaseAdapter(), Filterable {

	/**
	 * Starts as every battery's code, so all batteries are listed before any filtering; filtering
	 * replaces data but never changes batteries.
	 */
	private var data: List<String> = batteries.map { it.batterycode }
	private val inflater: LayoutInflater = LayoutInflater.from(context)

	override fun getFilter(): Filter {
		return object : Filter() {
			override fun performFiltering(constraint: CharSequence): Filter.FilterResults {

				val suggestions = ArrayList<Battery>()

				for (battery in batteries) {
					if (matchesSearch(battery, constraint.toString())) {
						suggestions.add(battery)
					}
				}

				val suggestedList = suggestions.map { it.batterycode }

				val filterResults = Filter.FilterResults()
				filterResults.values = suggestedList
				filterResults.count = suggestedList.size
				return filterResults
			}

			override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
				if (results.values != null) {
					// Android runs performFiltering on a worker thread and this method on the UI
					// thread, so data is only replaced here, followed by a redraw.
					data = results.values as ArrayList<String>
					notifyDataSetChanged()
				}
			}

			private fun matchesSearch(battery: Battery, search: String): Boolean {
				// The match is a case-insensitive substring test, so "aa" matches terms "AA
				// alkaline". A null search_terms never matches, and an empty search matches every
				// other battery.
				return battery.search_terms?.toLowerCase()?.contains(search.toLowerCase()) ?: false
			}
		}
	}

	override fun getCount(): Int {
		return data.size
	}

	override fun getItem(position: Int): Any {
		return data[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val view: View
		val viewHolder: SuggestionsViewHolder

		if (convertView == null) {
			view = inflater.inflate(R.layout.suggest_item, parent, false)
			viewHolder = SuggestionsViewHolder(view)
			view.tag = viewHolder
		} else {
			view = convertView
			// A reused view already carries the holder stored in its tag when it was first
			// inflated, so findViewById runs once per row view.
			viewHolder = convertView.tag as SuggestionsViewHolder
		}

		val currentListData = getItem(position) as String
		viewHolder.textView.text = currentListData

		return view
	}

	private inner class SuggestionsViewHolder(convertView: View) {

		var textView: TextView = convertView.findViewById<TextView>(R.id.suggestion_text)

	}
}
