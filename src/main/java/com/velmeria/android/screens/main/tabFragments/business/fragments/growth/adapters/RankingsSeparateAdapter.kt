/*
 * Shows ranking requirements in groups. Each outer row holds its own nested list, drawn by
 * RankAdapter. A separator is drawn between groups, but not under an empty group or the last one.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.RankingRequirement
import com.velmeria.android.utils.hide

import kotlinx.android.synthetic.main.element_rank_separater.view.*

class RankingsSeparateAdapter(private val context: Context, private val requirementsList: List<List<RankingRequirement>>) : RecyclerView.Adapter<RankingsSeparateAdapter.ViewHolder>(){
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(requirementsList[position])
    }

    override fun getItemCount(): Int = requirementsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            context,
            LayoutInflater.from(parent.context).inflate(R.layout.element_rank_separater, parent, false)
        )
    }

    inner class ViewHolder(val context: Context, view: View): RecyclerView.ViewHolder(view){
        fun bind(item: List<RankingRequirement>) = with(itemView) {
            // A fresh layout manager and adapter are set on every bind, so a recycled row drops
            // the previous group's rows.
            rvRankingsSecond.layoutManager = LinearLayoutManager(this@ViewHolder.context)
            val adapter = RankAdapter(this@ViewHolder.context, item)
            rvRankingsSecond.adapter = adapter

            // == compares lists by content, so any group equal to the last one also hides its
            // separator. With three distinct non-empty groups, the separator shows under groups 0
            // and 1 only.
            if(item.isEmpty() || item == requirementsList.lastOrNull()) {
                separaterRankings.hide()
            } else {
                separaterRankings.visibility = View.VISIBLE
            }
        }
    }

}
