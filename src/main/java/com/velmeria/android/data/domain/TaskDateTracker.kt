/*
 * Pairs a calendar select mode with a nullable CalendarModel, so a mode can be held while the date
 * is still unset.
 */
package com.velmeria.android.data.domain

import com.velmeria.android.views.calendar.CalendarModel
import com.velmeria.android.views.calendar.CalendarViewDelegate

data class TaskDateTracker(
    var selectedOption: CalendarViewDelegate.SelectMode,
    var date: CalendarModel?
)
