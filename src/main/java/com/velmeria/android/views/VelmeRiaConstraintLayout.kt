/*
 * A ConstraintLayout with a switch that cuts its children off from touches.
 */
package com.velmeria.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that swallows every touch while disableTouchEvents is true.
 */
class VelmeRiaConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var disableTouchEvents = false

    /**
     * Short-circuits: while the flag is set, super.dispatchTouchEvent is never called, so no child
     * or touch listener sees the event, yet it counts as consumed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = disableTouchEvents || super.dispatchTouchEvent(ev)
}
