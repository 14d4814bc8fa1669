/*
 * Draws one arc per frame and animates only its start angle: a linear ValueAnimator turns it from
 * 0 to 360 once a second, repeating until it is stopped or the view is detached.
 */
package com.velmeria.android.utils.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A white 270° arc that spins while the animation runs (loaders inside buttons).
 */
class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = UnitUtils.dip2px(context, 3f).toFloat()
        color = Color.WHITE
    }
    private val oval = RectF()
    private var startAngle = 0f
    private var animator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth / 2
        // Inset by half the stroke so the stroke stays inside the view; a 100-px view with a 9-px
        // stroke draws its oval from 4.5 to 95.5.
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, startAngle, 270f, false, paint)
    }

    fun resumeAnimation() {
        // A call made while the animation runs keeps the current animator instead of restarting it
        // from 0.
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { startAngle = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        // Stops the endless animator once the view leaves the window; startAngle keeps its last
        // value.
        stopAnimation()
        super.onDetachedFromWindow()
    }
}
