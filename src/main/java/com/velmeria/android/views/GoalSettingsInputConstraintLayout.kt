/*
 * Shows three goal input fields (PRV, recruits, actions), writes each edit into the shared Goals
 * object and marks invalid values with a message and a red border. Each field has its own
 * TextWatcher. Its afterTextChanged parses the text, updates the goal's typed and accepted values,
 * then calls the matching validate method. Each validate method picks the first matching error
 * case, or clears the error and notifies ValidValuesObserver. The PRV error label is shared: an
 * over-limit actions value may be shown there, and setSameError hides the actions label when both
 * labels repeat the same message. goal and validValuesObserver must be assigned before any field
 * text changes.
 */
package com.velmeria.android.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goals

class GoalSettingsInputConstraintLayout : ConstraintLayout {

    /**
     * Called each time a field passes validation, so it can fire on every keystroke that leaves a
     * valid value. Being lateinit, it must be set before the first edit or the watchers throw.
     */
    lateinit var validValuesObserver : ValidValuesObserver
    /**
     * Shared state that all three watchers read and write: the previous* values are the lower
     * bounds each edit is compared against, and within this view hasError is set and cleared only
     * by the actions validation.
     */
    lateinit var goal : Goals
    /**
     * One watcher instance per field, created with the view and attached in every constructor.
     */
    private val  prvTextWatcher = PrvTextWatcher()
    private val  recruitmentsTextWatcher = RecruitmentsTextWatcher()
    private val  eventsTextWatcher = EventsTextWatcher()

    /**
     * Implemented by the host to learn when a value was accepted; the valid branch of the actions
     * check calls both methods.
     */
    interface ValidValuesObserver {
        fun onValidPrvValueEntered()
        fun onValidRectuitmentValueEntered()
    }

    /**
     * All three constructors inflate the same layout into this view and attach the same watchers,
     * so a change here must be repeated in the other two.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_goal_settings_input, this, true)
        findViewById<EditText>(R.id.tvPrv).addTextChangedListener(prvTextWatcher)
        findViewById<EditText>(R.id.tvRecruits).addTextChangedListener(recruitmentsTextWatcher)
        findViewById<EditText>(R.id.tvActions).addTextChangedListener(eventsTextWatcher)
    }

    /**
     * Used when the view is inflated from XML; the setup matches the other constructors.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_goal_settings_input, this, true)
        findViewById<EditText>(R.id.tvPrv).addTextChangedListener(prvTextWatcher)
        findViewById<EditText>(R.id.tvRecruits).addTextChangedListener(recruitmentsTextWatcher)
        findViewById<EditText>(R.id.tvActions).addTextChangedListener(eventsTextWatcher)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_goal_settings_input, this, true)
        findViewById<EditText>(R.id.tvPrv).addTextChangedListener(prvTextWatcher)
        findViewById<EditText>(R.id.tvRecruits).addTextChangedListener(recruitmentsTextWatcher)
        findViewById<EditText>(R.id.tvActions).addTextChangedListener(eventsTextWatcher)
    }

    /**
     * Re-applies the error display from the goal's current state rather than from the field text.
     * The first true case wins, so a call sets at most one field's message (a PRV message may be
     * added in the hasError case) and other labels keep what they showed; only the else branch
     * resets all three fields to gray with hidden labels.
     */
    fun showBorderError(){

        when {
            // Shows the PRV upper-limit message when isPrvInRange() returns true, then lets
            // setSameError drop a duplicate on the actions label.
            goal.isPrvInRange() -> {
                val errorMessage = context.getString(R.string.smaller_value_error_prv)
                setPrvError(errorMessage)
                setSameError()
            }

            !goal.isRecruitmentsInRange() -> {
                val errorMessage = context.getString(R.string.smaller_value_error)
                setRectuitsError(errorMessage)
            }

            goal.isEventsInRange() -> {

                // If the PRV label already holds another message, the over-limit note goes on the
                // actions label so the PRV message is not overwritten; otherwise the PRV label
                // carries it and only the actions border turns red.
                if(findViewById<TextView>(R.id.prvError).isShown
                    && findViewById<TextView>(R.id.prvError).text.toString() != context.getString(R.string.smaller_value_error)){
                    val errorMessage = context.getString(R.string.smaller_value_error)
                    setActionError(errorMessage)
                    return
                }

                findViewById<TextView>(R.id.prvError).text = context.getString(R.string.smaller_value_error)
                findViewById<TextView>(R.id.prvError).visibility = View.VISIBLE
                findViewById<EditText>(R.id.tvActions).background = ContextCompat.getDrawable(context, R.drawable.border_red)

                setSameError()
            }

            // hasError is set when actions dropped below the previous value; a PRV decrease is
            // shown alongside it in the same pass.
            goal.hasError -> {
                val errorMessage = context.getString(R.string.decreased_value_error)
                setActionError(errorMessage)

                if (goal.prvHasDecreassed()) {

                    val errorMessage = context.getString(R.string.prv_decreased_value)
                    setPrvError(errorMessage)
                }
            }
            goal.recruitmentsHasDecreassed() -> {
                val errorMessage = context.getString(R.string.recruitment_decreased_error)
                setRectuitsError(errorMessage)
            }

            goal.prvHasDecreassed() -> {
                val errorMessage = context.getString(R.string.prv_decreased_value)
                setPrvError(errorMessage)
            }


            goal.areValuesSettledButNoEvents() -> {
                val errorMessage = context.getString(R.string.actions_required)
                setActionError(errorMessage)
            }

            else -> {
                // No case matched, so all three fields are cleared, including any message left by
                // an earlier call.
                findViewById<TextView>(R.id.prvError).visibility = View.GONE
                findViewById<LinearLayout>(R.id.prvLayout).background = ContextCompat.getDrawable(context, R.drawable.border_gray)

                findViewById<TextView>(R.id.tvRecruitsError).visibility = View.GONE
                findViewById<EditText>(R.id.tvRecruits).background = ContextCompat.getDrawable(context, R.drawable.border_gray)

                findViewById<TextView>(R.id.tvActionsError).visibility = View.GONE
                findViewById<EditText>(R.id.tvActions).background = ContextCompat.getDrawable(context, R.drawable.border_gray)
            }
        }
    }

