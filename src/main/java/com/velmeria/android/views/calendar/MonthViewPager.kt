/*
 * Pages through seven months, starting at the current month, and resizes itself so that its height
 * follows the month being shown. setup must run first, because it sets the lateinit delegate,
 * computes the heights of the current month and its neighbours, writes the current height into the
 * existing layoutParams, and then initViews installs the adapter and the page listener. During a
 * swipe, onPageScrolled blends the neighbouring heights; when a page settles, onPageSelected
 * recomputes the three heights for the new month, reports the month change, and enables or
 * disables the indicator arrows. Each page is a MonthView built by the inner adapter, and both
 * updateSelectedDay and updatePages push changes to the pages that are currently alive.
 */
package com.velmeria.android.views.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthViewPager : ViewPager {

    lateinit var delegate: CalendarViewDelegate

    /**
     * Pixel heights of the shown month and of the months before and after it;
     * updateMonthViewHeight writes them and onPageScrolled reads them.
     */
    var currentMonthHeight: Int = 0
    var previousMonthHeight: Int = 0
    var nextMonthHeight: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun setup(delegate: CalendarViewDelegate) {
        this.delegate = delegate
        updateMonthViewHeight(delegate.currentDate.year, delegate.currentDate.month)

        val layoutParams = this.layoutParams
        layoutParams.height = currentMonthHeight
        this.layoutParams = layoutParams
        initViews()
    }

    fun initViews() {
        // Page 0 is the current month and page 6 is six months later; onPageSelected uses the same
        // count of 7 for the last page.
        adapter = MonthViewPagerAdapter(7)

        // Each call adds one more listener to the pager.
        this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                delegate.monthPageChangedListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // position is the page on the left of the swipe and positionOffset runs from 0 to
                // 1. Moving back blends the previous and current heights; otherwise it blends the
                // current and next heights. Example: with a current height of 500, a next height
                // of 600 and an offset of 0.25, the height is 375 + 150 = 525.
                var moveHeight: Float = if (position < this@MonthViewPager.currentItem) {
                    previousMonthHeight * (1 - positionOffset)
                } else {
                    currentMonthHeight * (1 - positionOffset)
                }

                moveHeight += if (position < this@MonthViewPager.currentItem) {
                    currentMonthHeight * positionOffset
                } else {
                    nextMonthHeight * positionOffset
                }

                val layoutParams = this@MonthViewPager.layoutParams
                layoutParams.height = moveHeight.toInt()
                this@MonthViewPager.layoutParams = layoutParams
            }

            override fun onPageSelected(position: Int) {
                val firstCalendar =
                    CalendarUtil.getFirstCalendarFromMonthViewPager(position, delegate)
                updateMonthViewHeight(firstCalendar.year, firstCalendar.month)
                delegate.monthChangeListener?.onMonthChange(firstCalendar)

                // The first page disables the left arrow and the last page disables the right
                // arrow; both arrows are enabled only on the pages in between.
                if (position == 0) delegate.dateIndicatorController?.disableLeftArrow()
                else if (position == 7 - 1)
                    delegate.dateIndicatorController?.disableRightArrow()
                else {
                    delegate.dateIndicatorController?.enableLeftArrow()
                    delegate.dateIndicatorController?.enableRightArrow()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                delegate.monthPageChangedListener?.onPageScrollStateChanged(state)
            }

        })
    }

    /**
     * Wraps the year at both ends: month 1 of year Y takes month 12 of Y-1 as its previous month,
     * and month 12 takes month 1 of Y+1 as its next month.
     */
    fun updateMonthViewHeight(year: Int, month: Int) {
        currentMonthHeight = CalendarUtil.getMonthViewHeight(year, month, delegate.dayItemHeight)
        if (month == 1) {
            previousMonthHeight =
                CalendarUtil.getMonthViewHeight(year - 1, 12, delegate.dayItemHeight)
            nextMonthHeight = CalendarUtil.getMonthViewHeight(year, 2, delegate.dayItemHeight)
        } else {
            previousMonthHeight =
                CalendarUtil.getMonthViewHeight(year, month - 1, delegate.dayItemHeight)
            nextMonthHeight = if (month == 12) {
                CalendarUtil.getMonthViewHeight(year + 1, 1, delegate.dayItemHeight)
            } else {
                CalendarUtil.getMonthViewHeight(year, month + 1, delegate.dayItemHeight)
            }
        }
    }

    /**
     * When nothing is selected, each page is given a new CalendarModel() instead. The invalidate
     * is needed because setSelectedCalendar does not redraw.
     */
    fun updateSelectedDay() {
        for (count in 0 until childCount) {
            val monthView = getChildAt(count) as MonthView
            if (delegate.selectedDate != null)
                monthView.setSelectedCalendar(delegate.selectedDate!!)
            else
                monthView.setSelectedCalendar(CalendarModel())
            monthView.invalidate()
        }
    }

    fun updatePages() {
        for (i in 0 until childCount) {
            val view = getChildAt(i) as MonthView
            view.updateProperties()
            view.invalidate()
        }
    }

    override fun setCurrentItem(item: Int) =
        setCurrentItem(item, true)

    /**
     * Jumps of more than one page happen without animation; for example, moving from page 1 to
     * page 4 is instant, while an adjacent page follows smoothScroll.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (Math.abs(currentItem - item) > 1) {
            super.setCurrentItem(item, false)
        } else {
            super.setCurrentItem(item, smoothScroll)
        }
    }

    inner class MonthViewPagerAdapter (private val months: Int) : PagerAdapter() {

        override fun getCount(): Int = months

        override fun getItemPosition(`object`: Any): Int {
            // The PagerAdapter default returns POSITION_UNCHANGED, so existing pages are kept when
            // the data set changes.
            return super.getItemPosition(`object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getPageTitle(position: Int): CharSequence? {
            val calendar: CalendarModel = CalendarUtil.getFirstCalendarFromMonthViewPager(position, delegate)

            val calendar2 = Calendar.getInstance()
            // CalendarModel months are 1-based and java.util.Calendar months are 0-based, hence
            // month - 1.
            calendar2.set(calendar.year, calendar.month - 1, 1)

            val configuration = this@MonthViewPager.context.resources.configuration
            val locale: Locale = configuration.locale
            val formatter = SimpleDateFormat("MMMM yyyy", locale)
            // The month name and year are formatted in the configuration locale, and the first
            // letter is upper-cased.
            return formatter.format(calendar2.time).capitalize()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val calendar: Calendar = Calendar.getInstance()
            // The page's month is today plus position months; Calendar.add rolls over into the
            // next year, and the + 1 below turns its 0-based month into the 1-based form that
            // CalendarUtil is given.
            calendar.add(Calendar.MONTH, position)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val monthView = MonthView(context)
            monthView.monthViewPager = this@MonthViewPager
            // setup comes before initView, because initView's code reads delegate.currentDate and
            // delegate.selectedDate.
            monthView.setup(delegate)
            monthView.tag = position
            monthView.initView(year, month)

            if (delegate.selectedDate != null)
                monthView.setSelectedCalendar(delegate.selectedDate!!)

            container.addView(monthView)
            return monthView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val monthView: BaseView = `object` as BaseView
            container.removeView(monthView)
        }
    }
}
