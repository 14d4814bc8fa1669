/*
 * Spinner adapter for order status filters. Each position shows the filter value found at that
 * index after the filters map is sorted by key. The highlighted position is held in selectedItem
 * and set through setSelectedItem, which redraws the list. In the dropdown the highlighted row
 * gets white text, and if it is also the last row it gets a rounded-bottom background instead of
 * the plain blue one.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmeria.android.R
import com.velmeria.android.data.api.response.OrderAvailableStatuses

class SpinnerAdapter(
        context: Context,
        resourceLayout: Int,
        private val filters: OrderAvailableStatuses
) : ArrayAdapter<String>(context, resourceLayout, filters.filters.values.toTypedArray()) {

    private var selectedItem = 0
    /**
     * toSortedMap orders the entries by their keys' natural order, and that order decides what
     * each position shows.
     */
    private var sortedFilters = filters.filters.toSortedMap()

    override fun getCount() = filters.filters.size

    override fun getItemId(position: Int) = position.toLong()

    override fun getItem(position: Int) = sortedFilters.values.elementAt(position)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        // This overwrites the text that super.getView wrote, so the shown label comes from the
        // sorted map.
        v.findViewById<TextView>(R.id.tvCurrencyName).text = sortedFilters.values.elementAt(position).toString()

        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        // With 4 filters and selectedItem 3, row 3 gets the rounded drawable. With selectedItem 1,
        // row 1 gets blue_fade.
        if (position == selectedItem && position == sortedFilters.size - 1) {
            view.background = ContextCompat.getDrawable(context, R.drawable.background_drop_down_item_bottom_rounded_corners)
            (view as TextView).setTextColor(ContextCompat.getColor(context, R.color.white))
        } else if (position == selectedItem) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_fade))
            (view as TextView).setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            // Rows that are not selected are reset explicitly, because recycled views may still
            // carry the highlight.
            view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            (view as TextView).setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        return view
    }

    fun setSelectedItem(index: Int) {
        selectedItem = index
        // notifyDataSetChanged makes the spinner rebuild its rows so that the new highlight shows.
        notifyDataSetChanged()
    }
}
