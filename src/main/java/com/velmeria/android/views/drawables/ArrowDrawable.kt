/*
 * Keeps a triangle path that is rebuilt whenever the bounds change and filled with a single paint
 * on each draw. Alpha and colour filter changes go to that paint and request a redraw.
 */
package com.velmeria.android.views.drawables

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity

/**
 * A filled triangle for tooltip arrows. gravity is the tooltip's side of its anchor: TOP points
 * the arrow down, anything else points it up.
 */
class ArrowDrawable(color: Int, private val gravity: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val path = Path()

    override fun onBoundsChange(bounds: Rect) {
        path.reset()
        val l = bounds.left.toFloat()
        val r = bounds.right.toFloat()
        val t = bounds.top.toFloat()
        val b = bounds.bottom.toFloat()
        if (gravity == Gravity.TOP) {
            // Downward arrow: the base runs along the top edge and the tip sits at the bottom
            // centre.
            path.moveTo(l, t); path.lineTo(r, t); path.lineTo((l + r) / 2, b)
        } else {
            // Upward arrow: the base runs along the bottom edge and the tip sits at the top
            // centre. Bounds of 20x10 at the origin give the points (0,10), (10,0) and (20,10).
            path.moveTo(l, b); path.lineTo((l + r) / 2, t); path.lineTo(r, b)
        }
        path.close()
    }

    override fun draw(canvas: Canvas) = canvas.drawPath(path, paint)

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
