/*
 * Dialog that lets the user move one task's start date to tomorrow, next week or a date picked on
 * a calendar. When the reschedule button is tapped, it writes the calendar's selected date into
 * the task's details as a string, emits the task on taskRescheduleSubject and dismisses itself.
 * onCreateView fills the reschedule counter and the next-week label. onViewCreated then sets the
 * calendar's end date, preselects tomorrow and wires the listeners. As a
 * RescheduleDialogController it also lets outside code toggle a loader on the button, show a timed
 * error banner and close the dialog.
 */
package com.velmeria.android.screens.dialogs

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.velmeria.android.R
import com.velmeria.android.data.domain.tasks.TaskRow
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.RescheduleDialogController
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.views.CircleProgressBar
import com.velmeria.android.views.calendar.CalendarModel
import com.velmeria.android.views.calendar.CalendarView

import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.Locale

class RescheduleOptionsDialog : RescheduleDialogController, DialogFragment() {

    /**
     * Receives the task after its start date has been overwritten. It must be assigned before the
     * reschedule button is tapped, because reading an unset lateinit property throws.
     */
    lateinit var taskRescheduleSubject: PublishSubject<TaskRow>

    /**
     * This is read in onResume, so it must be assigned before the dialog first resumes.
     */
    lateinit var firebaseAnalyticsUtil: FirebaseAnalyticsUtil

    /**
     * This is read while the view is being built, so set it before the dialog is shown. When it is
     * null, the counter subtitle is left untouched, the calendar gets a null end date, and the
     * button only dismisses.
     */
    var task: TaskRow? = null

