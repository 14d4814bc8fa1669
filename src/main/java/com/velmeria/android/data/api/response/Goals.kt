/*
 * Models one editable goal read from JSON, with its prv amount and its recruitment and event
 * counts, and checks those values against fixed ranges and against each other. prv is a string
 * that is parsed with toFloat in most checks, so each of those calls needs prv to hold a number.
 * setInitialValue copies positive starting values into the previous*Value fields, and the decrease
 * checks later compare current values against them.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * The -1 defaults mark a value that has not been recorded yet; initialEventValue takes the events
 * argument given at construction.
 */
class Goals(@SerializedName("goal_translated") var goalTranslated: String? = "",
        @SerializedName("goal_label") var goalLabel: String? = "",
        @SerializedName("goal_type") var goalType: String? = "",
        @SerializedName("monthly_goal_id") var monthlyGoalId: Int =0,
        @SerializedName("goal_id") var goalId: Int? = 0,
        @SerializedName("goal_status") var goalStatus: Int? = 0,
        @SerializedName("currency_symbol") var currencySymbol: String? = null,
        var prv: String = "",
        @SerializedName("previous_prv") var previousPrv: String? = "",
        var recruitment: Int = 0,
        @SerializedName("previous_recruitment") var previousRecruitment: Int? = 0,
        var events: Int = 0,
        @SerializedName("previous_event") var previousEvent: Int? = 0,
        @SerializedName("goal_tooltip") var goalTooltip: String = "",
        var hasToValidate: Boolean = false,
        var hasError: Boolean = false,

        var previousEventValue: Int = -1,
        var previousRecruitmentValue: Int = -1,
        var previousPrvValue: Float = -1f,
        var eventInput: Int = -1,
        var recruitmentInput: Int = -1,
        var prvInput: Float = -1f,
        var initialEventValue: Int = events
) {

    fun getTotalPrv(): Float {
        // Multiplies prv by events when events is positive and otherwise returns prv alone; e.g.
        // prv "12.5" with 4 events gives 50.0, and with 0 events gives 12.5.
        return if(events <= 0) prv.toFloat() else prv.toFloat() * events
    }


    // true when prv lies outside the allowed range
    fun isPrvInRange(): Boolean {
        return prv.toFloat() < 0 || prv.toFloat() > 1000000
    }

    /**
     * Unlike the prv and events checks, true here means recruitment lies inside 0..2000 inclusive.
     */
    fun isRecruitmentsInRange(): Boolean {
        return recruitment >= 0 && recruitment <= 2000
    }

    // true when events lie outside the allowed range
    fun isEventsInRange(): Boolean {
        return events < 0 || events > 2000
    }


    fun areValuesSettledButNoEvents(): Boolean {
        // && binds tighter than ||, so each side pairs a range test with a positive value, and the
        // result is then combined with events <= 0; e.g. recruitment 5 with events 0 gives true.
        return (isRecruitmentsInRange() && recruitment > 0 || !isPrvInRange() && prv.toFloat() > 0 )
                && events <= 0
    }

    fun areEventsButNoValues(): Boolean {
        return events > 0 && prv.toFloat() <= 0 && recruitment <= 0
    }


    fun areActionsDecreased(): Boolean {
        // Later changes to events do not move initialEventValue, so this compares the current
        // count with the count at construction.
        return initialEventValue > -1 && initialEventValue > events
    }

    fun prvHasNoValue(): Boolean{
        // Same as areEventsButNoValues, except that recruitment must be positive.
        return events > 0 && prv.toFloat() <= 0 && recruitment > 0
    }

    fun prvHasDecreassed(): Boolean{
        return prv.toFloat() == 0f && previousPrvValue > 0
    }

    fun recruitmentsHasDecreassed(): Boolean{
        return recruitment == 0 && previousRecruitmentValue > 0
    }

    /**
     * Call this before the values are edited: only positive values are copied, so zero values keep
     * the -1 sentinel and the decrease checks stay false for them.
     */
    fun setInitialValue() {
        if(events > 0) {
            previousEventValue = events
        }
        if(prv.toFloat() > 0) {
            previousPrvValue = prv.toFloat()
        }
        if(recruitment > 0) {
            previousRecruitmentValue = recruitment
        }
    }

    fun getTooltipText(): String{
        // Drops one trailing newline only; "a\n\n" becomes "a\n".
        if(goalTooltip.endsWith("\n")){
            return goalTooltip.substring(0, goalTooltip.length - 1)
        }else{
            return goalTooltip
        }
    }

    fun isGoalDefined() : Boolean {
        return prv.toFloat() > 0 || events > 0 || recruitment > 0
    }

}
