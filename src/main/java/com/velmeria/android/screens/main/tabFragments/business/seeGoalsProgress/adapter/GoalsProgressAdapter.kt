/*
 * Shows a list of goals, each row with a title, a completed-of-total line and a percent shown both
 * as text and on a progress bar. setGoalsData replaces the whole list and redraws every row, and
 * each bind runs through bind into setProgressBarAndPercentValue. A goal whose hasAnimation flag
 * is false is animated from zero and then has the flag set, so later binds of the same Goal object
 * show its value at once. Each holder keeps its own running animators so that a reused row can
 * stop them before it shows another goal.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goal

class GoalsProgressAdapter(private val context: Context) : RecyclerView.Adapter<GoalsProgressAdapter.ViewHolder>() {

    private val goals = mutableListOf<Goal>()

    /**
     * Clears the list and then copies into it, so the adapter keeps its own list and later changes
     * to newGoals are not seen; an empty list leaves no rows.
     */
    fun setGoalsData(newGoals: List<Goal>) {
        goals.clear()
        goals.addAll(newGoals)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(goals[position])
    }

    override fun getItemCount() = goals.size

    inner class ViewHolder(val context: Context, v: View) : RecyclerView.ViewHolder(v) {

        private var runningPercentAnimator: ValueAnimator? = null
        private var runningProgressAnimator: ObjectAnimator? = null

        fun bind(goal: Goal) {
            // A null translated title shows as blank text.
            itemView.findViewById<TextView>(R.id.goalTitle).text = goal.goalTranslated ?: ""
            itemView.findViewById<TextView>(R.id.completeEvent).text =
                    String.format(context.resources.getString(R.string.out_of_goals), goal.completedEvents.toString(), goal.countEvents)
            setProgressBarAndPercentValue(goal)
        }

        private fun setProgressBarAndPercentValue(goal: Goal) {
            // Holders are reused for other positions, and without cancelling, an animator started
            // for an earlier goal would keep writing its numbers into this row.
            runningPercentAnimator?.cancel()
            runningProgressAnimator?.cancel()
            if (goal.hasAnimation) {
                val percent = goal.percentEvents
                // A null percent shows as 0%.
                itemView.findViewById<TextView>(R.id.goalPercent).text = "${percent ?: 0}%"
                percent?.let { itemView.findViewById<ProgressBar>(R.id.custom_progress_bar).progress = it }
            } else {
                setProgressBarValueWithAnimation(goal)
                setProgressPercentValueWithCounterAnimation(goal)
                // This changes the Goal object itself, so only the first bind of that object
                // animates it.
                goal.hasAnimation = true
            }
        }

        private fun setProgressPercentValueWithCounterAnimation(goal: Goal) {
            goal.percentEvents?.let { percentGoals ->
                val valueAnimator = ValueAnimator.ofInt(0, percentGoals)
                valueAnimator.duration = 700
                valueAnimator.addUpdateListener {
                    itemView.findViewById<TextView>(R.id.goalPercent).text = "${it.animatedValue}%"
                }
                runningPercentAnimator = valueAnimator
                valueAnimator.start()
            }
        }

        private fun setProgressBarValueWithAnimation(goal: Goal) {
            // The bar is reset first so the animation starts from 0 rather than from whatever the
            // reused row last showed, which makes the start value read below 0.
            itemView.findViewById<ProgressBar>(R.id.custom_progress_bar).progress = 0
            goal.percentEvents?.let { percentGoals ->
                val progressBarAnimation = ObjectAnimator.ofInt(itemView.findViewById<ProgressBar>(R.id.custom_progress_bar), "progress",
                        itemView.findViewById<ProgressBar>(R.id.custom_progress_bar).progress, percentGoals)
                progressBarAnimation.duration = 700
                // The bar slows as it nears the target, and both animations last 700 ms.
                progressBarAnimation.interpolator = DecelerateInterpolator()
                runningProgressAnimator = progressBarAnimation
                progressBarAnimation.start()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalsProgressAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.element_progress_dashboard_goals, parent, false)
        // Inflation uses the parent's context, while the holder gets the adapter's context for
        // string lookups.
        return ViewHolder(context, view)
    }

}
