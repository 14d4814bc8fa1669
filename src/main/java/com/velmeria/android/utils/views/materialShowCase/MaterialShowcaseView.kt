/*
 * Cuts holes over one or two target views in a full-screen mask and hosts an optional tooltip
 * bubble as its child. Builder makes one view and writes every setting straight into it; show()
 * attaches the tooltip at once but adds the overlay to the decor view only after the delay. Layout
 * places the tooltip against its anchor's rectangle, and each draw recomputes the holes from the
 * targets' current positions. The dismissed flag shared by show and hide stops a hide made before
 * the delay from ever adding the overlay.
 */
package com.velmeria.android.utils.views.materialShowCase

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.max

/**
 * A coach mark: a mask over the whole activity with a hole around the target (and the second
 * target), plus an optional ShowcaseTooltip next to the tooltip target. Built and shown through
 * Builder; it is added to the activity's decor view after the delay and removed by hide().
 */
class MaterialShowcaseView(context: Context) : FrameLayout(context) {

    /**
     * Displayed fires after the view is added to the decor. Dismissed fires after removal, even
     * when the overlay was hidden before its delay ran out.
     */
    interface IShowcaseListener {
        fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView?)
        fun onShowcaseDismissed(showcaseView: MaterialShowcaseView?)
    }

    private var target: View? = null
    private var secondTarget: View? = null
    private var tooltipTarget: View? = null
    private var tooltip: ShowcaseTooltip? = null
    private var roundMargins = false
    private var tooltipMargin = 0
    private var targetCornerRadius = 0
    private var rectangleShape = false
    private var dismissOnTouch = false
    private var dismissOnTargetTouch = true
    private var fadeAnimation = false
    private var maskColour = 0xB3000000.toInt()
    private var delay = 0L
    private var listener: IShowcaseListener? = null
    private var dismissed = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    init {
        // FrameLayout skips onDraw by default, and without this call the mask would never be
        // painted.
        setWillNotDraw(false)
    }

    /** The view's bounds in this view's coordinates; round margins leave room for the corners. */
    private fun rectOf(view: View): RectF {
        // Subtracting this view's window position from the target's gives the target in this
        // view's coordinates. For example, an overlay at (0,0) and a 50x40 target at (100,300)
        // give (100,300,150,340).
        val own = IntArray(2).also { getLocationInWindow(it) }
        val other = IntArray(2).also { view.getLocationInWindow(it) }
        val left = (other[0] - own[0]).toFloat()
        val top = (other[1] - own[1]).toFloat()
        val rect = RectF(left, top, left + view.width, top + view.height)
        // A negative inset grows the rect, so a corner radius of 20 widens each side by 6 px.
        if (roundMargins) (targetCornerRadius * 0.3f).let { rect.inset(-it, -it) }
        return rect
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        // Even-odd filling leaves each target shape as a hole in the full-size rectangle, so only
        // the area outside the targets gets the mask colour.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        listOfNotNull(target, secondTarget).map { rectOf(it) }.forEach {
            if (rectangleShape) {
                path.addRoundRect(it, targetCornerRadius.toFloat(), targetCornerRadius.toFloat(), Path.Direction.CW)
            } else {
                // The radius is half the longer side, so a 50x40 target gets a circle of radius 25
                // around its centre.
                path.addCircle(it.centerX(), it.centerY(), max(it.width(), it.height()) / 2f, Path.Direction.CW)
            }
        }
        paint.color = maskColour
        canvas.drawPath(path, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The anchor falls back to the main target; with neither, the tooltip is left where it is.
        // This runs after the children are measured, so the tooltip's size is known.
        val anchor = tooltipTarget ?: target ?: return
        tooltip?.place(rectOf(anchor), tooltipMargin, width, height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A touch on the target goes through to it (and dismisses, when set); the rest is masked.
        if (event.actionMasked == MotionEvent.ACTION_DOWN &&
            target?.let { rectOf(it).contains(event.x, event.y) } == true && dismissOnTargetTouch
        ) {
            // Returning false leaves ACTION_DOWN unconsumed, so the decor view passes it on to the
            // views beneath and the target itself receives the touch.
            hide()
            return false
        }
        // Outside that case, a finger lifted anywhere hides the overlay when dismissOnTouch is
        // set. Every event handled here is consumed, so the screen below stays unreachable.
        if (dismissOnTouch && event.actionMasked == MotionEvent.ACTION_UP) hide()
        return true
    }

    private fun show(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        tooltip?.attachTo(this)
        decor.postDelayed({
            if (dismissed) return@postDelayed
            decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (fadeAnimation) {
                alpha = 0f
                animate().alpha(1f)
            }
            listener?.onShowcaseDisplayed(this)
        }, delay)
    }

    fun hide() {
        if (dismissed) return
        dismissed = true
        val remove = Runnable {
            (parent as? ViewGroup)?.removeView(this)
            listener?.onShowcaseDismissed(this)
        }
        // The fade-out runs only while attached. Otherwise, as for an overlay hidden before its
        // delay, removal and the callback run at once.
        if (fadeAnimation && isAttachedToWindow) animate().alpha(0f).withEndAction(remove) else remove.run()
    }

    class Builder(activity: Activity?) {
        /**
         * A null activity throws here, when the Builder is made.
         */
        private val activity: Activity = activity!!
        private val showcase = MaterialShowcaseView(this.activity)

        fun setTarget(view: View) = apply { showcase.target = view }
        fun setSecondTarget(view: View) = apply { showcase.secondTarget = view }
        fun setTooltipTarget(view: View) = apply { showcase.tooltipTarget = view }
        fun setRoundMargins(roundMargins: Boolean) = apply { showcase.roundMargins = roundMargins }
        fun setTooltipMargin(margin: Int) = apply { showcase.tooltipMargin = margin }
        fun setTargetCornerRadius(radius: Int) = apply { showcase.targetCornerRadius = radius }
        fun withRectangleShape(rectangle: Boolean) = apply { showcase.rectangleShape = rectangle }
        fun setToolTip(tooltip: ShowcaseTooltip) = apply { showcase.tooltip = tooltip }
        fun setDismissOnTargetTouch(dismiss: Boolean) = apply { showcase.dismissOnTargetTouch = dismiss }
        fun setDismissOnTouch(dismiss: Boolean) = apply { showcase.dismissOnTouch = dismiss }
        fun useFadeAnimation() = apply { showcase.fadeAnimation = true }
        fun setMaskColour(colour: Int) = apply { showcase.maskColour = colour }
        fun setDelay(delayMillis: Int) = apply { showcase.delay = delayMillis.toLong() }
        fun setListener(listener: IShowcaseListener) = apply { showcase.listener = listener }

        fun show(): MaterialShowcaseView {
            showcase.show(activity)
            return showcase
        }
    }
}
