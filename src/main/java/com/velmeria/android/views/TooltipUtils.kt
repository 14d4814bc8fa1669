/*
 * Converts a view's on-screen or in-window location into a RectF of its bounds, both through
 * rect(), which adds the view's current width and height to the location; it also reads the
 * display height.
 */
package com.velmeria.android.views

import android.content.Context
import android.graphics.RectF
import android.view.View

object TooltipUtils {
    private fun rect(view: View, location: IntArray) =
        RectF(location[0].toFloat(), location[1].toFloat(), (location[0] + view.width).toFloat(), (location[1] + view.height).toFloat())

    fun calculateRectOnScreen(view: View): RectF = IntArray(2).let { view.getLocationOnScreen(it); rect(view, it) }

    fun calculateRectInWindow(view: View): RectF = IntArray(2).let { view.getLocationInWindow(it); rect(view, it) }

    fun getWindowHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