    companion object {
        const val TAG = "reschedule_options_dialog_tag"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews runs here, before onViewCreated, so the counter subtitle and the next-week
        // label are filled before any listener is attached.
        val rootView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_task_reschedule_options, container)
        initViews(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the task's end date to the calendar, or null when the task or its details are
        // missing.
        requireView().findViewById<CalendarView>(R.id.taskRescheduleCalendar)
            .setEndDate(task?.details?.endDate)
        // Tomorrow is preselected every time the view is created, so the calendar starts hidden
        // and the button starts visible.
        selectOption(requireView().findViewById<TextView>(R.id.tomorrowRescheduleOption))
        initListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireDialog().window?.attributes?.windowAnimations = R.style.BottomSheetDialogThemeAnimation
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = requireDialog().window
        // The window is stretched to match its parent and given a transparent background, so only
        // the layout's own drawables show; a tap outside cancels.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER_VERTICAL)
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)
        requireDialog().setCanceledOnTouchOutside(true)
    }

    private fun initListeners() {
        requireView().findViewById<ImageView>(R.id.ivRescheduleOptionsClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tomorrowRescheduleOption).setOnClickListener {
            selectOption(it)
        }
        requireView().findViewById<TextView>(R.id.nextWeekRescheduleOption).setOnClickListener {
            selectOption(it)
        }
        requireView().findViewById<TextView>(R.id.customRescheduleOption).setOnClickListener {
            selectOption(it)
        }

        // A date tap reveals the button that the custom option hid in selectOption, and it
        // re-applies the custom option's highlight.
        requireView().findViewById<CalendarView>(R.id.taskRescheduleCalendar).calendarDateSelectListener = object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(calendar: CalendarModel, isClick: Boolean) {
                // Show reschedule button
                requireView().findViewById<Button>(R.id.btnTaskReschedule).show()

                requireView().findViewById<TextView>(R.id.customRescheduleOption).background = ContextCompat.getDrawable(requireContext(), R.drawable.background_purple_round_corners)
                requireView().findViewById<TextView>(R.id.customRescheduleOption).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }

        requireView().findViewById<Button>(R.id.btnTaskReschedule).setOnClickListener {
            // Stores the toString() of the calendar's current selected date, which depends on the
            // mode set by the last selectOption call.
            task?.details?.startDate = requireView().findViewById<CalendarView>(R.id.taskRescheduleCalendar)?.getSelectedDate().toString()
            // Only a non-null task is emitted, and the dialog is dismissed in either case.
            task?.let { t -> taskRescheduleSubject.onNext(t) }
            dismiss()
        }
    }

    fun initViews(layout: View) {
        showRescheduleCounter(layout)
        context?.let {
            // On API 24 and later the first entry of the configuration's locale list is used;
            // older versions fall back to the single configuration locale.
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                it.resources.configuration.locales.get(0)
            else it.resources.configuration.locale
            // The label uses today's weekday name in long form, lowercased and then capitalized.
            // For example, on a Tuesday in an English locale, "Tuesday" is formatted into
            // R.string.next.
            val nextWeek = context!!.getString(R.string.next, Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale).toLowerCase().capitalize())
            layout.findViewById<TextView>(R.id.nextWeekRescheduleOption).text = nextWeek
        }
    }

    private fun showRescheduleCounter(layout: View) {
        // A counter of 0 or less hides the subtitle and 1 uses the singular string. Any higher
        // count, such as 3, is formatted into reschedule_subtitle.
        task?.details?.let { details ->
            if (details.rescheduledCounter > 0) {
                layout.findViewById<TextView>(R.id.tvOptionRescheduleTimesSubtitle).show()
                if (details.rescheduledCounter == 1)
                    layout.findViewById<TextView>(R.id.tvOptionRescheduleTimesSubtitle).text = context?.getString(R.string.reschedule_subtitle_rescheduled_once)
                else layout.findViewById<TextView>(R.id.tvOptionRescheduleTimesSubtitle).text =
                    context?.getString(R.string.reschedule_subtitle, details.rescheduledCounter)
            } else layout.findViewById<TextView>(R.id.tvOptionRescheduleTimesSubtitle).hide()
        }
    }

    /**
     * Matches the clicked view by comparing it with each option looked up by id. Tomorrow and next
     * week hide the calendar and show the button. Custom does the opposite, and the button stays
     * hidden until onDateSelected fires.
     */
    private fun selectOption(view: View) {
        applyCorrectBackground(view)
        if (view == requireView().findViewById<TextView>(R.id.tomorrowRescheduleOption)) {
            requireView().findViewById<LinearLayout>(R.id.calendarLayout).hide()
            requireView().findViewById<Button>(R.id.btnTaskReschedule).show()
            requireView().findViewById<CalendarView>(R.id.taskRescheduleCalendar).setTomorrowSelectMode()
        } else if (view == requireView().findViewById<TextView>(R.id.nextWeekRescheduleOption)) {
            requireView().findViewById<LinearLayout>(R.id.calendarLayout).hide()
            requireView().findViewById<Button>(R.id.btnTaskReschedule).show()
            requireView().findViewById<CalendarView>(R.id.taskRescheduleCalendar).setNextWeekSelectMode()
        } else if (view == requireView().findViewById<TextView>(R.id.customRescheduleOption)) {
            requireView().findViewById<LinearLayout>(R.id.calendarLayout).show()
            requireView().findViewById<Button>(R.id.btnTaskReschedule).hide()
            requireView().findViewById<CalendarView>(R.id.taskRescheduleCalendar).setCustomSelectMode()
        }
    }

    private fun applyCorrectBackground(view: View) {
        // Walks every child of layoutRescheduleOptions and casts each to TextView, so every child
        // there must be a TextView. The clicked child gets the purple background and white text;
        // all others get the gray border and blackLight text.
        for (i in 0 until requireView().findViewById<LinearLayout>(R.id.layoutRescheduleOptions).childCount) {
            if (requireView().findViewById<LinearLayout>(R.id.layoutRescheduleOptions).getChildAt(i) == view) {
                (requireView().findViewById<LinearLayout>(R.id.layoutRescheduleOptions).getChildAt(i) as TextView).background = ContextCompat.getDrawable(requireContext(), R.drawable.background_purple_round_corners)
                (requireView().findViewById<LinearLayout>(R.id.layoutRescheduleOptions).getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                requireView().findViewById<LinearLayout>(R.id.layoutRescheduleOptions).getChildAt(i).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.background_transparent_round_gray_border_1)
                (requireView().findViewById<LinearLayout>(R.id.layoutRescheduleOptions).getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.blackLight))
            }
        }
    }

    /**
     * Shows the given message in the banner, or the user_error_tasks string when the message is
     * null, on a blue_fade background.
     */
    private fun displayMessagePopup(message: String?) {
        message?.let {
            requireView().findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout)
                .findViewById<TextView>(R.id.rescheduleDialogInternetConnection).text = it
        } ?: run {
            requireView().findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout)
                .findViewById<TextView>(R.id.rescheduleDialogInternetConnection).text = requireContext().getString(R.string.user_error_tasks)
        }
        requireView().findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout)
            .findViewById<TextView>(R.id.rescheduleDialogInternetConnection).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue_fade))

        // The hide timer is scheduled only when the banner is not already visible. A second error
        // arriving while it shows just replaces the text, and the first timer still hides it 5000
        // ms after it appeared.
        if (requireView().findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout).findViewById<TextView>(R.id.rescheduleDialogInternetConnection).visibility != View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout)
                .findViewById<TextView>(R.id.rescheduleDialogInternetConnection).show()

            val handler = Handler()
            handler.postDelayed({
                // The dialog may already be dismissed when this runs
                if (view?.findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout) != null) {
                    requireView().findViewById<LinearLayout>(R.id.rescheduleDialogInternetConnectionLayout)
                        .findViewById<TextView>(R.id.rescheduleDialogInternetConnection).hide()
                }
            }
                , 5000)
        }
    }

    /**
     * Screen analytics are reported on every resume, not only when the dialog is first shown.
     */
    override fun onResume() {
        super.onResume()
        initFirebaseAnalytics()
    }

    private fun initFirebaseAnalytics() {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(requireContext(), "Reschedule Dialog")
    }

    /**
     * Blanking and disabling the button stops further clicks while the loader spins. hideLoader
     * restores the text from reschedule_button_text and re-enables the button.
     */
    override fun showLoader() {
        requireView().findViewById<Button>(R.id.btnTaskReschedule).text = ""
        requireView().findViewById<Button>(R.id.btnTaskReschedule).isEnabled = false
        requireView().findViewById<CircleProgressBar>(R.id.pbRescheduleLoader).show()
        requireView().findViewById<CircleProgressBar>(R.id.pbRescheduleLoader).resumeAnimation()
    }

    override fun hideLoader() {
        // The loader's animation is cleared and stopped before it is hidden, reversing the show
        // and resumeAnimation calls in showLoader.
        requireView().findViewById<CircleProgressBar>(R.id.pbRescheduleLoader).clearAnimation()
        requireView().findViewById<CircleProgressBar>(R.id.pbRescheduleLoader).stopAnimation()
        requireView().findViewById<CircleProgressBar>(R.id.pbRescheduleLoader).hide()
        requireView().findViewById<Button>(R.id.btnTaskReschedule).text = requireContext().getString(R.string.reschedule_button_text)
        requireView().findViewById<Button>(R.id.btnTaskReschedule).isEnabled = true
    }

    /**
     * closeDialog and both showErrorMessage overloads are the controller entry points. Both error
     * overloads end up in displayMessagePopup, the resource variant after resolving the string id.
     */
    override fun closeDialog() {
        dismiss()
    }

    override fun showErrorMessage(error: String) {
        displayMessagePopup(error)
    }

    override fun showErrorMessage(@StringRes stringId: Int) {
        displayMessagePopup(requireContext().getString(stringId))
    }
}
