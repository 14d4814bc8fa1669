/*
 * Fills a RecyclerView with a fixed number of identical rows inflated from one placeholder layout,
 * shown while dashboard goals load, and binding does nothing but raise each row's elevation.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R

/**
 * Adapter responsible for showing placeholder.
 */
class DashboardGoalsSkeletonAdapter(
  private val context: Context,
  private val noOfDisplayedElements: Int
) :
  RecyclerView.Adapter<DashboardGoalsSkeletonAdapter.ModuleViewHolder>() {
  /**
   * The count is fixed when the adapter is built, so zero gives an empty list with no rows bound.
   */
  override fun getItemCount() = noOfDisplayedElements

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
      ModuleViewHolder {

    return ModuleViewHolder(
      context,
      LayoutInflater.from(parent.context)
        .inflate(
          R.layout.element_placeholder_dashboard_goals, parent, false
        )
    )
  }

  override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
    holder.bind()
  }

  inner class ModuleViewHolder(
    val context: Context,
    view: View?
  ) : RecyclerView.ViewHolder(view!!) {
    fun bind() {
      // Set on every bind because recycled rows reuse their views; the value is in pixels.
      itemView.elevation = 20f
    }
  }
}
