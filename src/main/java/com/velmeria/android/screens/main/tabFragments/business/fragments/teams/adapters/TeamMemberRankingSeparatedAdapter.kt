/*
 * Shows groups of rank requirements, one row per group. Each row nests its own vertical list
 * backed by TeamMemberRankRequirementsAdapter and shows a separator line below it. Rows that are
 * empty or equal to the final group hide the separator, so there is no divider after the last
 * group.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.RankingRequirement
import com.velmeria.android.utils.hide

import kotlinx.android.synthetic.main.element_rank_team_separator.view.*

class TeamMemberRankingSeparatedAdapter(
    private val context: Context,
    private val requirementsList: List<List<RankingRequirement>>
): RecyclerView.Adapter<TeamMemberRankingSeparatedAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The whole group at this position becomes the nested list's data.
        holder.bind(requirementsList[position])
    }

    override fun getItemCount(): Int {
       return requirementsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            context,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.element_rank_team_separator, parent, false)
        )
    }

    inner class ViewHolder(val context: Context, view: View?) : RecyclerView.ViewHolder(view!!) {
        fun bind(item: List<RankingRequirement>) {

            // A new layout manager and adapter are created on every bind, so a recycled row never
            // shows the previous group's requirements.
            itemView.rvRankingsSecond.layoutManager = LinearLayoutManager(context)
            val adapter =
                TeamMemberRankRequirementsAdapter(context, item)
            itemView.rvRankingsSecond.adapter = adapter
            itemView.separaterRankings.setTextColor(context.resources.getColor(R.color.blue_fade))
            //Hide separater from the last list
            if (item.isEmpty() || item == requirementsList.lastOrNull()) {
                itemView.separaterRankings.hide()
            } else {
                // Visibility is set back explicitly, because a recycled row may have been hidden
                // for an earlier group.
                itemView.separaterRankings.visibility = View.VISIBLE
            }
        }
    }
}
