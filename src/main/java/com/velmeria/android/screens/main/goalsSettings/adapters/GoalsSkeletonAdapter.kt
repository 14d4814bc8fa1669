/*
 * Fills a RecyclerView with a fixed set of identical placeholder cards. Each holder inflates
 * goals_settings_placeholder, and binding only strips elevation so the cards sit flat.
 */
package com.velmeria.android.screens.main.goalsSettings.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.velmeria.android.R

// Adapter for the placeholder goals templates
class GoalsSkeletonAdapter(private val context: Context) :
    RecyclerView.Adapter<GoalsSkeletonAdapter.ModuleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        return ModuleViewHolder(
            context,
            LayoutInflater.from(parent.context).inflate(R.layout.goals_settings_placeholder, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * Always 20 rows, with no data behind them.
     */
    override fun getItemCount(): Int = 20

    inner class ModuleViewHolder(val context: Context, view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * Zeroes the row's elevation and both elevation properties of the card, so no shadows are
         * drawn.
         */
        fun bind() {
            itemView.elevation = 0F
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).elevation = 0F
            itemView.findViewById<MaterialCardView>(R.id.materialCardView).cardElevation = 0F
        }
    }

}
