/*
 * Shows a fixed list of placeholder rows with no real data. getItemViewType picks the type from
 * the position: position 0 is the header and every other position is a task row.
 * onCreateViewHolder maps that type to a layout and holder. onBindViewHolder then raises only the
 * task-row holders to DEFAULT_ELEVATION_VALUE. Rows differ only by layout, so nothing depends on
 * adapter state.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R

class TasksCardSkeletonAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val DEFAULT_ELEVATION_VALUE = 20f
        const val FIRST_ITEM = 0
        /**
         * Because FIRST_ITEM is the header, 20 items give one header followed by 19 task
         * placeholders.
         */
        const val ITEMS = 20
        const val TYPE_HEADER = 0
        const val TYPE_TASK = 1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            TYPE_HEADER -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_placeholder_goals_header, parent, false)
                // Holders receive the adapter's constructor context rather than parent.context,
                // which is used only for inflating.
                HeaderViewHolder(context, view)
            }

            else -> {
                // Any view type other than TYPE_HEADER lands here, so an unexpected type still
                // gets a task-row placeholder.
                val view: View? = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_tasks_placeholder_row, parent, false)
                ModuleViewHolder(context, view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // only task rows get elevated, the header stays flat
        if (holder is ModuleViewHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int {
        return ITEMS
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            FIRST_ITEM -> TYPE_HEADER
            else -> TYPE_TASK
        }
    }

    inner class HeaderViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {

        fun bind() {

            itemView.elevation = DEFAULT_ELEVATION_VALUE
        }
    }

    /**
     * The nullable view is asserted with !!, so passing null fails with a NullPointerException
     * when the holder is constructed.
     */
    inner class ModuleViewHolder(val context: Context, view: View?) : RecyclerView.ViewHolder(view!!) {

        fun bind() {
            itemView.elevation = DEFAULT_ELEVATION_VALUE
        }
    }
}
