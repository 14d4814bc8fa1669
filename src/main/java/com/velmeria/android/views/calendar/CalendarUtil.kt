package com.velmeria.android.views.calendar

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date arithmetic for the month grid. Months are 1-12; weeks start on Monday.
 */
object CalendarUtil {

    private fun calendar(year: Int, month: Int, day: Int = 1): Calendar =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day) }

    private fun dayKey(model: CalendarModel) = model.year * 10000 + model.month * 100 + model.day

    private fun today() = Calendar.getInstance().let {
        CalendarModel(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
    }

    /** First day of the month shown on pager page position (page 0 is the current month). */
    fun getFirstCalendarFromMonthViewPager(position: Int, delegate: CalendarViewDelegate): CalendarModel {
        val c = calendar(delegate.currentDate.year, delegate.currentDate.month)
        c.add(Calendar.MONTH, position)
        return CalendarModel(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1)
    }

    fun getMonthViewHeight(year: Int, month: Int, itemHeight: Int): Int =
        (countDaysFromPreviousMonth(year, month) + getMonthDays(year, month) + countDaysFromNextMonth(year, month)) / 7 * itemHeight

    /** The field of date that pattern (e.g. "yyyy", "MM", "dd") prints, as a number. */
    fun getDate(pattern: String, date: Date): Int = SimpleDateFormat(pattern, Locale.US).format(date).toInt()

    fun getMonthDays(year: Int, month: Int): Int = calendar(year, month).getActualMaximum(Calendar.DAY_OF_MONTH)

    /** Days of the previous month before the 1st in its Monday-first week. */
    fun countDaysFromPreviousMonth(year: Int, month: Int): Int =
        (calendar(year, month).get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7

    /** Days of the next month that fill the last week. */
    fun countDaysFromNextMonth(year: Int, month: Int): Int =
        (7 - (countDaysFromPreviousMonth(year, month) + getMonthDays(year, month)) % 7) % 7

    /** The grid's days, whole weeks from Monday: the month's own days are marked isCurrentMonth. */
    fun initCalendarForMonthView(year: Int, month: Int, current: CalendarModel): MutableList<CalendarModel> {
        val c = calendar(year, month)
        c.add(Calendar.DAY_OF_MONTH, -countDaysFromPreviousMonth(year, month))
        val count = countDaysFromPreviousMonth(year, month) + getMonthDays(year, month) + countDaysFromNextMonth(year, month)
        return MutableList(count) {
            val model = CalendarModel(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
            model.isCurrentMonth = model.month == month
            model.isCurrentDay = model == current
            c.add(Calendar.DAY_OF_MONTH, 1)
            model
        }
    }

    /** True before today, or also today when disableCurrentDay. */
    fun isPastDate(model: CalendarModel, disableCurrentDay: Boolean): Boolean {
        val diff = dayKey(model) - dayKey(today())
        return diff < 0 || disableCurrentDay && diff == 0
    }

    /** True when there is no end date or model is not after it. */
    fun checkIfIsInRange(model: CalendarModel, end: CalendarModel?): Boolean = end == null || dayKey(model) <= dayKey(end)

    fun isCurrentDate(model: CalendarModel?): Boolean = model == today()

    /** Reformats a "yyyy-MM-dd…" date with pattern in the app's locale. */
    fun getFormatedDate(date: String, pattern: String, context: Context): String =
        SimpleDateFormat(pattern, context.resources.configuration.locale)
            .format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!)
}
