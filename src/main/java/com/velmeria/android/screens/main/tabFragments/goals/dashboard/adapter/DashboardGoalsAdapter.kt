/*
 * Shows a goals dashboard as a RecyclerView: one summary header row at position 0, then one
 * progress row for each goal that has events. setGoalsData swaps in new header values and goals,
 * then redraws every row. Because the header takes position 0, goal rows read goals[position - 1].
 * The header holder fills in formatted totals and shrinks its text on phones. After a 50 ms delay
 * it sizes three divider views to the widest of their labels. Goal rows animate a progress bar and
 * a percent counter the first time each goal is bound, and cancel any running animators before
 * each bind.
 */
package com.velmeria.android.screens.main.tabFragments.goals.dashboard.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.languageChanger.LanguageChangerUtils
import com.velmeria.android.utils.views.UnitUtils

/**
 * The context is handed to both holders, and the header casts it to Activity, so it has to be an
 * Activity instance or header binding throws.
 */
class DashboardGoalsAdapter(private val context: Context, private var goalsHeaderValues: HomepageGoalsResponse)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_GOAL_HEADER: Int = 0
        const val TYPE_GOAL_STATUS: Int = 1
        /**
         * Position that getItemViewType maps to the header; every other position is a goal row.
         */
        const val FIRST_ITEM = 0
    }

    /**
     * Holds only goals kept by setGoalsData's filter. The header is not stored here, so the item
     * count is always size + 1.
     */
    private var goals: MutableList<Goal> = ArrayList()

    /**
     * A null countEvents counts as 0, so such goals are dropped with the zero ones. For example,
     * goals with counts 2, 0 and null leave one goal row plus the header, which is 2 items.
     */
    fun setGoalsData(newGoals: List<Goal>, newGoalsHeaderValues: HomepageGoalsResponse) {
        this.goalsHeaderValues = newGoalsHeaderValues
        goals.clear()
        goals.addAll(newGoals.filter {
            (it?.countEvents ?: 0) > 0
        })
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra 1 is the header, so an empty goal list still shows the summary row.
        return goals.size+1
    }

    override fun getItemViewType(position: Int): Int {
      return when ( position ) {
          FIRST_ITEM -> TYPE_GOAL_HEADER
          else -> TYPE_GOAL_STATUS
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder : RecyclerView.ViewHolder?

        holder = when(viewType) {
            TYPE_GOAL_HEADER -> {
                val headerView: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_goals_dashboard_header, parent, false)
                GoalsDashboardHeaderVH(context, headerView)
            }

            TYPE_GOAL_STATUS -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_progress_dashboard_goals, parent, false)
                ViewHolder(context, view)
            }

            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.element_progress_dashboard_goals, parent, false)
                ViewHolder(context, view)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when ( holder ) {
            is GoalsDashboardHeaderVH -> holder.bind()
            is ViewHolder -> holder.bind(goals[position-1])
        }
    }

    inner class GoalsDashboardHeaderVH(val context: Context ,view: View) : RecyclerView.ViewHolder(view) {

        fun bind() {
            // Null totals are formatted as 0.0, and a null currencySymbol shows as "$" in the
            // lines below.
            val prvValue = Utils.getCustomFormatted(goalsHeaderValues.prv?.toDouble() ?: 0.0)
            val prvTotalValue = Utils.getCustomFormatted(goalsHeaderValues.prvGoals?.toDouble() ?: 0.0)
            val tgrvValue = Utils.getCustomFormatted(goalsHeaderValues.tgrv?.toDouble() ?: 0.0)
            val tgrvTotalValue = Utils.getCustomFormatted(goalsHeaderValues.tgrvGoals?.toDouble() ?: 0.0)

            itemView.findViewById<TextView>(R.id.prvValue).text = "${goalsHeaderValues.currencySymbol ?: "$"}$prvValue"
            itemView.findViewById<TextView>(R.id.newBGValue).text = "${goalsHeaderValues.recruitment ?: 0}"
            itemView.findViewById<TextView>(R.id.tgrvValue).text = "${goalsHeaderValues.currencySymbol ?: "$"}$tgrvValue"
            itemView.findViewById<TextView>(R.id.prvTotalValue).text = "${goalsHeaderValues.currencySymbol ?: "$"}$prvTotalValue"
            itemView.findViewById<TextView>(R.id.bgTotalValue).text = "${goalsHeaderValues.recruitmentGoals ?: 0}"
            itemView.findViewById<TextView>(R.id.tgrvTotalValue).text = "${goalsHeaderValues.currencySymbol ?: "$"}$tgrvTotalValue"

            // Runs after all texts are set, because checkDeviceDisplay measures their lengths.
            // Tablets keep their layout text sizes.
            if (!Utils.isUsedDeviceTablet(context as Activity)) {
                checkDeviceDisplay()
            }

            checkMaxWidthForDisplayedValues()
        }

        /**
         * The two length branches together pick 15sp when either TGRV text is 11 characters or
         * longer. Length includes the currency symbol, so "$" plus ten formatted characters is
         * enough. The diagonal checks run afterwards and overwrite it: the 4.5 check sets 14sp,
         * and the 4.0 check runs last, so its 13sp wins when both flags are true.
         */
        private fun checkDeviceDisplay() {

            if (itemView.findViewById<TextView>(R.id.tgrvTotalValue).text.length < 11 &&
                itemView.findViewById<TextView>(R.id.tgrvValue).text.length >= 11) {
                changeDisplayedValuesTextSize(context.resources.getDimension(R.dimen.text_15sp))
            } else if (itemView.findViewById<TextView>(R.id.tgrvTotalValue).text.length >= 11) {
                changeDisplayedValuesTextSize(context.resources.getDimension(R.dimen.text_15sp))
            }

            if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity,4.5).first) {
                changeDisplayedValuesTextSize(context.resources.getDimension(R.dimen.text_14sp))
            }

            if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity,4.0).first) {
                changeDisplayedValuesTextSize(context.resources.getDimension(R.dimen.text_13sp))
            }

        }

        /**
         * getDimension returns pixels, so sizes are applied with COMPLEX_UNIT_PX to keep the
         * dimension unscaled. All six value views get the same size.
         */
        private fun changeDisplayedValuesTextSize(textDimens: Float) {
            itemView.findViewById<TextView>(R.id.prvTotalValue).setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
            itemView.findViewById<TextView>(R.id.prvValue).setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
            itemView.findViewById<TextView>(R.id.tgrvTotalValue).setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
            itemView.findViewById<TextView>(R.id.tgrvValue).setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
            itemView.findViewById<TextView>(R.id.newBGValue).setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
            itemView.findViewById<TextView>(R.id.bgTotalValue).setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
        }

        private fun checkMaxWidthForDisplayedValues() {
            // The 50 ms delay lets the row lay out first. Before layout, TextView widths read 0
            // and the dividers would collapse.
            Handler().postDelayed(object : Runnable {

                override fun run() {
                    val widthTitleBG = itemView.findViewById<TextView>(R.id.newBGTitle).width
                    val widthTargetPRVTitle = itemView.findViewById<TextView>(R.id.prvTotalValue).width
                    val widthActualPRVTitle = itemView.findViewById<TextView>(R.id.prvValue).width

                    val widthTargetTGRVTitle = itemView.findViewById<TextView>(R.id.tgrvTotalValue).width
                    val widthActualTGRVTitle = itemView.findViewById<TextView>(R.id.tgrvValue).width

                    val widthTargetValueBG = itemView.findViewById<TextView>(R.id.newBGValue).width
                    val widthActualValueBG = itemView.findViewById<TextView>(R.id.bgTotalValue).width


                    // Each divider is paired with the two values it sits between. The BG title
                    // width acts as a floor for all three.
                    setFractionViewWidth(widthTitleBG, widthTargetTGRVTitle, widthActualTGRVTitle, itemView.findViewById(R.id.view3))
                    setFractionViewWidth(widthTitleBG, widthTargetValueBG, widthActualValueBG, itemView.findViewById(R.id.view2))
                    setFractionViewWidth(widthTitleBG, widthTargetPRVTitle, widthActualPRVTitle, itemView.findViewById(R.id.view1))

                    // Runs after the three general sizings, so it can override view2's width.
                    checkForUIAdaptSize(widthTitleBG, widthTargetValueBG, widthActualValueBG)
                }

            }, 50)
        }

        /**
         * Only re-sizes view2, with the BG title width reduced by 100 px, when the 6.3 diagonal
         * flag is true and the language is "fr_ca". Since the widest of the three widths wins, the
         * reduction only changes the result when the title was the widest.
         */
        fun checkForUIAdaptSize(widthTitleBG: Int, widthTargetValueBG: Int, widthActualValueBG: Int) {
            if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity, 6.3).first) {
                if (LanguageChangerUtils.sharedPrefUtil.getCurrentLanguage() == "fr_ca") {
                    setFractionViewWidth(widthTitleBG-100, widthTargetValueBG, widthActualValueBG, itemView.findViewById(R.id.view2))
                }
            }
        }

        fun setFractionViewWidth(widthTitle: Int, widthTargetValue: Int, widthActualValue: Int, changeView: View) {
            // For example, widths 120, 90 and 140 give 140. The new params are then 145 px wide
            // and 2 dp tall, converted to pixels.
            val bestWidthValue = listOf(widthTitle, widthTargetValue, widthActualValue).max() ?: 60
            val newParams = LinearLayout.LayoutParams(
                (bestWidthValue + 5),
                UnitUtils.dip2px(context, 2f))

            changeView.layoutParams.width = bestWidthValue
            newParams.gravity = Gravity.CENTER

            // Replacing the params, rather than only editing them, also applies the centered
            // gravity and the fixed height.
            changeView.layoutParams = newParams
        }
    }

    /**
     * Goal progress row. The same holder can be rebound to different goals as rows are recycled.
     */
    inner class ViewHolder(val context: Context, view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Kept so a rebind can cancel animations that are still updating this holder's views with
         * an older goal's values.
         */
        private var runningPercentAnimator: ValueAnimator? = null
        private var runningProgressAnimator: ObjectAnimator? = null

        fun bind(goal: Goal) {
            itemView.findViewById<TextView>(R.id.goalTitle).text = goal.goalTranslated ?: ""
            // Set right away so the row is correct even when no counter animation runs. The
            // animation then overwrites it frame by frame.
            itemView.findViewById<TextView>(R.id.goalPercent).text = "${goal.percentEvents ?: 0}%"
            itemView.findViewById<TextView>(R.id.completeEvent).text = String.format(context.resources.getString(R.string.out_of_goals),
                goal.completedEvents ?: "0", goal.countEvents ?: 0)

            setProgressBarAndPercentValue(goal)
        }

        private fun setProgressBarAndPercentValue(goal: Goal) {
            // Cancelling first stops a previous goal's animators from writing over the new values.
            runningPercentAnimator?.cancel()
            runningProgressAnimator?.cancel()
            // The flag lives on the Goal object, so a goal animates only once while that same
            // object stays in the list. Scrolling back to it shows the final values directly.
            if (!goal.hasAnimation) {
                setProgressBarValueWithAnimation(goal)
                setProgressPercentValueWithCounterAnimation(goal)
                goal.hasAnimation = true
            } else {
                itemView.findViewById<TextView>(R.id.goalPercent).text = "${goal.percentEvents ?: 0}%"
                if (goal.percentEvents != null) {
                    // The bar uses the adapted value while the label keeps the raw percent. So 2%
                    // is drawn as 5 on the bar but reads "2%".
                    itemView.findViewById<ProgressBar>(R.id.custom_progress_bar).progress = adaptPercentToDisplayCompleteSmallValues(goal.percentEvents!!)
                }
            }

        }

        private fun setProgressPercentValueWithCounterAnimation(goal: Goal) {
            if (goal.percentEvents != null) {
                // Counts from 0 up to the raw percent over 700 ms. For example, 60 steps through
                // 0..60, showing each value with a "%" suffix.
                val animation = ValueAnimator.ofInt(0, goal.percentEvents!!)
                animation.duration = 700
                animation.addUpdateListener { animation ->
                    itemView.findViewById<TextView>(R.id.goalPercent).text = animation.animatedValue.toString() + "%"
                }
                runningPercentAnimator = animation
                animation.start()
            }
        }

        private fun setProgressBarValueWithAnimation(goal: Goal) {
            // The animator below reads its start value from the bar, so resetting first makes
            // every first-time animation start at 0.
            itemView.findViewById<ProgressBar>(R.id.custom_progress_bar).progress = 0 // Reset to 0
            if (goal.percentEvents != null) {
                val displayedGoalPercent = adaptPercentToDisplayCompleteSmallValues(goal.percentEvents!!)
                val progressAnimator: ObjectAnimator = ObjectAnimator.ofInt(
                    itemView.findViewById<ProgressBar>(R.id.custom_progress_bar),
                    "progress",
                    itemView.findViewById<ProgressBar>(R.id.custom_progress_bar).progress,
                    displayedGoalPercent
                )
                progressAnimator.duration = 700
                // Decelerating makes the bar slow down as it nears the target, over the same 700
                // ms as the counter.
                progressAnimator.interpolator = DecelerateInterpolator()
                runningProgressAnimator = progressAnimator
                progressAnimator.start()
            }
        }

        // Percentages from 1 to 4 are raised to 5 so that small progress stays visible
        private fun adaptPercentToDisplayCompleteSmallValues(displayedGoalPercent: Int): Int {
            // Each value from 1 to 4 ends at 5. Zero, negatives and values from 5 up are returned
            // unchanged, so 3 becomes 5 and 37 stays 37.
            var percentValue = displayedGoalPercent
            if (percentValue < 5) {
                when (percentValue) {
                    1 -> percentValue += 4
                    2 -> percentValue += 3
                    3 -> percentValue += 2
                    4 -> percentValue += 1
                }
            } else if (percentValue == 0) {
                percentValue = 0
            }

            return percentValue
        }
    }
}
