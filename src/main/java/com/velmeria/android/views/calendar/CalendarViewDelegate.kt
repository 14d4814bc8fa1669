/*
 * Holds the configuration and selection state for a calendar view: text colours, sizes and margins
 * read once at construction, today's date, an optional last available date, and the date chosen by
 * a quick-select mode. The constructor reads styled attributes first and then fixes currentDate,
 * so every later month offset is measured from the day the delegate was created. setSelectMode
 * turns a mode into a selected date plus a month page offset kept below the six-month range, and
 * setEndDate parses a yyyy-MM-dd string into endAvailableDate. The listener and controller fields
 * are only stored here; nothing in this class invokes them.
 */
package com.velmeria.android.views.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.velmeria.android.R
import com.velmeria.android.utils.views.UnitUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalendarViewDelegate(private val context: Context,
                           private val attributeSet: AttributeSet?
) {

    companion object {
        /**
         * Number of month pages that can be selected; every month offset computed below is taken
         * modulo this value.
         */
        const val MAX_MONTH_SELECT_RANGE = 6
        const val WEEK_START_WITH_MON = 2
        const val MAX_YEAR = 2021
    }

    var currentMonthTextColor: Int = 0
    var otherMonthTextColor: Int = 0

    var disableCurrentDay: Boolean = false

    var dayTextSize: Int = 0

    var dayItemHeight: Int = 0
    var indicatorMarginBottom: Int = 0
    var indicatorMarginStart: Int = 0
    var indicatorMarginEnd: Int = 0

    /**
     * Stays null until setEndDate receives a non-blank string.
     */
    var endAvailableDate: CalendarModel? = null
    var currentMode: SelectMode? = null

    /**
     * Assigned by initCalendar from init, so it is set before any other method can run.
     */
    lateinit var currentDate: CalendarModel
    var selectedDate: CalendarModel? = null
    /**
     * Month page offset of the selected date; 0 is the month of today, and CUSTOM mode resets it
     * to 0.
     */
    var currentMonth = 0 // 跟currentDate作比较

    var dateIndicatorController: CalendarView.DateIndicatorController? = null
    var onDateSelectedListener: CalendarView.OnDateSelectedListener? = null
    var monthPageChangedListener: MonthIndicatorController? = null
    var monthChangeListener: CalendarView.OnMonthChangeListener? = null

    init {
        currentMonthTextColor = ContextCompat.getColor(context, R.color.blackLight)
        otherMonthTextColor = ContextCompat.getColor(context, R.color.gray_date_text_type_color)

        // Each size falls back to a dp default converted to pixels: 16 for day text, 50 for the
        // day row height, 0 for the indicator margins. The TypedArray is recycled right after, so
        // no attribute can be read past that point.
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.CalendarView)
        disableCurrentDay = a.getBoolean(R.styleable.CalendarView_disable_current_day, false)
        dayTextSize =
            a.getDimensionPixelSize(R.styleable.CalendarView_day_item_text_size, UnitUtils.dip2px(context, 16f))
        dayItemHeight =
            a.getDimensionPixelSize(R.styleable.CalendarView_day_item_height, UnitUtils.dip2px(context, 50f))
        indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.CalendarView_indicator_margin_bottom, UnitUtils.dip2px(context, 0f))
        indicatorMarginStart = a.getDimensionPixelSize(R.styleable.CalendarView_indicator_margin_start, UnitUtils.dip2px(context, 0f))
        indicatorMarginEnd = a.getDimensionPixelSize(R.styleable.CalendarView_indicator_margin_end, UnitUtils.dip2px(context, 0f))
        a.recycle()

        initCalendar()
    }

    private fun initCalendar() {
        currentDate = CalendarModel()
        val d = Date()
        currentDate.year = CalendarUtil.getDate("yyyy", d)
        currentDate.month = CalendarUtil.getDate("MM", d)
        currentDate.day = CalendarUtil.getDate("dd", d)
        currentDate.isCurrentDay = true
        // Today's month is the first page, so the offset starts at 0.
        currentMonth = 0
    }

    fun setEndDate(stringEndDate: String?) {
        if (stringEndDate.isNullOrBlank()) return
        // Null or blank input returns early and keeps the previous end date; a string that does
        // not match yyyy-MM-dd makes parse throw ParseException.
        val endDate = SimpleDateFormat("yyyy-MM-dd").parse(stringEndDate)
        val year: Int = CalendarUtil.getDate("yyyy", endDate)
        val month: Int = CalendarUtil.getDate("MM", endDate)
        val day: Int = CalendarUtil.getDate("dd", endDate)
        endAvailableDate = CalendarModel(year, month, day)
    }

    private fun selectTomorrowDate() {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, 1)
        selectedDate = CalendarModel(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH)

        )
        // Month offset equals years apart times 12 plus months apart. For example, if today is the
        // last day of December, tomorrow is January of the next year: 1 * 12 + (1 - 12) = 1, so
        // page 1.
        currentMonth = ((c.get(Calendar.YEAR) - currentDate.year) * 12 + (c.get(Calendar.MONTH) + 1 - currentDate.month)) % MAX_MONTH_SELECT_RANGE
    }

    private fun selectNextWeekDate() {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, 7)
        selectedDate = CalendarModel(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH)
        )
        // A date seven days after the 28th of a 31-day month falls in the next month, giving
        // offset 1; within the same month it is 0.
        currentMonth = ((c.get(Calendar.YEAR) - currentDate.year) * 12 + (c.get(Calendar.MONTH) + 1 - currentDate.month)) % MAX_MONTH_SELECT_RANGE
    }

    private fun selectTodayWeekDate() {
        val c = Calendar.getInstance()
        selectedDate = CalendarModel(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH)
        )
        // This is 0 only while currentDate still lies in the month of the call, since currentDate
        // is not refreshed after construction.
        currentMonth = ((c.get(Calendar.YEAR) - currentDate.year) * 12 + (c.get(Calendar.MONTH) + 1 - currentDate.month)) % MAX_MONTH_SELECT_RANGE
    }

    fun setSelectMode(mode: SelectMode) {
        currentMode = mode
        when (mode) {
            SelectMode.TODAY -> {
                selectTodayWeekDate()
            }
            SelectMode.TOMORROW -> {
                selectTomorrowDate()
            }
            SelectMode.NEXT_WEEK -> {
                selectNextWeekDate()
            }
            SelectMode.CUSTOM -> {
                // CUSTOM leaves nothing preselected, so the calendar opens on today's month.
                selectedDate = null
                currentMonth = 0
            }
        }
    }

    /**
     * Each mode carries a string resource id for its label, resolved through getString with a
     * Context.
     */
    enum class SelectMode(var stringId: Int) {
        TODAY(R.string.date_option_today),
        TOMORROW(R.string.reschedule_option_tomorrow),
        NEXT_WEEK(R.string.reschedule_option_next_week),
        CUSTOM(R.string.reschedule_option_custom);

        fun getString(context: Context) = context.getString(stringId)
    }
}
