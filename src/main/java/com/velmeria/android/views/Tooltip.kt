/*
 * Shows a popup bubble that holds a caller-supplied view next to an anchor view, with an arrow
 * image above and below the content. Construction builds a vertical LinearLayout of arrow, content
 * and arrow, and hands it to a PopupWindow. show() then places the popup at a first estimate. On
 * the content's first layout, updatePosition picks the side of the anchor with room, shrinks the
 * content when neither side fits, and shows the popup again at the corrected point. From then on,
 * global-layout listeners slide the visible arrow under the anchor's center, and dismissal removes
 * the listeners added to the content and the anchor.
 */
package com.velmeria.android.views

import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import com.velmeria.android.utils.show
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.views.drawables.ArrowDrawable
import kotlin.math.abs

class Tooltip(private val builder: Builder) {
    lateinit var contentView: LinearLayout

    private val isCancelable = builder.isCancelable

    private val isDismissOnClick = builder.isDismissOnClick

    private val margin = builder.margin

    private val topLimit: Float

    private val bottomLimit: Float

    private val arrowHeight = builder.arrowHeight

    /**
     * Starts as the builder's value. updatePosition overwrites it with TOP (bubble above the
     * anchor) or BOTTOM (bubble below), and calculateLocation and both arrow listeners read it.
     */
    private var gravity = builder.gravity

    internal val anchorView = builder.anchorView

    val popupWindow: PopupWindow = PopupWindow(builder.context)

    private lateinit var ivBottomArrow: ImageView
    private lateinit var ivTopArrow: ImageView

    companion object {

        /**
         * Delay in milliseconds, passed to postDelayed, between resizing the popup and showing it
         * again.
         */
        const val PREDRAW_DELAY = 50L

    }

