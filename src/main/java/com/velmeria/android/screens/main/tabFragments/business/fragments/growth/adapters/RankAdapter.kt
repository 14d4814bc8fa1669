/*
 * Renders a list of ranking requirements as rows, each with a check icon and a description. A row
 * that qualifies shows the icon and blue text. A row that doesn't hides the icon and uses gray
 * text. The adapter's context is handed to each holder for colour lookups.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.RankingRequirement

import kotlinx.android.synthetic.main.element_rank.view.*

class RankAdapter(private val context: Context, private val requirementsList: List<RankingRequirement>) : RecyclerView.Adapter<RankAdapter.ViewHolder>(){
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(requirementsList[position])
    }

    override fun getItemCount(): Int  = requirementsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            context,
            LayoutInflater.from(parent.context).inflate(R.layout.element_rank, parent, false)
        )
    }

    // Keeps its own context reference, which bind uses through this@ViewHolder because inside
    // with(itemView) a bare context would resolve to the view's.
    inner class ViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view){
        fun bind(item: RankingRequirement) = with(itemView){
            // qualifies must be non-null; the !! throws NullPointerException otherwise. INVISIBLE
            // rather than GONE keeps the icon's space so texts stay aligned across rows.
            if (!item.qualifies!!){
                rankAccomplishedImageView.visibility = View.INVISIBLE
                rankRequirementCompleted.setTextColor(ContextCompat.getColor(this@ViewHolder.context, R.color.gray_date_text_type_color))
            } else {
                rankAccomplishedImageView.visibility = View.VISIBLE
                rankRequirementCompleted.setTextColor(ContextCompat.getColor(this@ViewHolder.context, R.color.blue_fade))
            }
            // toUpperCase() with no argument uses the device's default locale.
            rankRequirementCompleted.text = item.description.toString().toUpperCase()
        }
    }
}
