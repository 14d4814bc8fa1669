/*
 * Builds the tooltip bubble and positions it inside its overlay parent. attachTo must run first:
 * it creates both arrows, stacks up arrow, content and down arrow vertically, and adds the stack
 * to the parent, while place does nothing until then. On each placement the chosen side decides
 * which arrow shows, and the alignment sets the bubble's x, clamped to the parent. The arrow then
 * slides along the bubble to stay under the target's centre.
 */
package com.velmeria.android.utils.views.materialShowCase

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.velmeria.android.views.drawables.ArrowDrawable
import kotlin.math.max

/**
 * The bubble a MaterialShowcaseView shows next to its tooltip target: the custom view on a white
 * rounded background, with an arrow pointing at the target. Without a position it goes on the
 * side of the target with more room.
 */
class ShowcaseTooltip private constructor(private val context: Context) {

    enum class ALIGN { START, CENTER, END }

    enum class Position { TOP, BOTTOM }

    private var customView: View? = null
    private var align = ALIGN.CENTER
    private var position: Position? = null
    private var arrowSourceMargin = 0
    private var arrowTargetMargin = 0
    private var corner = 0
    private var arrowHeight = 0
    private var arrowWidth = 0
    private var layout: LinearLayout? = null
    private lateinit var upArrow: ImageView
    private lateinit var downArrow: ImageView

    companion object {
        fun build(context: Context) = ShowcaseTooltip(context)
    }

    fun customView(view: View) = apply { customView = view }
    fun align(align: ALIGN) = apply { this.align = align }
    fun position(position: Position) = apply { this.position = position }
    /** Smallest distance between the arrow and the bubble's side edges. */
    fun arrowSourceMargin(margin: Int) = apply { arrowSourceMargin = margin }
    /** Extra gap between the arrow tip and the target. */
    fun arrowTargetMargin(margin: Int) = apply { arrowTargetMargin = margin }
    fun corner(radius: Int) = apply { corner = radius }
    fun arrowHeight(height: Int) = apply { arrowHeight = height }
    fun arrowWidth(width: Int) = apply { arrowWidth = width }

    private fun arrow(gravity: Int) = ImageView(context).apply {
        setImageDrawable(ArrowDrawable(Color.WHITE, gravity))
        layoutParams = LinearLayout.LayoutParams(arrowWidth, arrowHeight)
    }

    internal fun attachTo(parent: ViewGroup) {
        // An arrow made with Gravity.BOTTOM points up, so it sits above the content for a bubble
        // below the target. The down arrow starts hidden.
        upArrow = arrow(Gravity.BOTTOM)
        downArrow = arrow(Gravity.TOP).apply { visibility = View.GONE }
        val content = FrameLayout(context).apply {
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = corner.toFloat() }
            addView(customView)
        }
        layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(upArrow)
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(downArrow)
        }
        parent.addView(layout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Places the bubble margin px away from target (in the parent's coordinates). */
    internal fun place(target: RectF, margin: Int, parentWidth: Int, parentHeight: Int) {
        val view = layout ?: return
        // An explicit position wins. Otherwise the bubble goes below when the room under the
        // target is at least the room above: in a parent 1000 high, a target from 300 to 340
        // leaves 660 below against 300 above, so the bubble goes below.
        val below = position == Position.BOTTOM || position == null && parentHeight - target.bottom >= target.top
        upArrow.visibility = if (below) View.VISIBLE else View.GONE
        downArrow.visibility = if (below) View.GONE else View.VISIBLE
        val width = view.measuredWidth
        val gap = margin + arrowTargetMargin
        // The result is clamped so the bubble stays inside the parent, and one wider than the
        // parent is pinned to 0. For example, CENTER with target centre 40 and width 200 gives 40
        // - 100 = -60, which becomes 0.
        val x = when (align) {
            ALIGN.START -> target.left
            ALIGN.CENTER -> target.centerX() - width / 2f
            ALIGN.END -> target.right - width
        }.coerceIn(0f, max(0, parentWidth - width).toFloat())
        view.x = x
        // The gap adds arrowTargetMargin to margin. Above the target, the bubble's bottom edge
        // ends gap px over the target's top.
        view.y = if (below) target.bottom + gap else target.top - gap - view.measuredHeight
        // This x is in the bubble's own coordinates: it centres the arrow on the target, then
        // keeps arrowSourceMargin from both edges. With x 0, target centre 40, arrow width 20,
        // margin 16 and width 200, 40 - 0 - 10 = 30 lies inside 16..164.
        val arrowX = (target.centerX() - x - arrowWidth / 2f)
            .coerceIn(arrowSourceMargin.toFloat(), max(arrowSourceMargin, width - arrowSourceMargin - arrowWidth).toFloat())
        upArrow.x = arrowX
        downArrow.x = arrowX
    }
}