    /**
     * Checks a PRV value in order: negative, above 1000000, below previousPrvValue, otherwise
     * valid. The watcher passes 0 for empty or unparseable text, so with previousPrvValue 500,
     * clearing the field shows the decreased message.
     */
    private fun validatePrvValue(inputValue : Float){

        when {
            inputValue< 0 -> {

                val errorMessage = context.getString(R.string.small_value_error)
                setPrvError(errorMessage)
            }
            inputValue > 1000000 -> {
                val errorMessage = context.getString(R.string.smaller_value_error_prv)
                setPrvError(errorMessage)
                setSameError()
            }
            inputValue < goal.previousPrvValue -> {

                // Re-shows the actions label, with whatever text it last had, while an actions
                // decrease is still recorded.
                if (goal.hasError) {
                    findViewById<TextView>(R.id.tvActionsError).visibility = View.VISIBLE
                }

                // Empty or non-numeric actions text throws here and is ignored, so the over-2000
                // check is skipped.
                try {
                    if (findViewById<EditText>(R.id.tvActions).text.toString().toInt() > 2000) {
                        val errorMessage = context.getString(R.string.smaller_value_error)
                        setActionError(errorMessage)
                    }
                } catch (e: Exception) {
                }

                val errorMessage = context.getString(R.string.prv_decreased_value)
                setPrvError(errorMessage)
                setSameError()
            }
            else -> {
                findViewById<TextView>(R.id.prvError).visibility = View.GONE
                findViewById<LinearLayout>(R.id.prvLayout).background = ContextCompat.getDrawable(context, R.drawable.border_gray)
                try {
                    validValuesObserver.onValidPrvValueEntered()
                } catch (e: NumberFormatException) {
                }
            }
        }
    }

