/*
 * Fills a RecyclerView with a fixed number of placeholder rows that carry no data. Binding only
 * raises each row and its inner card so the placeholders cast shadows.
 */
package com.velmeria.android.screens.main.tabFragments.business.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.velmeria.android.R

class CardsSkeletonAdapter(private val context: Context) :
    RecyclerView.Adapter<CardsSkeletonAdapter.ModuleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_placeholder_row, parent, false)
        return ModuleViewHolder(context, v)
    }

    override fun onBindViewHolder(
        holder: CardsSkeletonAdapter.ModuleViewHolder,
        position: Int
    ) {
        holder.bind()
    }

    /**
     * Always 20 rows, with no data source behind them.
     */
    override fun getItemCount(): Int = 20

    inner class ModuleViewHolder(val context: Context, view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind() {
            // Both the row root and the inner card are raised. cardElevation is the
            // MaterialCardView shadow property and is set alongside plain elevation.
            itemView.elevation = 20f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).elevation = 20f
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).cardElevation = 20f
        }
    }
}
