/*
 * Binds a list of Goals to editable rows, each with three inputs (tvPrv, tvRecruits, tvActions)
 * and a help icon that opens a tooltip. The adapter holds the list and writes zeroed values
 * straight back into its items when a field is left blank. The ViewHolder's value observer sums
 * the whole list and pushes totals through the two sync subjects. Gaining focus makes the Scroller
 * scroll to the row and emits on keyBoardSubject. A tooltip is shown once any open keyboard has
 * had time to close, and only if the row still holds the tapped position.
 */
package com.velmeria.android.screens.main.goalsSettings.adapters

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goals
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.views.Builder
import com.velmeria.android.views.GoalSettingsInputConstraintLayout
import com.velmeria.android.views.Tooltip

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.goals_settings_item.view.*
import kotlinx.android.synthetic.main.view_goal_settings_tooltip.view.*

class GoalsSettingsAdapter(private val context : Context,
                           private val goals : List<Goals>,
                           private val syncTotalPrv : PublishSubject<Float>,
                           private val syncTotalRecruitments : PublishSubject<Int>,
                           private val keyBoardSubject: PublishSubject<Boolean>,
                           private val scroller : Scroller,
                           var hideKeyboard: ()->Unit,
                           private val sharedPrefUtil: SharedPrefUtil
): RecyclerView.Adapter<GoalsSettingsAdapter.ViewHolder>() {

    // Holds the tooltip most recently created by the help-icon click, so code outside the holder
    // can reach it.
    var activeTooltip : Tooltip? = null
    // Read only by the help-icon click handler to decide whether to wait DELAY_FOR_KEYBOARD_CLOSE
    // before placing the tooltip.
    var isKeyboardOpened = false

    // Returns the same list instance the rows bind from and edit in place, so sums taken from it
    // include edits already written back.
    fun getGoalsList(): List<Goals> {
        return goals
    }

    // The view is inflated with the parent's context, but the holder gets the adapter's context,
    // which the tooltip code casts to Activity.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.goals_settings_item, parent, false)

        return ViewHolder(context, view)
    }

    override fun getItemCount(): Int {
        return goals.size
    }

    // bind receives the position, but populateCardWithData indexes goals through the holder's own
    // position property instead.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(goals[position], position)
    }

    // Implemented by the host: scroll is called with the adapter position of a row whose field
    // gains focus, and the two limits are passed to the tooltip builder.
    interface Scroller {
        fun scroll(position: Int)

        val topLimit: Float

        val bottomLimit: Float

    }


    // All listeners are attached once here rather than in bind, so they read the current row
    // through adapterPosition each time they fire.
    inner class ViewHolder(
        val context: Context,
        view: View?
    ) : RecyclerView.ViewHolder(view!!) {


        init {
            // Each time the input layout reports a valid value, the total over every goal is
            // recomputed from scratch and emitted, not adjusted by a delta.
            itemView.expandedTv.validValuesObserver = object :
                GoalSettingsInputConstraintLayout.ValidValuesObserver {
                override fun onValidPrvValueEntered() {
                    syncTotalPrv.onNext(getGoalsList().map { it.getTotalPrv() }.sum())
                }

                override fun onValidRectuitmentValueEntered() {
                    syncTotalRecruitments.onNext(getGoalsList().map { it.recruitment }.sum())

                }

            }

            // Returning false leaves the touch unconsumed, so the container still handles it
            // normally after the keyboard is hidden.
            itemView.container.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    Utils.hideKeyboard(context, p0!!)
                    return false
                }
            })

            // A single flag captured by all three focus listeners, so it reflects whichever field
            // of this row last gained or lost focus while blank.
            var focusOn = false

            itemView.tvPrv.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    // On focus loss a blank field is cleared to an empty string and its model
                    // value reset, for example prv becomes "0.00"; the NO_POSITION check skips the
                    // write while the holder is detached.
                    if(!p1){
                        if (itemView.tvPrv.text.isNullOrBlank()) {
                            focusOn = false
                            itemView.tvPrv.setText("")
                            if(adapterPosition != RecyclerView.NO_POSITION)
                                goals[adapterPosition].prv = "0.00"

                            // This listener is only attached once the field has been left blank at
                            // least once, and it is attached again on every such blur.
                            itemView.tvPrv.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                                override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                                    // A NAVIGATE_NEXT key reports false; otherwise true is
                                    // reported only when focusOn is false, that is, after a blank
                                    // field of this row lost focus.
                                    if (p2?.keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT){
                                        keyBoardSubject.onNext(false)
                                    } else if (!focusOn) {
                                        keyBoardSubject.onNext(true)
                                    }

                                    // Returning false lets the editor action keep its default
                                    // handling, such as moving focus to the next field.
                                    return false
                                }

                            })

                        }
                    }

                    // Gaining focus scrolls the row into view, sets the next action on the
                    // keyboard, asks for the soft keyboard and reports false on keyBoardSubject.
                    if (p1){
                        focusOn = true
                        scroller.scroll(adapterPosition)
                        itemView.tvPrv.imeOptions = EditorInfo.IME_ACTION_NEXT
                        showKeyBoard(itemView.tvPrv)
                        keyBoardSubject.onNext(false)
                    }
                }
            }

            // Same pattern as tvPrv, but a blank field writes recruitment = 0 into the goal.
            itemView.tvRecruits.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if(!p1){
                        if (itemView.tvRecruits.text.isNullOrBlank()) {
                            focusOn = false
                            itemView.tvRecruits.setText("")
                            if(adapterPosition != RecyclerView.NO_POSITION)
                                goals[adapterPosition].recruitment = 0

                            itemView.tvRecruits.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                                override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                                    if (p2?.keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT){
                                        keyBoardSubject.onNext(false)
                                    } else if (!focusOn) {
                                        keyBoardSubject.onNext(true)
                                    }

                                    return false
                                }

                            })

                        }
                    }

                    if (p1){
                        focusOn = true
                        scroller.scroll(adapterPosition)
                        itemView.tvRecruits.imeOptions = EditorInfo.IME_ACTION_NEXT
                        showKeyBoard(itemView.tvRecruits)
                        keyBoardSubject.onNext(false)
                    }
                }
            }

            // Same pattern as tvPrv, but a blank field writes events = 0 into the goal.
            itemView.tvActions.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if(!p1){
                        if (itemView.tvActions.text.isNullOrBlank()) {
                            focusOn = false
                            itemView.tvActions.setText("")
                            if(adapterPosition != RecyclerView.NO_POSITION)
                                goals[adapterPosition].events = 0

                            itemView.tvActions.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                                override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                                    if (p2?.keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT){
                                        keyBoardSubject.onNext(false)
                                    } else if (!focusOn) {
                                        keyBoardSubject.onNext(true)
                                    }

                                    return false
                                }

                            })

                        }
                    }

                    if (p1){
                        focusOn = true
                        scroller.scroll(adapterPosition)
                        itemView.tvActions.imeOptions = EditorInfo.IME_ACTION_NEXT
                        showKeyBoard(itemView.tvActions)
                        keyBoardSubject.onNext(false)
                    }
                }
            }


            itemView.ivGoalTypeHelper.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    var delay = 0
                    // The position is captured at tap time so the delayed code can tell whether
                    // the holder has been rebound to another row in the meantime.
                    val clickedPosition = adapterPosition
                    hideKeyboard()
                    itemView.tvActions.clearFocus()
                    itemView.tvRecruits.clearFocus()
                    itemView.tvPrv.clearFocus()

                    // give the keyboard time to close before the tooltip is placed
                    if (isKeyboardOpened) {
                        // With the keyboard open the tooltip waits 500 ms; otherwise delay stays 0
                        // and it is placed on the next post.
                        delay = DELAY_FOR_KEYBOARD_CLOSE
                    }

                    (context as Activity).window.decorView.post {
                        // Created inside the decorView post, so the Handler uses the main thread's
                        // looper.
                        val handler = Handler()
                        handler.postDelayed({

                            // Both checks must pass: the holder still has a position, and that
                            // position equals clickedPosition.
                            if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition == clickedPosition)
                                activeTooltip = showTooltip(itemView.ivGoalTypeHelper)

                        }, delay.toLong())
                    }

                }

            })

        }

        /**
         * SHOW_IMPLICIT asks for the keyboard without forcing it open.
         */
        fun  showKeyBoard(editText: EditText){
            val imm: InputMethodManager =
                context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

        }

        /**
         * Attaches the goal to the expandedTv layout before filling the fields, then shows the
         * goal type label only when it is not blank.
         */
        fun bind(item: Goals, position: Int) {

            itemView.expandedTv.goal = item
            populateCardWithData(item)

            itemView.expandedTv.showBorderError()
            if (!item.goalType.isNullOrBlank()) {
                itemView.tvGoalType.show()
                itemView.tvGoalType.text = item.goalType

            } else {
                itemView.tvGoalType.hide()
            }
        }

        private fun populateCardWithData(models: Goals) {

            // Falls back to "$" when the goal has no currency symbol.
            val currency = if (!models.currencySymbol.isNullOrBlank()) models.currencySymbol else "$"
            itemView.tvPrvCurrency.text = currency
            itemView.tvEvent.text = models.goalTranslated

            // prv is a string parsed with toFloat, which throws NumberFormatException if the text
            // is not a number.
            if (models.prv.toFloat() != 0f) {
                itemView.tvPrv.setText(models.prv)

            } else if (models.prv.toFloat() == 0f) {
                // For a zero prv, a previousPrvValue of -1 gives an empty field; otherwise a
                // stored prvInput other than -1 is shown, e.g. prvInput 12.5f shows "12.5";
                // otherwise the field is empty.
                if (models.previousPrvValue == -1f) {
                    itemView.tvPrv.setText("")

                } else if (goals[position].prvInput != -1f) {
                    itemView.tvPrv.setText(goals[position].prvInput.toString())

                } else {
                    itemView.tvPrv.setText("")
                }
            }

            // Same three-way choice as prv, using previousRecruitmentValue and recruitmentInput,
            // with -1 meaning no value.
            if (models.recruitment != 0) {
                itemView.tvRecruits.setText(models.recruitment.toString())
            } else if (models.recruitment == 0) {
                if (models.previousRecruitmentValue == -1) {
                    itemView.tvRecruits.setText("")
                } else if (goals[position].recruitmentInput != -1) {
                    itemView.tvRecruits.setText(goals[position].recruitmentInput.toString())
                } else {
                    itemView.tvRecruits.setText("")
                }
            }

            // If events is non-zero and hasError is true, neither branch runs and the field keeps
            // the text it already had.
            if (models.events != 0 && !models.hasError) {
                itemView.tvActions.setText(models.events.toString())
            } else if (models.events == 0) {
                if (models.previousEventValue == -1) {
                    itemView.tvActions.setText("")
                } else if (goals[position].eventInput != -1) {
                    itemView.tvActions.setText(goals[position].eventInput.toString())
                } else {
                    itemView.tvActions.setText("")
                }
            }
            // Puts each cursor after the text that was just set.
            itemView.tvRecruits.setSelection(itemView.tvRecruits.text.length)
            itemView.tvActions.setSelection(itemView.tvActions.text.length)
            itemView.tvPrv.setSelection(itemView.tvPrv.text.length)

        }

        /**
         * The tooltip text comes from goals[adapterPosition], so this must only run while the
         * holder has a valid position, as the click handler checks.
         */
        fun showTooltip(view: View) : Tooltip{

            val tooltipView = View.inflate(context, R.layout.view_goal_settings_tooltip, null)
            // The text comes from the row's adapter position at the moment the tooltip is shown.
            tooltipView.tvGoalTooltipDescription.text = goals[adapterPosition].getTooltipText()

            // The Scroller's top and bottom limits are passed to the builder along with the anchor
            // view, bottom gravity and dimension resources for size and spacing.
            return Builder(view)
                .setCancelable(true)
                .setDismissOnClick(false)
                .setContentView(tooltipView)
                .setGravity(Gravity.BOTTOM)
                .setCornerRadius(context.resources.getDimension(R.dimen.space_8dp))
                .setArrowHeight(context.resources.getDimension(R.dimen.space_9dp))
                .setArrowWidth(context.resources.getDimension(R.dimen.space_15dp))
                .setMargin(context.resources.getDimension(R.dimen.space_5dp))
                .setPadding(context.resources.getDimension(R.dimen.space_12dp))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.tooltip_color))
                .setTopLimit(scroller.topLimit)
                .setBottomLimit(scroller.bottomLimit)
                .show()
        }

        }

    companion object {
        /**
         * Milliseconds, as passed to postDelayed.
         */
        const val DELAY_FOR_KEYBOARD_CLOSE = 500
    }

    }