    /**
     * Runs on every global layout of the content until dismissal and adds both arrow listeners
     * again. Each of those removes itself on its first call, so each layout pass repositions each
     * arrow once.
     */
    private val locationLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            contentView.viewTreeObserver.addOnGlobalLayoutListener(bottomArrowLayoutListener)
            contentView.viewTreeObserver.addOnGlobalLayoutListener(topArrowLayoutListener)
        }

    /**
     * Moves child 0, the arrow above the content, horizontally under the anchor's center. It takes
     * both screen rectangles fresh, because the popup may have moved since the last pass.
     */
    private val bottomArrowLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val anchorRect = TooltipUtils.calculateRectOnScreen(anchorView)
            var contentRect = TooltipUtils.calculateRectOnScreen(contentView)

            // Converts the anchor's center to the bubble's own x. For example, with an anchor
            // center at 500, a bubble left edge at 300 and a 20 px arrow, this gives 500 - 300 -
            // 10 = 190.
            val bottomArrowX = anchorRect.centerX() - (contentRect.centerX() - contentRect.width() / 2f) - (ivBottomArrow.width / 2f)
            val bottomArrowY = ivBottomArrow.top.toFloat()

            // Minimum inset from either side of the bubble. With a left padding of 10 px and 2 dp
            // equal to 4 px, the arrow stays between 14 and width - arrowWidth - 14.
            val xArrowTouch = contentView.paddingLeft + UnitUtils.dpToPx(2.0f)

            var xArrow = bottomArrowX
            // Nudges the arrow one pixel up when the bubble is above the anchor and one pixel down
            // otherwise. It uses the same rule for both arrows.
            val yArrow = bottomArrowY + if (gravity == Gravity.TOP) -1 else 1

            // Keep the arrow inside the bubble, clear of its rounded edges
            if (xArrow <= xArrowTouch) xArrow = xArrowTouch.toFloat() else if (xArrow + ivBottomArrow.width + xArrowTouch > contentRect.width()) {
                // Right-side clamp. With width 864, a 20 px arrow and an inset of 14, the arrow's
                // x is capped at 830.
                xArrow = contentRect.width() - ivBottomArrow.width - xArrowTouch.toFloat()
            }

            ivBottomArrow.x = xArrow
            ivBottomArrow.y = yArrow
        }
    }

    /**
     * Same placement as the listener above, but it moves child 2, the arrow below the content.
     */
    private val topArrowLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val anchorRect = TooltipUtils.calculateRectOnScreen(anchorView)
            var contentRect = TooltipUtils.calculateRectOnScreen(contentView)

            val bottomArrowX = anchorRect.centerX() - (contentRect.centerX() - contentRect.width() / 2f) - (ivTopArrow.width / 2f)
            val bottomArrowY = ivTopArrow.top.toFloat()

            val xArrowTouch = contentView.paddingLeft + UnitUtils.dpToPx(2.0f)

            var xArrow = bottomArrowX
            val yArrow = bottomArrowY + if (gravity == Gravity.TOP) -1 else 1

            // Keep the arrow inside the bubble, clear of its rounded edges
            if (xArrow <= xArrowTouch) xArrow = xArrowTouch.toFloat() else if (xArrow + ivTopArrow.width + xArrowTouch > contentRect.width()) {
                xArrow = contentRect.width() - ivTopArrow.width - xArrowTouch.toFloat()
            }

            ivTopArrow.x = xArrow
            ivTopArrow.y = yArrow
        }
    }

    /**
     * Dismisses the tooltip when the anchor leaves its window, so the popup is not left pointing
     * at a detached view.
     */
    private val onAttachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                dismiss()
            }
        }

    /**
     * Attached only when the tooltip is cancelable or dismisses on click. ACTION_OUTSIDE reaches
     * it only because the popup is made outside-touchable in the same cancelable case.
     */
    private val mTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // When both flags are set, a touch outside is handled by the first branch before the
            // click check.
            if (isCancelable && event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                return true
            } else if (isDismissOnClick && event.action == MotionEvent.ACTION_UP) {
                dismiss()
                return true
            }
            // Consuming ACTION_DOWN is what lets the view go on to receive the matching ACTION_UP
            // that dismisses it. Otherwise it returns false.
            return isDismissOnClick && event.action == MotionEvent.ACTION_DOWN
        }
    }


    // Places the tooltip above or below the anchor, shrinking it to the free space when it fits on neither side
    private fun updatePosition() {
        var pwWidth: Int
        var pwHeight: Int

        // heightTop is the space between the anchor's top and topLimit, and heightBottom is the
        // space between its bottom and bottomLimit. Both are in window coordinates.
        val heightTop = abs(TooltipUtils.calculateRectInWindow(anchorView).top - topLimit)
        val heightBottom = abs(TooltipUtils.calculateRectInWindow(anchorView).bottom - bottomLimit)

        when {
            // Showing the bubble below the anchor is tried first, and above only when below is too
            // short. Neither check includes the arrow height or the margin.
            contentView.height <= heightBottom -> {
                gravity = Gravity.BOTTOM
                showTopArrow()
                pwWidth = popupWindow.width
                pwHeight = popupWindow.height
            }
            abs(contentView.height) <= heightTop -> {
                gravity = Gravity.TOP
                showBottomArrow()
                pwWidth = popupWindow.width
                pwHeight = popupWindow.height
            }
            // Neither side fits, so the larger side wins. For example, with limits 0 and 2000, an
            // anchor spanning 300 to 400 and content 1700 tall, heightTop is 300 and heightBottom
            // is 1600. The next branch is then taken, with height 1600 - margin.
            heightTop - heightBottom > 0f -> {
                gravity = Gravity.TOP
                showBottomArrow()

                // Child 1 is the caller's content view. Only that child is capped, leaving room
                // for the arrow and the margin inside the popup height set below.
                val childContentView = contentView.getChildAt(1)
                val params = childContentView.layoutParams

                params.height = abs(TooltipUtils.calculateRectInWindow(anchorView).top - topLimit).toInt() - arrowHeight.toInt() - margin.toInt()
                childContentView.layoutParams = params

                contentView.requestLayout()

                pwWidth = popupWindow.width
                pwHeight = abs(TooltipUtils.calculateRectInWindow(anchorView).top - topLimit).toInt() - margin.toInt()
            }
            // Here the outer layout itself is capped instead of the inner content.
            heightTop - heightBottom <= 0f -> {
                gravity = Gravity.BOTTOM
                showTopArrow()

                val params = contentView.layoutParams

                params.height = abs(TooltipUtils.calculateRectInWindow(anchorView).bottom - bottomLimit).toInt() - margin.toInt()
                contentView.layoutParams = params

                contentView.requestLayout()

                pwWidth = popupWindow.width
                pwHeight = abs(TooltipUtils.calculateRectInWindow(anchorView).bottom - bottomLimit).toInt() - margin.toInt()
            }
            else -> {
                gravity = Gravity.BOTTOM
                showTopArrow()
                pwWidth = popupWindow.width
                pwHeight = popupWindow.height
            }
        }

        // Runs once, just before the content's next draw, so that calculateLocation sees the
        // resized content's width and height.
        OneShotPreDrawListener.add(contentView, Runnable {
            val location = calculateLocation()

            popupWindow.update(location.x.toInt(), location.y.toInt(), pwWidth, pwHeight)

            // Re-show the popup once the new size has been applied
            contentView.postDelayed({
                with (popupWindow) {
                    // Dismissing fires the popup's dismiss listener, which removes the layout and
                    // attach listeners. They are added again right after showAtLocation, and this
                    // order must be kept.
                    dismiss()
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, location.x.toInt(), location.y.toInt())
                }
                contentView.viewTreeObserver.addOnGlobalLayoutListener(locationLayoutListener)
                anchorView.addOnAttachStateChangeListener(onAttachStateChangeListener)
                contentView.show()
            }, PREDRAW_DELAY)
        })
    }


    init {
        // Without explicit limits, the usable space runs from the window's top edge down to the
        // window height.
        topLimit = builder.topLimit ?: 0f
        bottomLimit = builder.bottomLimit ?: TooltipUtils.getWindowHeight(builder.context).toFloat()

        with (popupWindow) {
            setBackgroundDrawable(null)
            // The popup takes 80 % of the display width, so a 1080 px display gives 864 px.
            width = (builder.context.resources.displayMetrics.widthPixels * 0.8).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigns the popup's content, and as a side effect also sets this class's contentView
            // field.
            contentView = this@Tooltip.createContentView()
            // Focus and outside touches are enabled only for cancelable tooltips, which lets the
            // touch listener's ACTION_OUTSIDE branch fire.
            isFocusable = this@Tooltip.isCancelable
            isOutsideTouchable = this@Tooltip.isCancelable
            softInputMode = 48

            // Any dismissal, whether through touch, detach or dismiss(), unhooks both listeners.
            // The nested dismiss call comes back to an already closing popup.
            setOnDismissListener {
                this@Tooltip.contentView.viewTreeObserver.removeOnGlobalLayoutListener(locationLayoutListener)
                this@Tooltip.anchorView.removeOnAttachStateChangeListener(onAttachStateChangeListener)
                this@Tooltip.dismiss()
            }

            inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
        }

        with (contentView) {
            // A freshly built layout is normally not laid out yet, so positioning waits for the
            // first layout change. That change happens once show() has displayed the popup.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                visibility = View.INVISIBLE
                updatePosition()
            } else
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on its first call, so the content is hidden and repositioned
                        // only after its first layout.
                        this@with.removeOnLayoutChangeListener(this)
                        this@Tooltip.contentView.visibility = View.INVISIBLE
                        this@Tooltip.updatePosition()
                    }
                })
        }
    }

    /**
     * Must build the arrows before adding them. The child order (arrow, content, arrow) is what
     * getChildAt(0), (1) and (2) elsewhere rely on.
     */
    fun createContentView(): View {
        initArrowImages()
        val root = this.getDynamicContent()

        contentView = LinearLayout(builder.context)
        with (contentView) {
            // Match the parent's width and wrap the content's height.
            layoutParams = ViewGroup.LayoutParams(-1, -2)
            orientation = LinearLayout.VERTICAL
            val padding = UnitUtils.dpToPx(5f)
            setPadding(
                padding.toInt(),
                0,
                padding.toInt(),
                0
            )
            addView(ivBottomArrow)
            addView(root)
            addView(ivTopArrow)

            if (builder.isCancelable || builder.isDismissOnClick) {
                setOnTouchListener(mTouchListener)
            }
        }
        return contentView
    }

    private fun initArrowImages() {
        ivBottomArrow = ImageView(builder.context)
        ivBottomArrow.setImageDrawable(
            ArrowDrawable(
                builder.backgroundColor,
                Gravity.BOTTOM
            )
        )
        ivTopArrow = ImageView(builder.context)
        ivTopArrow.setImageDrawable(
            ArrowDrawable(
                builder.backgroundColor,
                Gravity.TOP
            )
        )

        // One params object is shared by both arrows. Only the arrow added first starts visible.
        val params = LinearLayout.LayoutParams(
            builder.arrowWidth.toInt(),
            builder.arrowHeight.toInt(),
            0f
        )

        params.gravity = Gravity.CENTER

        ivBottomArrow.layoutParams = params
        ivTopArrow.layoutParams = params
        ivTopArrow.visibility = View.GONE
    }

    private fun getDynamicContent(): View {
        val contentView = this.builder.contentView
        // Throws IllegalArgumentException when the builder has no content view. The builder's view
        // has its layout params and background replaced.
        require(contentView != null)

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0.0f
        )
        params.gravity = Gravity.CENTER

        contentView.layoutParams = params
        contentView.background = getBackgroundDrawable()

        return contentView
    }

    /**
     * Rounded rectangle in the builder's background color, the same color passed to both arrow
     * drawables.
     */
    private fun getBackgroundDrawable(): GradientDrawable {
        val drawable = GradientDrawable()

        drawable.setColor(builder.backgroundColor)
        drawable.cornerRadius = builder.cornerRadius

        return drawable
    }

    /**
     * Listeners are added before the popup appears. The showing is posted so it runs after the
     * anchor's current layout work.
     */
    fun show() {
        this.contentView.viewTreeObserver.addOnGlobalLayoutListener(locationLayoutListener)
        this.anchorView.addOnAttachStateChangeListener(onAttachStateChangeListener)

        this.anchorView.post(Runnable {
            // Before the content's first layout, its width and height are 0. The first placement
            // is therefore an estimate that updatePosition later corrects.
            val location = this@Tooltip.calculateLocation()

            this@Tooltip.popupWindow.showAtLocation(
                this@Tooltip.anchorView,
                Gravity.NO_GRAVITY,
                location.x.toInt(),
                location.y.toInt()
            )
        })
    }

    /**
     * Only closes the popup. The listener cleanup happens in the popup's dismiss listener.
     */
    fun dismiss() = this.popupWindow.dismiss()

    /**
     * Used when the bubble is below the anchor: shows child 0, above the content, and hides child
     * 2.
     */
    fun showTopArrow() {
        this@Tooltip.contentView.getChildAt(0).visibility = View.VISIBLE
        this@Tooltip.contentView.getChildAt(2).visibility = View.GONE
    }

    /**
     * Used when the bubble is above the anchor: hides child 0 and shows child 2, below the
     * content.
     */
    fun showBottomArrow() {
        this@Tooltip.contentView.getChildAt(0).visibility = View.GONE
        this@Tooltip.contentView.getChildAt(2).visibility = View.VISIBLE
    }

    internal fun calculateLocation(): PointF {
        val location = PointF()

        val anchorRect = TooltipUtils.calculateRectInWindow(this.anchorView)
        val anchorRectF = PointF(anchorRect.centerX(), anchorRect.centerY())

        // Any gravity other than TOP or BOTTOM leaves the location at (0, 0).
        when (this.gravity) {
            Gravity.TOP -> {
                // Centers the bubble horizontally on the anchor. With an anchor center of 540 and
                // a width of 864, x is 108.
                location.x = anchorRectF.x - this.contentView.width / 2F
                // Places the bubble's bottom edge a margin above the anchor's top. The BOTTOM case
                // below places its top edge a margin below the anchor's bottom.
                location.y = anchorRect.top - this.contentView.height - this.margin
            }

            Gravity.BOTTOM -> {
                location.x = anchorRectF.x - this.contentView.width / 2F
                location.y = anchorRect.bottom + this.margin
            }
        }
        return location
    }

}
