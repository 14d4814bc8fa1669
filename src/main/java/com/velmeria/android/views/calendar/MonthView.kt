/*
 * Draws one month as a grid of day cells and turns taps on those cells into date selections.
 * initView stores the year and month, builds the day list with CalendarUtil, finds the selected
 * index, counts the rows and works out the view's height; onMeasure then forces that height.
 * onDraw walks the day list row by row and calls draw, which paints a rounded background behind
 * the cell at currentItem and then the day number in one of three paints. onClick maps the stored
 * touch position to a cell, checks that the date is allowed, moves the selection, turns the owning
 * MonthViewPager when the day belongs to a neighbouring month, and notifies the delegate's
 * listener.
 */
package com.velmeria.android.views.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import com.velmeria.android.R
import com.velmeria.android.utils.views.UnitUtils

class MonthView(viewContext: Context) : BaseView(viewContext) {

    /**
     * Total pixel height of this month's grid; onMeasure uses it as an exact height.
     */
    var itemHeight: Int = 0
    var year: Int = 0
    var month: Int = 0
    /**
     * Stays zero until initView runs; while it is zero, onMeasure keeps the parent's spec and
     * onDraw draws nothing.
     */
    var rows: Int = 0
    /**
     * lateinit: it is read only in onClick, when the tapped day lies outside this month, and it
     * throws if it has not been assigned by then.
     */
    lateinit var monthViewPager: MonthViewPager

    /**
     * year and month must be set before initCalendar reads them, and itemHeight is computed from
     * the dayViewHeight value at that moment.
     */
    fun initView(year: Int, month: Int) {
        this.year = year
        this.month = month

        initCalendar()

        itemHeight = CalendarUtil.getMonthViewHeight(this.year, this.month, dayViewHeight)
    }

    private fun initCalendar() {
        val nextMonthDays = CalendarUtil.countDaysFromNextMonth(year, month)
        val previousMonthDays = CalendarUtil.countDaysFromPreviousMonth(year, month)
        val currentMonthDays = CalendarUtil.getMonthDays(year, month)

        dayItems = CalendarUtil.initCalendarForMonthView(year, month,
            delegate.currentDate)

        // indexOf gives -1 when the selected date is not in this grid, so no cell matches in draw
        // and nothing is highlighted.
        currentItem = dayItems.indexOf(delegate.selectedDate)

        // Example: 3 leading days, 31 current days and 1 trailing day make 35, so 35 / 7 = 5 rows;
        // integer division drops any remainder.
        rows = (currentMonthDays + previousMonthDays + nextMonthDays) / 7

        invalidate()
    }

    private fun getSelectedDate(): CalendarModel? {
        // Guards against division by zero before the cells have a size.
        if (dayViewWidth == 0 || dayViewHeight == 0) return null
        // Example: with cells 100 by 80 pixels, a touch at (250, 170) gives column 2 and row 2, so
        // 14 + 2 = index 16. Touches on the far right edge are clamped to column 6, but rows are
        // not clamped, so the bounds check below catches touches below the grid.
        var dayIndex = (xCoord / dayViewWidth).toInt()
        if (dayIndex >= 7) dayIndex = 6
        val rowIndex = (yCoord / dayViewHeight).toInt() * 7
        val positionDate = rowIndex + dayIndex

        return if (positionDate >= 0 && positionDate < dayItems.size) {
            dayItems[positionDate]
        } else null
    }

    /**
     * An index of -1 clears the highlight when the date is not in this grid; this does not redraw,
     * so callers invalidate afterwards.
     */
    fun setSelectedCalendar(calendar: CalendarModel) {
        currentItem = dayItems.indexOf(calendar)
    }

    override fun updateViewHeight() {
        super.updateViewHeight()
        // Recomputed after the base call so that it uses the dayViewHeight in effect at that
        // point.
        itemHeight = CalendarUtil.getMonthViewHeight(year, month, dayViewHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        // An EXACTLY spec makes the view take itemHeight whatever height the parent offers.
        if (rows != 0) heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            itemHeight,
            View.MeasureSpec.EXACTLY
        )

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        if (rows == 0) return
        // Integer division: with a width of 1080 and seven columns, each cell is 154 pixels wide
        // and the last 2 pixels stay empty.
        dayViewWidth = width / DAYS_PER_WEEK

        val totalDays = rows * DAYS_PER_WEEK
        var dateIndex = 0
        var currentDate: CalendarModel
        for (row in 0 until rows) {
            for (column in 0 until DAYS_PER_WEEK) {
                // Cells are visited in list order, so dateIndex always equals row * DAYS_PER_WEEK
                // + column.
                currentDate = dayItems[dateIndex]

                if (dateIndex >= totalDays) return

                draw(canvas, currentDate, row, column, dateIndex)
                dateIndex++
            }
        }
    }

