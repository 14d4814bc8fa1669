/*
 * Abstract base for calendar section views that holds shared text and selection paints, day cell
 * sizes and touch state. Both constructors configure the paints the same way and register the view
 * as its own click listener, so subclasses supply onClick. setup() must be called before anything
 * reads delegate: it copies colours and text size into the paints, then derives the cell height
 * and text baseline. onTouchEvent records touch coordinates and a tap flag, then passes the event
 * on to View.
 */
package com.velmeria.android.views.calendar

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.velmeria.android.R
import kotlin.math.abs

/**
 *     Base View for calendar sections
 */

abstract class BaseView : View, View.OnClickListener {
  /**
   * Stays unassigned until setup() runs, and reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var delegate: CalendarViewDelegate
  var dayViewWidth = 0
  var dayViewHeight = 0
  var currentMonthTextPaint: Paint = Paint()
  var otherMonthTextPaint: Paint = Paint()
  var selectedBackgroundPaint: Paint = Paint()
  var selectedTextPaint: Paint = Paint()
  var currentItem = 0

  // Vertical offset of the text baseline within a day cell.
  var textPosition = 0f
  var xCoord = 0f
  var yCoord = 0f
  var isClick = false
  var dayItems: MutableList<CalendarModel> = ArrayList()

  companion object {
    const val DAYS_PER_WEEK = 7
  }

  constructor(context: Context) : super(context) {
    currentMonthTextPaint.isAntiAlias = true
    currentMonthTextPaint.textAlign = Paint.Align.CENTER
    otherMonthTextPaint.isAntiAlias = true
    otherMonthTextPaint.textAlign = Paint.Align.CENTER
    selectedTextPaint.isAntiAlias = true
    selectedTextPaint.style = Paint.Style.FILL
    selectedTextPaint.textAlign = Paint.Align.CENTER
    selectedBackgroundPaint.isAntiAlias = true
    selectedBackgroundPaint.style = Paint.Style.FILL
    initListeners()
  }

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    currentMonthTextPaint.isAntiAlias = true
    currentMonthTextPaint.textAlign = Paint.Align.CENTER
    otherMonthTextPaint.isAntiAlias = true
    otherMonthTextPaint.textAlign = Paint.Align.CENTER
    selectedTextPaint.isAntiAlias = true
    selectedTextPaint.style = Paint.Style.FILL
    selectedTextPaint.textAlign = Paint.Align.CENTER
    selectedBackgroundPaint.isAntiAlias = true
    selectedBackgroundPaint.style = Paint.Style.FILL
    initListeners()
  }

  fun setup(delegate: CalendarViewDelegate) {
    this.delegate = delegate
    // The paints must be updated first because updateViewHeight reads font metrics that depend on
    // the text size set here.
    updateProperties()
    updateViewHeight()
  }

  fun updateProperties() {
    currentMonthTextPaint.color = delegate.currentMonthTextColor
    otherMonthTextPaint.color = delegate.otherMonthTextColor
    selectedTextPaint.color = ContextCompat.getColor(context, R.color.white)
    selectedBackgroundPaint.color =
      ContextCompat.getColor(context, R.color.purple_new_app_color)
    currentMonthTextPaint.textSize = delegate.dayTextSize.toFloat()
    otherMonthTextPaint.textSize = delegate.dayTextSize.toFloat()
    selectedTextPaint.textSize = delegate.dayTextSize.toFloat()
  }

  open fun updateViewHeight() {
    dayViewHeight = delegate.dayItemHeight
    val fontMetrics = currentMonthTextPaint.fontMetrics
    // dayViewHeight / 2 is integer division done before the float math. For example, a height of
    // 100, a descent of 5 and bottom minus top of 30 give 50 - 5 + 15 = 60 px.
    textPosition = (dayViewHeight / 2 - fontMetrics.descent
        + (fontMetrics.bottom - fontMetrics.top) / 2)
  }

  private fun initListeners() {
    // Taps reach the subclass's onClick because the view listens to itself.
    setOnClickListener(this)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // Gestures with more than one pointer are not consumed and skip super, so no click fires for
    // them.
    if (event.pointerCount > 1) {
      return false
    } else {
      when (event.action) {
        MotionEvent.ACTION_DOWN -> {
          xCoord = event.x
          yCoord = event.y
          isClick = true
        }

        // Only vertical travel counts. Pressing at y 200 and moving to 260 exceeds 50 px and
        // clears the flag, which stays false until the next ACTION_DOWN.
        MotionEvent.ACTION_MOVE -> if (isClick) {
          isClick = if (abs(event.y - yCoord) > 50) {
            false
          } else {
            true
          }
        }

        MotionEvent.ACTION_UP -> {
          // The release coordinates overwrite the press coordinates, so after a tap xCoord and
          // yCoord hold the up point.
          xCoord = event.x
          yCoord = event.y
        }

        else -> {}
      }
    }
    // Passing the event to View lets a press and release become a performClick call, which reaches
    // onClick.
    return super.onTouchEvent(event)
  }
}