    /**
     * The range checks use the stored goal.events, not input. Because the watcher stores 0 when
     * the text is below oldValue, a decrease passes them and reaches the input < oldValue branch.
     * Example: oldValue 50 and text 30 give events 0 and input 30, so the decreased message shows
     * and hasError becomes true.
     */
    private fun validateActionsValue(input: Int, oldValue: Int){

        if (goal.events < 0) {
            val errorMessage = context.getString(R.string.small_value_error)
            setActionError(errorMessage)

        } else if (goal.events > 2000) {

            if(findViewById<TextView>(R.id.prvError).isShown
                && findViewById<TextView>(R.id.prvError).text.toString() != context.getString(R.string.smaller_value_error)){
                val errorMessage = context.getString(R.string.smaller_value_error)
                setActionError(errorMessage)
                return
            }

            findViewById<TextView>(R.id.prvError).text = context.getString(R.string.smaller_value_error)
            findViewById<TextView>(R.id.prvError).visibility = View.VISIBLE
            findViewById<EditText>(R.id.tvActions).background = ContextCompat.getDrawable(context, R.drawable.border_red)

            setSameError()

        } else if (input < oldValue) {

            val errorMessage = context.getString(R.string.decreased_value_error)
            setActionError(errorMessage)
            // Kept so showBorderError and the PRV check can restore the actions error later.
            goal.hasError = true
        } else {

            // The PRV label may be carrying the actions over-limit note, so it is hidden only when
            // the goal reports no PRV range or decrease problem that still needs it.
            if (!goal.isPrvInRange() && !goal.prvHasDecreassed())
                findViewById<TextView>(R.id.prvError).visibility = View.GONE

            findViewById<TextView>(R.id.tvActionsError).visibility = View.GONE
            findViewById<EditText>(R.id.tvActions).background = ContextCompat.getDrawable(context, R.drawable.border_gray)

            // A valid actions value notifies both observer methods and clears the decrease flag.
            validValuesObserver.onValidPrvValueEntered()
            validValuesObserver.onValidRectuitmentValueEntered()
            goal.hasError = false
        }
    }

    /**
     * The range checks use goal.recruitment, which the watcher sets to 0 when input is below
     * oldValue. So with oldValue 10 and text 5, the range checks pass and the decreased message is
     * shown.
     */
    private fun validateRecruitmentValue(input: Int, oldValue: Int){

        when {
            goal.recruitment < 0 -> {
                val errorMessage = context.getString(R.string.small_value_error)
                setRectuitsError(errorMessage)
            }
            goal.recruitment > 2000 -> {
                val errorMessage = context.getString(R.string.smaller_value_error)
                setRectuitsError(errorMessage)
            }
            input < oldValue -> {
                val errorMessage = context.getString(R.string.recruitment_decreased_error)
                setRectuitsError(errorMessage)
            }
            else -> {
                findViewById<TextView>(R.id.tvRecruitsError).visibility = View.GONE
                findViewById<EditText>(R.id.tvRecruits).background = ContextCompat.getDrawable(context, R.drawable.border_gray)
                validValuesObserver.onValidRectuitmentValueEntered()
            }
        }
    }

    // Hides the actions error when it only repeats the message already shown for PRV.
    private fun setSameError() {

        // isShown needs the label and its ancestors to be visible, so a hidden label never
        // matches. Only the actions label is hidden; the PRV label keeps the shared message.
        if (findViewById<TextView>(R.id.prvError).isShown && findViewById<TextView>(R.id.tvActionsError).isShown
            && findViewById<TextView>(R.id.prvError).text.toString() == context.getString(R.string.smaller_value_error)
            && findViewById<TextView>(R.id.tvActionsError).text.toString() == context.getString(R.string.smaller_value_error)
        ) {

            findViewById<TextView>(R.id.tvActionsError).visibility = View.GONE
        }

        if (findViewById<TextView>(R.id.prvError).isShown && findViewById<TextView>(R.id.tvActionsError).isShown
            && findViewById<TextView>(R.id.prvError).text.toString() == context.getString(R.string.smaller_value_error_prv)
            && findViewById<TextView>(R.id.tvActionsError).text.toString() == context.getString(R.string.smaller_value_error_prv)
        ) {

            findViewById<TextView>(R.id.tvActionsError).visibility = View.GONE
        }
    }

