/*
 * Holds sizes for tutorial arrows, tooltips and target corners as mutable companion fields shared
 * by all instances and callers. The defaults match the medium-density set. Call
 * setDimensAccordingWithDevicePixelDensity before reading the sizes so they fit the screen.
 */
package com.velmeria.android.data.domain.eventData

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

class HomepageTutorials(var showTutorialTGRV: Boolean) {
	/**
	 * These are process-wide: each call overwrites the values seen by all readers, and only
	 * TUTORIAL_DELAY is constant.
	 */
	companion object {
		var ARROW_MARGIN = 80
		var ARROW_WIDTH_MEASURE = 24
		var ARROW_HEIGHT_MEASURE = 26
		var TOOLTIP_MARGIN_MEASURE = 45
		var TOOLTIP_MARGIN_PRV_MEASURE = 95
		var TOOLTIP_CORNER_MEASURE = 60
		var TARGET_CORNER_RADIUS_MEASURE = 45

		var TARGET_CORNER_RADIUS_TGRV_MEASURE = 60
		const val TUTORIAL_DELAY = 200
	}

	fun setDimensAccordingWithDevicePixelDensity(context: Context) {

		val metrics = DisplayMetrics()
		// The context must be an Activity, or this cast throws ClassCastException.
		val wm: WindowManager = (context as Activity).windowManager
		wm.defaultDisplay.getMetrics(metrics)

		// Only low, medium and high density are handled; any other density keeps the defaults or
		// the last values set.
		when (metrics.densityDpi) {
			DisplayMetrics.DENSITY_LOW -> {
				ARROW_MARGIN = 40

				ARROW_WIDTH_MEASURE = 7
				ARROW_HEIGHT_MEASURE = 10

				TOOLTIP_MARGIN_MEASURE = 20
				TOOLTIP_CORNER_MEASURE = 30

				TOOLTIP_MARGIN_PRV_MEASURE = 20
				TARGET_CORNER_RADIUS_MEASURE = 15

				TARGET_CORNER_RADIUS_TGRV_MEASURE = 10
			}
			DisplayMetrics.DENSITY_MEDIUM -> {
				ARROW_MARGIN = 80

				ARROW_WIDTH_MEASURE = 24
				ARROW_HEIGHT_MEASURE = 26

				TOOLTIP_MARGIN_MEASURE = 45
				TOOLTIP_CORNER_MEASURE = 60

				TOOLTIP_MARGIN_PRV_MEASURE = 95
				TARGET_CORNER_RADIUS_MEASURE = 45

				TARGET_CORNER_RADIUS_TGRV_MEASURE = 60
			}
			DisplayMetrics.DENSITY_HIGH -> {
				ARROW_MARGIN = 80

				ARROW_WIDTH_MEASURE = 20
				ARROW_HEIGHT_MEASURE = 24

				TOOLTIP_MARGIN_MEASURE = 45
				TOOLTIP_CORNER_MEASURE = 60

				TOOLTIP_MARGIN_PRV_MEASURE = 95
				TARGET_CORNER_RADIUS_MEASURE = 45

				TARGET_CORNER_RADIUS_TGRV_MEASURE = 60
			}
		}

	}
}
