/*
 * Gives the Toolbar an outline provider and turns on outline clipping at construction.
 */
package com.velmeria.android.utils.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.Toolbar

/**
 * A Toolbar clipped to a rounded rectangle (16dp corners).
 */
class RoundCornersToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {
    init {
        val radius = UnitUtils.dip2px(context, 16f).toFloat()
        outlineProvider = object : ViewOutlineProvider() {
            // Reads the size each time the outline is requested, so the outline follows the view's
            // current bounds.
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        // Without this the outline only shapes the shadow and the content is not clipped.
        clipToOutline = true
    }
}
