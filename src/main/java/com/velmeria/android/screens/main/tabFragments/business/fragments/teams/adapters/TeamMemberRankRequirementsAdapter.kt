/*
 * Shows a flat list of rank requirements, one row per RankingRequirement, with its description and
 * a status icon. The list is fixed at construction, so the row count equals its size. Each row
 * binds by resetting the icon and then setting a check or a cross from the nullable qualifies
 * flag.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.RankingRequirement

import kotlinx.android.synthetic.main.adapter_rank_requirements.view.*

class TeamMemberRankRequirementsAdapter(
    private val context: Context,
    private val rankRequirements: List<RankingRequirement>
):
    RecyclerView.Adapter<TeamMemberRankRequirementsAdapter.ViewHolder>(){

    override fun getItemCount(): Int = rankRequirements.size

    // The row is inflated with the parent's context, but the holder keeps the constructor context
    // to load drawables.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            context,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_rank_requirements, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(rankRequirements[position], position)
    }

    // view!! throws if the inflater returns null.
    inner class ViewHolder(val context: Context, view: View?) : RecyclerView.ViewHolder(view!!) {
        /**
         * position is passed in but not read here.
         */
        fun bind(item: RankingRequirement, position: Int) {
            itemView.rankRequirementDescription.text = item.description
            // When qualifies is null, the status image is cleared and no image is shown.
            itemView.isRankRequirementStatus.setImageDrawable(null)
            // true shows ic_check and false shows ic_discard_cross. For example, the items [true,
            // false, null] show a check, a cross and no icon.
            item.qualifies?.also {
                if (it) {
                    itemView.isRankRequirementStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_check
                        )
                    )
                } else {
                    itemView.isRankRequirementStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_discard_cross
                        )
                    )
                }
            }
        }
    }
}
