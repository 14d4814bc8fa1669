/*
 * A LinearLayout that shows a swipeable month calendar: it inflates a container, puts a month
 * indicator header and a weekday bar above the month pager, and links them through a
 * CalendarViewDelegate. The delegate holds the shared state (selected date, current month, select
 * mode, end date) and the callbacks that the pager and header call. A date selection flows through
 * the delegate's listener, which stores the date, redraws the pager and then tells an optional
 * outside listener. Each constructor assigns the delegate before calling init, because init reads
 * its margins and installs listeners on it.
 */
package com.velmeria.android.views.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.velmeria.android.R
import kotlinx.android.synthetic.main.view_calendar_1.view.*
import kotlinx.android.synthetic.main.view_calendar_date_indicator.view.*
import kotlinx.android.synthetic.main.view_calendar_week_bar.view.*
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarView : LinearLayout {

    constructor(context: Context) : super(context) {
        delegate = CalendarViewDelegate(context, null)
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        delegate = CalendarViewDelegate(context, attrs)
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyles: Int) : super(context, attrs, defStyles) {
        delegate = CalendarViewDelegate(context, attrs)
        init()
    }


    /**
     * Assigned in each constructor body; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: CalendarViewDelegate
    lateinit var monthViewPager: MonthViewPager
    var weekDays = arrayOf<String>()
    /**
     * Optional outside listener; the date callback checks isInitialized so an unset listener is
     * skipped.
     */
    lateinit var calendarDateSelectListener : OnDateSelectedListener


    /**
     * With no primary constructor, this block runs right after the super call and before each
     * constructor body, so weekDays is filled before init() calls setWeekDays.
     */
    init {
        // shortWeekdays is indexed by Calendar day constants: index 0 is unused, SUNDAY is 1 and
        // SATURDAY is 7.
        weekDays = DateFormatSymbols.getInstance(getResources().getConfiguration().locale).shortWeekdays
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_calendar_1, this, true)

        // Inflated with no parent, so these views get layout params only when frameContent adds
        // them below; the margin cast after that uses those params.
        val viewCalendarToolBar = LayoutInflater.from(context).inflate(R.layout.view_calendar_date_indicator, null, false)
        val viewCalendarWeekBar = LayoutInflater.from(context).inflate(R.layout.view_calendar_week_bar, null, false)

        // Indices 0 and 1 put the header first and the weekday bar second, ahead of the children
        // frameContent already has.
        frameContent.addView(viewCalendarToolBar, 0)
        frameContent.addView(viewCalendarWeekBar, 1)

        val layoutParams: MarginLayoutParams = viewCalendarToolBar.layoutParams as MarginLayoutParams
        layoutParams.bottomMargin = delegate.indicatorMarginBottom
        layoutParams.setMarginStart(delegate.indicatorMarginStart)
        layoutParams.setMarginEnd(delegate.indicatorMarginEnd)

        monthViewPager = findViewById(R.id.vpMonthCalendar)
        // Sends pager scroll events to the header so the month indicator follows a swipe.
        delegate.monthPageChangedListener = (object : MonthIndicatorController {
            override fun onPageScrollStateChanged(state: Int) {
                header.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                header.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

        })
        // The date is stored first so updateSelectedDay and updatePages read the new selection,
        // and the outside listener is called last.
        delegate.onDateSelectedListener = (object : OnDateSelectedListener{
            override fun onDateSelected(calendar: CalendarModel, isClick: Boolean) {
                delegate.selectedDate = calendar
                monthViewPager.updateSelectedDay()
                monthViewPager.updatePages()
                if(::calendarDateSelectListener.isInitialized)
                    calendarDateSelectListener.onDateSelected(calendar, isClick)
            }
        })
        // The arrows are only dimmed to half alpha; their click listeners stay attached.
        delegate.dateIndicatorController = (object : DateIndicatorController {
            override fun disableLeftArrow() {
                btnPreviousMonth.setAlpha(0.5f)
            }

            override fun disableRightArrow() {
                btnNextMonth.setAlpha(0.5f)
            }

            override fun enableLeftArrow() {
                btnPreviousMonth.alpha = 1f
            }

            override fun enableRightArrow() {
                btnNextMonth.setAlpha(1f)
            }
        })
        delegate.monthChangeListener = (object : OnMonthChangeListener {
            override fun onMonthChange(calendarModel: CalendarModel) {
                val calendar = Calendar.getInstance()
                // CalendarModel months are 1-based and Calendar months are 0-based, so model month
                // 3 becomes index 2 (March), on day 1.
                calendar.set(calendarModel.year, calendarModel.month - 1, 1)
            }
        })

        btnPreviousMonth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                scrollToPre()
            }

        })

        btnNextMonth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                scrollToNext()
            }

        })

        // Week labels and custom mode come first; then the pager gets the delegate, moves to the
        // current month and the header attaches to it.
        setWeekDays()
        setCustomSelectMode()
        monthViewPager.setup(delegate)
        monthViewPager.setCurrentItem(delegate.currentMonth)
        header.attachToViewPager(monthViewPager as ViewPager)
        // Posted to run later on the UI thread, so the first month callback and left-arrow dimming
        // happen after setup has finished.
        monthViewPager.post(object : Runnable {
            override fun run() {
                if (monthViewPager.delegate.monthChangeListener != null)
                    monthViewPager.delegate.monthChangeListener!!.onMonthChange(delegate.currentDate)
                if (delegate.dateIndicatorController != null)
                    delegate.dateIndicatorController!!.disableLeftArrow()
            }
        })
        // Formats each page's first date as "MMMM yyyy", capitalized and followed by a space; in
        // an English locale, month 3 gives "March " plus the year.
        if(monthViewPager.adapter != null){
            var title = ""
                for(i in 0 until monthViewPager.adapter!!.count){
                val calendarModel : CalendarModel = CalendarUtil.getFirstCalendarFromMonthViewPager(i, delegate)
                val calendar = Calendar.getInstance()
                calendar.set(calendarModel.year, calendarModel.month - 1, 1)
                title += SimpleDateFormat("MMMM yyyy", resources.configuration.locale).format(calendar.time).capitalize() + " "

            }
        }
    }

    /**
     * The bar starts on Monday: indices 2 to 7 fill Monday to Saturday and index 1 fills Sunday.
     * Dots are removed and the text is upper-cased, so "lun." becomes "LUN".
     */
    private fun setWeekDays() {
        tvMonWeekBar.text = weekDays[2].replace(".", "").toUpperCase()
        tvTueWeekBar.text = weekDays[3].replace(".", "").toUpperCase()
        tvWedWeekBar.text = weekDays[4].replace(".", "").toUpperCase()
        tvThuWeekBar.text = weekDays[5].replace(".", "").toUpperCase()
        tvFriWeekBar.text = weekDays[6].replace(".", "").toUpperCase()
        tvSatWeekBar.text = weekDays[7].replace(".", "").toUpperCase()
        tvSunWeekBar.text = weekDays[1].replace(".", "").toUpperCase()

    }

    /**
     * The preset modes dim the week bar and pager to half alpha; only custom mode restores full
     * alpha.
     */
    fun setTodaySelectMode(){
        layoutWeekBar.setAlpha(0.5f)
        vpMonthCalendar.setAlpha(0.5f)
        delegate.setSelectMode(CalendarViewDelegate.SelectMode.TODAY)
        monthViewPager.updateSelectedDay()
        monthViewPager.setCurrentItem(delegate.currentMonth)
    }

    fun setTomorrowSelectMode(){
        layoutWeekBar.setAlpha(0.5f)
        vpMonthCalendar.setAlpha(0.5f)
        delegate.setSelectMode(CalendarViewDelegate.SelectMode.TOMORROW)
        monthViewPager.updateSelectedDay()
        monthViewPager.setCurrentItem(delegate.currentMonth)
    }

    fun setNextWeekSelectMode(){
        layoutWeekBar.setAlpha(0.5f)
        vpMonthCalendar.setAlpha(0.5f)
        delegate.setSelectMode(CalendarViewDelegate.SelectMode.NEXT_WEEK)
        monthViewPager.updateSelectedDay()
        monthViewPager.setCurrentItem(delegate.currentMonth)
    }

    /**
     * Every mode setter follows the same order: set the mode, refresh the selected day, then jump
     * to the delegate's current month.
     */
    fun setCustomSelectMode(){
        layoutWeekBar.setAlpha(1f)
        vpMonthCalendar.setAlpha(1f)
        delegate.setSelectMode(CalendarViewDelegate.SelectMode.CUSTOM)
        monthViewPager.updateSelectedDay()
        monthViewPager.setCurrentItem(delegate.currentMonth)
    }

    /**
     * Smooth-scrolls one page forward; ViewPager clamps an index past the last page to the last
     * page.
     */
    private fun scrollToNext() {
        monthViewPager!!.setCurrentItem(monthViewPager.currentItem + 1, true)
    }

    private fun scrollToPre() {
        monthViewPager!!.setCurrentItem(monthViewPager.currentItem - 1, true)
    }

    interface OnDateSelectedListener {
        fun onDateSelected(calendar: CalendarModel, isClick: Boolean)
    }

    fun getSelectedDate(): CalendarModel? {
        return delegate.selectedDate
    }

    interface DateIndicatorController {
        fun disableLeftArrow()

        fun disableRightArrow()

        fun enableLeftArrow()

        fun enableRightArrow()
    }

    /**
     * Falls back to CUSTOM when the delegate has no mode set.
     */
    fun getCurrentSelectMode() : CalendarViewDelegate.SelectMode {
        return if(delegate.currentMode != null)
            delegate.currentMode!!
        else
            CalendarViewDelegate.SelectMode.CUSTOM
    }

    /**
     * Passes the string, possibly null, to the delegate unchanged.
     */
    fun setEndDate(stringEndDate: String?) {
        delegate.setEndDate(stringEndDate)
    }

    fun setelectTodayDate() {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is 0-based, so January (0) is stored as month 1.
        delegate.selectedDate = CalendarModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        monthViewPager.updateSelectedDay()
        monthViewPager.setCurrentItem(delegate.currentMonth)
    }

    /**
     * Unlike a tap, this neither calls updatePages nor tells the outside listener.
     */
    fun setSelectedDate(selectedDate: CalendarModel) {
        delegate.selectedDate = selectedDate
        monthViewPager.updateSelectedDay()
        monthViewPager.setCurrentItem(delegate.currentMonth)
    }

    /**
     * The month-change callback receives the model of the month being shown.
     */
    interface OnMonthChangeListener {
        fun onMonthChange(calendarModel: CalendarModel)
    }

}
