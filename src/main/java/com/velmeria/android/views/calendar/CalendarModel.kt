/*
 * Represents one calendar day with a 1-based month and flags for current month and current day.
 * Days are compared by year, month and day only, and are formatted through a Calendar set to
 * 08:00.
 */
package com.velmeria.android.views.calendar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarModel(var year: Int = 0, var month  /* 1-12 */: Int = 0, var day: Int = 0, var isCurrentMonth: Boolean = false, var isCurrentDay: Boolean = false) {

  /**
   * The flags are ignored, so two models for the same date with different flags are equal. Other
   * argument types fall back to identity comparison.
   */
  override fun equals(other: Any?): Boolean {
    return if (other != null && other is CalendarModel) {
      val model: CalendarModel = other
      model.year == year && model.month == month && model.day == day
    } else {
      super.equals(other)
    }
  }

  override fun toString(): String {
    val calendar = Calendar.getInstance()
    calendar[Calendar.YEAR] = year
    // Calendar months are 0-based, so month 3 is stored as 2.
    calendar[Calendar.MONTH] = month - 1
    calendar[Calendar.DAY_OF_MONTH] = day
    calendar[Calendar.HOUR_OF_DAY] = 8
    calendar[Calendar.MINUTE] = 0
    // hh is the 12-hour field, so the fixed hour of 8 prints as 08.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.getDefault())
    return simpleDateFormat.format(calendar.time)
  }

  fun getTimeInFormat(format: String): String {
    val calendar = Calendar.getInstance()
    calendar[Calendar.YEAR] = year
    calendar[Calendar.MONTH] = month - 1
    calendar[Calendar.DAY_OF_MONTH] = day
    calendar[Calendar.HOUR_OF_DAY] = 8
    calendar[Calendar.MINUTE] = 0
    // The caller's pattern is passed straight to SimpleDateFormat, which throws
    // IllegalArgumentException for an invalid pattern.
    val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
    return simpleDateFormat.format(calendar.time)
  }
}