    /**
     * Method in charge to draw calendar date
     * @param canvas [Canvas]
     * @param calendarModel Calendar date info
     * @param row Row index
     * @param column Column index
     * @param dateIntex Date position in matrix
     */
    private fun draw(canvas: Canvas, calendarModel: CalendarModel, row: Int, column: Int, dateIntex: Int) {
        // Top-left corner of the cell; for example, column 3 with 154-pixel cells starts at x =
        // 462.
        val x = column * dayViewWidth
        val y = row * dayViewHeight
        // Selection is compared by position in dayItems, not by date.
        val isSelected = dateIntex == currentItem
        if (isSelected) {
            onDrawSelected(canvas, calendarModel, x, y)
        }
        onDrawText(canvas, calendarModel, x, y, isSelected)
    }

    override fun onClick(v: View?) {
        // Taps do nothing unless clicking is enabled and the delegate is in CUSTOM select mode.
        if (!isClick ||
            delegate.currentMode != CalendarViewDelegate.SelectMode.CUSTOM) return
        val selectedCalendar = getSelectedDate()
        // These are the same past-date and range checks that onDrawText uses, so only days drawn
        // in the enabled paint can be selected.
        if (selectedCalendar != null && !CalendarUtil.isPastDate(
                selectedCalendar,
                delegate.disableCurrentDay
            ) && CalendarUtil.checkIfIsInRange(
                selectedCalendar,
                delegate.endAvailableDate
            )
        ) {
            currentItem = dayItems.indexOf(selectedCalendar)

            // A day from the first row belongs to the previous month and any other outside day to
            // the next month. For example, index 2 turns the pager back one page and index 33
            // turns it forward one page; the pager's setCurrentItem override smooth-scrolls for
            // that one-page step.
            if (!selectedCalendar.isCurrentMonth) {
                val currentMonthViewPosition = monthViewPager.currentItem
                val scrollToPosition = if (this.currentItem < BaseView.DAYS_PER_WEEK) currentMonthViewPosition - 1 else currentMonthViewPosition + 1
                monthViewPager.currentItem = scrollToPosition
            }

            delegate.onDateSelectedListener?.onDateSelected(selectedCalendar, true)
        }
    }

    /**
     * Method in charge to draw the rounded rectangle behind the selected day
     * @param canvas [Canvas]
     * @param calendarModel Calendar date info
     * @param x X position
     * @param y Y position
     * @return Always true
     */
    private fun onDrawSelected(canvas: Canvas, calendarModel: CalendarModel, x: Int, y: Int): Boolean {
        // The rectangle is centred on the cell, 15dp either side horizontally and 10dp either side
        // vertically, which gives a 30dp by 20dp pill whose corner radius comes from
        // UnitUtils.dip2px for 10.
        val centerX = x + dayViewWidth / 2
        val centerY = y + dayViewHeight / 2
        val rectF = RectF(
            centerX - context.resources.getDimension(R.dimen.space_15dp), /** Left */
            centerY - context.resources.getDimension(R.dimen.space_10dp), /** Top */
            centerX + context.resources.getDimension(R.dimen.space_15dp), /** Right */
            centerY + context.resources.getDimension(R.dimen.space_10dp) /** Bottom */
        )

        canvas.drawRoundRect(rectF, UnitUtils.dip2px(context, 10f).toFloat(),
            UnitUtils.dip2px(context, 10f).toFloat(), selectedBackgroundPaint)
        return true
    }

    /**
     * Method in charge to draw calendar day text
     * @param canvas [Canvas]
     * @param calendarModel Calendar date info
     * @param x X position
     * @param y Y position
     * @param isSelected True if should draw with selected paint
     */
    private fun onDrawText(canvas: Canvas, calendarModel: CalendarModel, x: Int, y: Int, isSelected: Boolean) {
        val centerX = x + dayViewWidth / 2
        val centerY = dayViewHeight / 2
        // The baseline is the cell's top plus textPosition, so every row puts its text at the same
        // offset within the cell.
        val compensate = textPosition + y

        // Paint order: the selected paint comes first, then the current-month paint for any
        // allowed date, including days from other months, and otherMonthTextPaint for past or
        // out-of-range dates.
        if (isSelected)
            canvas.drawText(
                calendarModel.day.toString(),
                centerX.toFloat(), compensate.toFloat(),
                selectedTextPaint
            )
        else if (!CalendarUtil.isPastDate(
                calendarModel,
                delegate.disableCurrentDay
            ) &&
            CalendarUtil.checkIfIsInRange(
                calendarModel,
                delegate.endAvailableDate
            )
        ) {
            canvas.drawText(
                calendarModel.day.toString(),
                centerX.toFloat(), compensate.toFloat(),
                currentMonthTextPaint
            )
        } else // Disabled Date
            canvas.drawText(
                calendarModel.day.toString(),
                centerX.toFloat(), compensate.toFloat(),
                otherMonthTextPaint
            )
    }
}
