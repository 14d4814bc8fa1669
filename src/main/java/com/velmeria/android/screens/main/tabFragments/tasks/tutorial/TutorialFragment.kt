/*
 * Shows a full-screen, non-cancelable tutorial dialog containing a sample swipeable task row, and
 * closes it when the user taps either swipe option. onCreateView inflates the layout,
 * onViewCreated wires the swipe and click listeners, and onStart sizes the window, applies
 * marginTop and shrinks margins and text on some screens. Callers must assign sharedPrefUtil and
 * set marginTop before the dialog starts, because onStart and the click handlers read them.
 * Finishing stores the first-time flag as false, and dismissal then removes the popup from
 * QueuePopups.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.tutorial

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.velmeria.android.R
import com.velmeria.android.screens.main.QueuePopups
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.views.SwipeMenuLayout
import com.velmeria.android.utils.views.UnitUtils

import timber.log.Timber

class TutorialFragment : DialogFragment() {

    companion object {
        const val TAG = "TutorialFragment"
    }

    lateinit var rxBus: RxBus

    lateinit var sharedPrefUtil: SharedPrefUtil

    /**
     * True while a drag is in progress, so onSlide swaps the background only on the first slide
     * event of a drag; onClosed and onOpened reset it.
     */
    private var isSwiping = false

    /**
     * Top margin in pixels for tutorialContainer, read once in onStart; it defaults to 0 when
     * never set.
     */
    private var marginTop = 0
    fun getMarginTop(): Int {
        return marginTop
    }

    fun setMarginTop(marginTop: Int) {
        this.marginTop = marginTop
    }

    fun isSwiping(): Boolean {
        return isSwiping
    }

    fun setSwiping(swiping: Boolean) {
        isSwiping = swiping
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        Timber.e("onCreateView")
        return LayoutInflater.from(context).inflate(R.layout.fragment_tutorial, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.e("onCreateView  onViewCreated")
        // The listeners use requireView(), which only works once onCreateView has returned a view,
        // so they are wired here rather than earlier.
        setTaskSwipeActions()
    }

    override fun onStart() {
        super.onStart()
        Timber.e("onCreateView  onStart")
        // The window is only sized in onStart, once the dialog exists. MATCH_PARENT, a transparent
        // background and no dimming let the tutorial overlay the screen beneath it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setGravity(Gravity.CENTER_VERTICAL)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Back presses and outside touches no longer close the dialog, so completeTutorial is the
        // only way out.
        isCancelable = false
        setNewMarginTop()
        adaptTutorialSizeByDeviceSize()
    }

    private fun setNewMarginTop() {
        val fragmentLayout: ConstraintLayout = requireDialog().findViewById(R.id.tutorialContainer)
        val params = fragmentLayout.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = marginTop
        // Reassigning layoutParams rather than only mutating the object requests a new layout, so
        // the new margin takes effect.
        requireDialog().findViewById<ConstraintLayout>(R.id.tutorialContainer).layoutParams = params
    }

    private fun adaptTutorialSizeByDeviceSize() {
        var textView: TextView
        var linearLayout: LinearLayout
        // These adjustments run only when the first element of the returned pair is true for 5.2;
        // otherwise every margin and text size keeps its layout XML value.
        if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity, 5.2).first) {
            //Text margin top
            textView = requireDialog().findViewById(R.id.swipeTxt)
            val textViewParams: LinearLayout.LayoutParams = textView.layoutParams as LinearLayout.LayoutParams
            // dip2px turns dp into pixels, so the margins scale with screen density.
            textViewParams.topMargin = UnitUtils.dip2px(context, 6f)
            requireDialog().findViewById<TextView>(R.id.swipeTxt).layoutParams = textViewParams

            textView = requireDialog().findViewById(R.id.descriptionTxt)
            val textViewParams2: LinearLayout.LayoutParams = textView.layoutParams as LinearLayout.LayoutParams
            textViewParams2.topMargin = UnitUtils.dip2px(context, 8f)
            requireDialog().findViewById<TextView>(R.id.descriptionTxt).layoutParams = textViewParams2

            //Info image layout margin
            linearLayout = requireDialog().findViewById(R.id.infoImgLayout)
            val linearLayoutParams: ConstraintLayout.LayoutParams = linearLayout.layoutParams as ConstraintLayout.LayoutParams
            linearLayoutParams.bottomMargin = UnitUtils.dip2px(context, 50f)
            requireDialog().findViewById<LinearLayout>(R.id.infoImgLayout).layoutParams = linearLayoutParams

            //Adapt text size to language
            if (sharedPrefUtil.getCurrentLanguage() == "de_de") {
                requireDialog().findViewById<TextView>(R.id.tvTaskTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                requireDialog().findViewById<TextView>(R.id.tvTaskDescription).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f)
                // When the 6.3 check's first element is also true, it overrides the sizes just
                // set. For de_de the title ends at 10sp and the description stays at 9.5sp.
                if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity, 6.3).first) {
                    requireDialog().findViewById<TextView>(R.id.tvTaskTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    requireDialog().findViewById<TextView>(R.id.tvTaskDescription).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f)
                }
            } else if (sharedPrefUtil.getCurrentLanguage() == "es_es") {
                requireDialog().findViewById<TextView>(R.id.tvTaskTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f)
                requireDialog().findViewById<TextView>(R.id.tvTaskDescription).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                if (Utils.isDiagonalDeviceSmallerBiggerThan(context as Activity, 6.3).first) {
                    // For es_es with both checks true, the title drops from 11.5sp to 9.5sp and
                    // the description from 12sp to 9sp.
                    requireDialog().findViewById<TextView>(R.id.tvTaskTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f)
                    requireDialog().findViewById<TextView>(R.id.tvTaskDescription).setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f)
                }
            } else {
                requireDialog().findViewById<TextView>(R.id.tvTaskTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                requireDialog().findViewById<TextView>(R.id.tvTaskDescription).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
        }
    }

    private fun completeTutorial() {
        // The flag is saved before dismiss, so it is stored even though dismiss then triggers
        // onDismiss and the queue update.
        sharedPrefUtil.saveIsFirstTime(false)
        dismiss()
    }

    private fun setTaskSwipeActions() {

        //click done
        requireView().findViewById<RelativeLayout>(R.id.swipeOptionDone).setOnClickListener { completeTutorial() }

        //click delete
        requireView().findViewById<RelativeLayout>(R.id.swipeOptionDelete).setOnClickListener { completeTutorial() }

        //Swipe tasks actions
        requireView().findViewById<SwipeMenuLayout>(R.id.taskSwipeLayout).setSwipeListener(object : SwipeMenuLayout.SwipeListener {
            override fun onSlide(view: SwipeMenuLayout?, slideOffset: Float) {
                // onSlide fires repeatedly during a drag; this guard fetches and sets the drawable
                // only once per drag.
                if (!isSwiping()) {
                    //Switch to the background with rounded right corners while swiping
                    requireView().findViewById<ConstraintLayout>(R.id.taskVisibleContent).background = ContextCompat.getDrawable(context!!, R.drawable.border_task_white_filled_right_corners_rounded)
                }

                setSwiping(true)
            }

            override fun onClosed(view: SwipeMenuLayout?) {
                // A fully closed row goes back to the plain border drawable, while an opened row
                // keeps the right-rounded one. Both handlers clear isSwiping so the next drag
                // swaps the background again.
                requireView().findViewById<ConstraintLayout>(R.id.taskVisibleContent).background = ContextCompat.getDrawable(context!!, R.drawable.border_task_filled)
                setSwiping(false)
            }

            override fun onOpened(view: SwipeMenuLayout?) {
                requireView().findViewById<ConstraintLayout>(R.id.taskVisibleContent).background = ContextCompat.getDrawable(context!!, R.drawable.border_task_white_filled_right_corners_rounded)
                setSwiping(false)
            }
        })
    }

    //Notify QueuePopups that the tutorial has been dismissed
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after completeTutorial's dismiss, so every way the dialog closes updates
        // the queue.
        QueuePopups.remove()
    }

}
