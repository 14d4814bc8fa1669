/*
 * A LinearLayout that clips its children's drawing to a rectangle with separately set corner
 * radii, in pixels and 40 by default. dispatchDraw rebuilds the rounded path from the four radius
 * fields on every draw.
 */
package com.velmeria.android.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

class RoundLinearLayout: LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 自定义LinearLayout的圆角方法
    private var topLeftCornerRadius: Float = 40f
    private var topRightCornerRadius: Float = 40f
    private var bottomLeftCornerRadius: Float = 40f
    private var bottomRightCornerRadius: Float = 40f

    // 设置圆角效果
    fun setCornerRadii(tlRadius: Float, trRadius: Float, blRadius: Float, brRadius: Float) {
        // No redraw is requested here, so the new radii appear on the next draw pass.
        topLeftCornerRadius = tlRadius
        topRightCornerRadius = trRadius
        bottomLeftCornerRadius = blRadius
        bottomRightCornerRadius = brRadius
    }

    // 重写dispatchDraw，实现圆角效果
    override fun dispatchDraw(canvas: Canvas) {
        val count = canvas.save()
        val path = Path()
        // Radii go in x/y pairs clockwise from the top-left: TL, TR, BR, BL, so bottom-right comes
        // before bottom-left.
        path.addRoundRect(
            RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
            floatArrayOf(topLeftCornerRadius, topLeftCornerRadius, topRightCornerRadius, topRightCornerRadius, bottomRightCornerRadius, bottomRightCornerRadius, bottomLeftCornerRadius, bottomLeftCornerRadius),
            Path.Direction.CW
        )
        // The clip covers only what super.dispatchDraw draws, which is the children; the layout's
        // own background is drawn earlier and keeps square corners.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

}
