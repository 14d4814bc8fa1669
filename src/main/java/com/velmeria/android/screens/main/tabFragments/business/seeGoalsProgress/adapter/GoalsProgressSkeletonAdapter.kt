/*
 * Fills a list with a fixed number of placeholder rows, each inflated from the same placeholder
 * layout and raised by an elevation, with no data bound to them.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R

class GoalsProgressSkeletonAdapter(private val context: Context, private val noOfDisplayedElements: Int) :
        RecyclerView.Adapter<GoalsProgressSkeletonAdapter.ModuleViewHolder>() {

    override fun getItemCount() = noOfDisplayedElements

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.element_placeholder_dashboard_goals, parent, false)
        return ModuleViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * The view is forced non-null, so passing null throws at construction.
     */
    inner class ModuleViewHolder(val context: Context, v: View?) : RecyclerView.ViewHolder(v!!) {

        fun bind() {
            // Set on every bind, so reused placeholder rows keep the same 20-pixel elevation.
            itemView.elevation = 20F
        }

    }

}
