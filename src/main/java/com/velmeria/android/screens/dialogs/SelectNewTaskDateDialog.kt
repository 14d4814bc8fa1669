/*
 * Shows a dialog for picking a new task's date from three options: tomorrow, next week, or a
 * custom date on a calendar. Tapping an option calls selectOption, which highlights it through
 * applyCorrectBackground and switches the calendar's select mode, showing the calendar only for
 * the custom option. The create button packs the calendar's mode and selected date into a
 * TaskDateTracker, emits it on selectDateSubject and dismisses; with no selected date it shows a
 * toast instead. The caller must assign selectDateSubject before create is tapped, while
 * dateTracker is optional.
 */
package com.velmeria.android.screens.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.velmeria.android.R
import com.velmeria.android.data.domain.TaskDateTracker
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.views.calendar.CalendarUtil
import com.velmeria.android.views.calendar.CalendarView

import io.reactivex.subjects.PublishSubject

import java.util.Calendar

class SelectNewTaskDateDialog() : DialogFragment() {

    /**
     * Only read when the custom option is chosen, where its non-null date is preselected on the
     * calendar.
     */
    var dateTracker: TaskDateTracker? = null
    lateinit var errorToast: Toast

    /**
     * Lateinit, so tapping create before the caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectDateSubject: PublishSubject<TaskDateTracker>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LayoutInflater.from(context).inflate(R.layout.dialog_select_new_task_date, container).also {
        context?.let { context ->
            val locale = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else {
                context.resources.configuration.locale
            }
            // Takes today's weekday in the device locale, lowercases it and capitalizes the first
            // letter, so French "lundi" becomes "Lundi" before it fills the next-option string.
            val weekDayName = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale).toLowerCase().capitalize()
            it.findViewById<TextView>(R.id.nextWeekDateOption).text = context.getString(R.string.next, weekDayName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes tomorrow the default: its option is highlighted and the calendar is hidden in
        // tomorrow mode before any listener is attached.
        selectOption(requireView().findViewById(R.id.tomorrowRescheduleOption))
        // Built once and kept, so the create handler can check whether this same toast is still
        // visible.
        errorToast = Toast.makeText(requireContext(), requireContext().getString(R.string.valid_date_needed), Toast.LENGTH_SHORT)
        initListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Apply the dialog window animations
        requireDialog().window?.attributes?.windowAnimations = R.style.BottomSheetDialogThemeAnimation
    }

    /**
     * Stretches the window to full screen, centres it vertically and clears its background so only
     * the layout's own drawables show; taps outside the content cancel.
     */
    override fun onStart() {
        super.onStart()
        requireDialog().window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        requireDialog().window?.setGravity(Gravity.CENTER_VERTICAL)
        requireDialog().window?.setBackgroundDrawableResource(android.R.color.transparent)
        requireDialog().setCanceledOnTouchOutside(true)
    }

    private fun initListeners() {
        requireView().findViewById<TextView>(R.id.tomorrowRescheduleOption).setOnClickListener { selectOption(it) }
        requireView().findViewById<TextView>(R.id.nextWeekDateOption).setOnClickListener { selectOption(it) }
        requireView().findViewById<TextView>(R.id.customDateOption).setOnClickListener { selectOption(it) }
        requireView().findViewById<Button>(R.id.btnCreate).setOnClickListener {
            // A null result means no valid date is selected, which leads to the toast branch
            // below.
            val dateModel = requireView().findViewById<CalendarView>(R.id.newTaskCalendar).getSelectedDate()
            if (dateModel != null) {
                // A date that CalendarUtil reports as the current date is sent as null, so
                // subscribers receive a null date for today.
                selectDateSubject.onNext(
                    TaskDateTracker(
                        requireView().findViewById<CalendarView>(R.id.newTaskCalendar).getCurrentSelectMode(),
                        if (CalendarUtil.isCurrentDate(dateModel)) null else dateModel
                    )
                )
                dismiss()
            } else {
                // Where the toast exposes its view, tapping again while it is visible does not
                // queue another copy.
                if (errorToast.view?.isShown != true) {
                    errorToast.show()
                }
            }
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    private fun selectOption(view: View) {
        applyCorrectBackground(view)

        // Options are matched by view identity; a view that is none of the three only gets its
        // highlight changed.
        if (view == requireView().findViewById<TextView>(R.id.tomorrowRescheduleOption)) {
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).hide()
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).setTomorrowSelectMode()
        } else if (view == requireView().findViewById<TextView>(R.id.nextWeekDateOption)) {
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).hide()
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).setNextWeekSelectMode()
        } else if (view == requireView().findViewById<TextView>(R.id.customDateOption)) {
            // The calendar is shown and set to today before custom mode, so a later step can
            // override the date.
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).show()
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).setelectTodayDate()
            requireView().findViewById<CalendarView>(R.id.newTaskCalendar).setCustomSelectMode()

            // A tracker with a date restores that date, a tracker with a null date selects today
            // again, and no tracker leaves today selected from above.
            dateTracker?.let { tracker ->
                tracker.date?.let {
                    requireView().findViewById<CalendarView>(R.id.newTaskCalendar).setSelectedDate(it)
                } ?: requireView().findViewById<CalendarView>(R.id.newTaskCalendar).setelectTodayDate()
            }
        }
    }

    /**
     * Walks every child of the options row; children that are not TextViews are skipped by the
     * safe cast.
     */
    private fun applyCorrectBackground(view: View) {
        val dateOptions = requireView().findViewById<LinearLayout>(R.id.layoutDateOptions)
        for (i in 0 until dateOptions.childCount) {
            (requireView().findViewById<LinearLayout>(R.id.layoutDateOptions).getChildAt(i) as? TextView)?.apply {
                // The tapped child gets the purple background with white text; each other option
                // gets the gray border with blackLight text, so tapping next week turns it purple
                // and the other two gray.
                if (requireView().findViewById<LinearLayout>(R.id.layoutDateOptions).getChildAt(i) == view) {
                    background = ContextCompat.getDrawable(requireContext(), R.drawable.background_purple_round_corners)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layoutDateOptions).getChildAt(i).background = ContextCompat.getDrawable(requireContext(), R.drawable.background_transparent_round_gray_border_1)
                    (requireView().findViewById<LinearLayout>(R.id.layoutDateOptions).getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(requireContext(), R.color.blackLight))
                }
            }
        }
    }

}
