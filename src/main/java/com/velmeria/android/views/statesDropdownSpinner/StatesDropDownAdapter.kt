/*
 * Supplies spinner rows from a list of key/value entries, showing each entry's value and tinting
 * one row as selected. The adapter stores the selected index itself, and getView reads it each
 * time a row is drawn. An index of -1 means nothing is selected, and then row 0 gets the
 * highlight. The row count and items come from the items list rather than from ArrayAdapter's own
 * storage.
 */
package com.velmeria.android.views.statesDropdownSpinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmeria.android.R

class StatesDropDownAdapter(
    private val mContext: Context,
    private val items: List<Map.Entry<String, String>>,
    private var selectedIndex: Int
) : ArrayAdapter<Map.Entry<String, String>>(
    mContext,
    R.layout.adapter_state_item
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row is inflated or reused by ArrayAdapter, then its text is replaced with the
        // entry's value.
        val row = super.getView(position, convertView, parent)
        (row.findViewById<View>(R.id.tv_tinted_spinner) as TextView).text =
            getItemText(position)

        // Highlight the selected row, or the first row when nothing is selected yet
        if (selectedIndex == position) {
            row.findViewById<TextView>(R.id.tv_tinted_spinner)
                .setBackgroundColor(ContextCompat.getColor(context,R.color.blue_fade))
        } else if (selectedIndex == -1 && position == 0) {
            row.findViewById<TextView>(R.id.tv_tinted_spinner)
                .setBackgroundColor(ContextCompat.getColor(context,R.color.blue_fade))
        } else {
            // Reset to white because convertView may be a reused row that was tinted before.
            row.findViewById<TextView>(R.id.tv_tinted_spinner)
                .setBackgroundColor(ContextCompat.getColor(context,R.color.white))
        }
        return row
    }

    fun getItemText(position: Int): String {
        // Returns the entry's value, not its key.
        return getItem(position)?.value ?: ""
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Only stores the index; rows pick it up the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    fun notifyItemSelected(index: Int) {
        selectedIndex = index
    }

    override fun getItem(position: Int): Map.Entry<String, String> {
        // Reads the list directly, so an out-of-range position throws IndexOutOfBoundsException.
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    operator fun get(position: Int): Map.Entry<String, String> {
        return items[position]
    }

    fun getItems(): List<Map.Entry<String, String>> {
        return items
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