    /**
     * Each of these setters writes the message, makes the label visible and turns the border red.
     * For PRV the border is on prvLayout, while recruits and actions color the EditText itself.
     */
    private fun setPrvError(errorMessage: String){

        findViewById<TextView>(R.id.prvError).text = errorMessage
        findViewById<TextView>(R.id.prvError).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.prvLayout).background = ContextCompat.getDrawable(context, R.drawable.border_red)
    }

    private fun setRectuitsError(errorMessage: String){

        findViewById<TextView>(R.id.tvRecruitsError).text = errorMessage
        findViewById<TextView>(R.id.tvRecruitsError).visibility = View.VISIBLE
        findViewById<EditText>(R.id.tvRecruits).background = ContextCompat.getDrawable(context, R.drawable.border_red)
    }

    private fun setActionError(errorMessage: String){

        findViewById<TextView>(R.id.tvActionsError).text = errorMessage
        findViewById<TextView>(R.id.tvActionsError).visibility = View.VISIBLE
        findViewById<EditText>(R.id.tvActions).background =
            ContextCompat.getDrawable(context, R.drawable.border_red)
    }

    inner class PrvTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        /**
         * prvInput gets the typed number, or -1 for empty text, and prv gets the text only when it
         * is at least previousPrvValue, else "0.0". Example: previous 500 and text "300" give
         * prvInput 300 and prv "0.0", then validation shows the decreased message.
         */
        override fun afterTextChanged(editable: Editable?) {
            val oldValue = goal.previousPrvValue
            val amount = if (editable.toString().isNotEmpty()) editable.toString() else 0.toDouble().toString()
            // Text that does not parse as a float throws at the first parse, so prvInput and prv
            // keep their old values; validation still runs with input 0.
            try {
                goal.prvInput = if (editable.toString().isNotEmpty()) editable.toString().toFloat() else -1f
                goal.prv = if (editable.toString().isNotEmpty() && amount.toFloat() >= oldValue) editable.toString() else 0.toDouble().toString()
            } catch (e: NumberFormatException) {
            }

            val input = amount.toFloatOrNull() ?: 0f
            validatePrvValue(input)
        }
    }

    inner class RecruitmentsTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * A parse failure, such as a number too large for Int, shows the over-limit message and
         * leaves the goal's recruitment values unchanged. Validation then runs with input 0 and
         * can replace that message, with the decreased message when oldValue is above 0, or clear
         * it when oldValue is 0 and the stored recruitment is in range.
         */
        override fun afterTextChanged(editable: Editable?) {
            var parseError = false

            val oldValue = goal.previousRecruitmentValue
            var input = 0
            try {
                input = if (editable.toString().isNotEmpty()) editable.toString().toInt() else 0
            } catch (e: Exception) {
                parseError = true
                val errorMessage = context.getString(R.string.smaller_value_error)
                setRectuitsError(errorMessage)
            }

            if (!parseError) {
                try {
                    goal.recruitmentInput = if (editable.toString().isNotEmpty()) editable.toString().toInt() else -1
                    // Stores 0 instead of a value below the previous one, so a decrease is never
                    // kept as the accepted recruitment.
                    goal.recruitment = if (editable.toString().isNotEmpty() && (input >= oldValue)) editable.toString().toInt() else 0
                } catch (e: Exception) {
                    val errorMessage = context.getString(R.string.smaller_value_error)
                    setRectuitsError(errorMessage)
                }
            }

            validateRecruitmentValue(input, oldValue)
        }
    }

    inner class EventsTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Follows the same store pattern as the recruits watcher: eventInput is -1 for empty text,
         * and events is 0 when the value is below previousEventValue.
         */
        override fun afterTextChanged(editable: Editable?) {
            val oldValue = goal.previousEventValue
            var input = 0

            try {
                goal.eventInput = if (editable.toString().isNotEmpty()) editable.toString().toInt() else -1
                input = if (editable.toString().isNotEmpty()) editable.toString().toInt() else 0
                goal.events = if (editable.toString().isNotEmpty() && input >= oldValue) editable.toString().toInt() else 0
            } catch (e: Exception) {

                // On a parse failure, input stays 0 and goal.events keeps its old value. The
                // over-limit note goes on the actions label when the PRV label shows a different
                // message; otherwise the PRV label carries it.
                if(findViewById<TextView>(R.id.prvError).isShown
                    && findViewById<TextView>(R.id.prvError).text.toString() != context.getString(R.string.smaller_value_error)){
                    val errorMessage = context.getString(R.string.smaller_value_error)
                    setActionError(errorMessage)
                    validateActionsValue(input, oldValue)
                    return
                }

                findViewById<TextView>(R.id.prvError).text = context.getString(R.string.smaller_value_error)
                findViewById<TextView>(R.id.prvError).visibility = View.VISIBLE
                findViewById<EditText>(R.id.tvActions).background = ContextCompat.getDrawable(context, R.drawable.border_red)
            }
            // Runs after both the normal path and the fallback path, so it may change what the
            // catch block displayed.
            validateActionsValue(input, oldValue)
        }
    }
}
