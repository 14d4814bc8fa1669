/*
 * The setters only record values, and buildDrawable reads them once, so later changes do not reach
 * a drawable already built. The returned drawable fixes its padding and paints up front and
 * rebuilds its rounded path whenever its bounds change. It draws the fill, which carries the
 * shadow, with the stroke on top.
 */
package com.velmeria.android.views.drawables

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import kotlin.math.max

/**
 * Builds a rounded background with an optional stroke and drop shadow. The shape is inset by the
 * shadow's extent, which the drawable reports as its padding (the top one can be turned off).
 * The target view is switched to software rendering, which shadow layers need.
 */
class BackgroundBuilder {
    private var color = Color.TRANSPARENT
    private var targetView: View? = null
    private var topPaddingDisabled = false
    private var radii = FloatArray(8)
    private var strokeWidth = 0
    private var strokeColor = 0
    private var shadowColor = 0
    private var shadowRadius = 0
    private var shadowDx = 0
    private var shadowDy = 0

    fun setBackground(color: Int) = apply { this.color = color }
    fun setTargetView(view: View) = apply { targetView = view }
    fun disableTopPadding(disable: Boolean) = apply { topPaddingDisabled = disable }
    fun setCornerRadius(radius: Float) = setCornerRadii(radius, radius, radius, radius)
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) = apply {
        // Path radii come as x,y pairs clockwise from the top left, so the bottom-right pair is
        // placed before the bottom-left one.
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }
    fun setStroke(width: Int, color: Int) = apply { strokeWidth = width; strokeColor = color }
    fun setShadow(color: Int, radius: Int, dx: Int, dy: Int) = apply {
        shadowColor = color; shadowRadius = radius; shadowDx = dx; shadowDy = dy
    }

    fun buildDrawable(): Drawable {
        targetView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Each side reserves the shadow radius minus the offset pointing toward it, never below 0.
        // A radius of 8 with dy 4 gives a top of 4 and a bottom of 12.
        val padding = Rect(
            max(0, shadowRadius - shadowDx),
            if (topPaddingDisabled) 0 else max(0, shadowRadius - shadowDy),
            max(0, shadowRadius + shadowDx),
            max(0, shadowRadius + shadowDy)
        )
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@BackgroundBuilder.color
            if (shadowRadius > 0) setShadowLayer(shadowRadius.toFloat(), shadowDx.toFloat(), shadowDy.toFloat(), shadowColor)
        }
        val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@BackgroundBuilder.strokeWidth.toFloat()
            color = strokeColor
        }
        // Copied to a local so the drawable keeps this array even if the builder's radii are
        // replaced later.
        val radii = radii
        val hasStroke = strokeWidth > 0
        return object : Drawable() {
            private val path = Path()

            override fun onBoundsChange(bounds: Rect) {
                path.reset()
                // The shape is the bounds shrunk by the padding, which leaves room for the shadow
                // to spread outside it.
                val rect = RectF(
                    (bounds.left + padding.left).toFloat(), (bounds.top + padding.top).toFloat(),
                    (bounds.right - padding.right).toFloat(), (bounds.bottom - padding.bottom).toFloat()
                )
                path.addRoundRect(rect, radii, Path.Direction.CW)
            }

            override fun draw(canvas: Canvas) {
                canvas.drawPath(path, fill)
                // The stroke follows the same path over the fill, so half its width falls inside
                // the shape.
                if (hasStroke) canvas.drawPath(path, stroke)
            }

            override fun getPadding(outPadding: Rect): Boolean {
                // Returning true makes a view that uses this drawable as its background take these
                // insets as its padding.
                outPadding.set(padding)
                return true
            }

            /**
             * Both paints take each alpha and colour filter change.
             */
            override fun setAlpha(alpha: Int) {
                fill.alpha = alpha
                stroke.alpha = alpha
            }

            override fun setColorFilter(colorFilter: ColorFilter?) {
                fill.colorFilter = colorFilter
                stroke.colorFilter = colorFilter
            }

            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
        }
    }
}
