/*
 * A single-child ViewGroup that paints a blurred, offset rounded rectangle behind its first child.
 * init reads the attributes once: color, blur, offsets, corner radius, a horizontal inset
 * (margins) and a vertical offset (deltaLength). onMeasure sizes the child inside those insets,
 * and onLayout positions it. dispatchDraw then takes the shadow shape from the child's laid-out
 * bounds, so it depends on layout having run first.
 */
package com.velmeria.android.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.velmeria.android.R

class ShadowLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ViewGroup(context, attrs, defStyleAttr) {
    var shadowRadius = 0f
    var dx = 0f
    var dy = 0f
    var shadowColor = 0
    private var cornerRadius = 0f



    private var deltaLength = 0f



    private var drawShadow = false

    var margins = 0

    /**
     * Rebuilt on each dispatchDraw from the current fields, so new shadowColor, shadowRadius, dx
     * or dy values show on the next draw.
     */
    lateinit var shadowPaint: Paint

    var booelanVal : Boolean = false


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Attributes are read by index from the ShadowLayout styleable; every dimension defaults
        // to 0, the color to red and the shadow flag to true.
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        shadowColor = typeArray.getColor(
            3,
            Color.RED
        )
        typeArray.getColor(
            0,
            Color.BLACK
        )
        shadowRadius = typeArray.getDimension(
            4,
            0f
        )
        deltaLength = typeArray.getDimension(
            2,
            0f
        )
        cornerRadius = typeArray.getDimension(
            1,
            0f
        )
        dx = typeArray.getDimension(
            5,
            0f
        )
        dy = typeArray.getDimension(
            6,
            0f
        )
        drawShadow = typeArray.getBoolean(
            7,
            true
        )
        margins = typeArray.getDimension(
            8,
            0f
        ).toInt()
        typeArray.recycle()

        shadowPaint = Paint()
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.isAntiAlias = true
        shadowPaint.color = shadowColor
        // The blur radius is half the attribute value, e.g. shadowRadius 20 gives a 10px blur,
        // offset by dx and dy.
        shadowPaint.setShadowLayer(shadowRadius / 2, dx, dy, shadowColor)
        // A software layer is used because hardware-accelerated canvases on older Android versions
        // do not draw shadow layers on shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint)
    }


    override fun dispatchDraw(canvas: Canvas) {

        shadowPaint = Paint()
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.isAntiAlias = true
        shadowPaint.color = shadowColor
        shadowPaint.setShadowLayer(shadowRadius /2, dx, dy, shadowColor)

        setLayerType(View.LAYER_TYPE_SOFTWARE, shadowPaint)
        if (drawShadow) {
            if (layerType != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            // The shadow shape is the first child's laid-out rectangle with cornerRadius corners;
            // getChildAt(0) returns null when there is no child, so a child is required.
            val child = getChildAt(0)
            val left = child.left
            val top = child.top
            val right = child.right
            val bottom = child.bottom
            val r = cornerRadius

            canvas.drawRoundRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                r,
                r,
                shadowPaint
            )
        }
        // Children draw after the shadow, so an opaque child covers the filled rectangle and only
        // the blurred, offset edge stays visible.
        super.dispatchDraw(canvas)
    }

    /**
     * 显示或隐藏阴影
     */
    fun setDrawShadow(drawShadow: Boolean) {
        booelanVal = !booelanVal
        // An unchanged value returns early without a redraw; postInvalidate can be called from any
        // thread.
        if (this.drawShadow == drawShadow) {
            return
        }
        this.drawShadow = drawShadow
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize = measuredWidth
        var heightSize = measuredHeight
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val child = getChildAt(0)
        val params = child.layoutParams as MarginLayoutParams
        val childMarginLeft = margins
        val childMarginTop = 0
        // Vertical room kept beside the child is the larger of deltaLength and the child's top
        // margin, plus one, truncated; e.g. deltaLength 8 and topMargin 0 give 9.
        val extraHeight = (Math.max(deltaLength, params.topMargin.toFloat()) + 1).toInt()


        // makeMeasureSpec调用前需要计算出EXACTLY的SPEC
        var childWidthMode = MeasureSpec.EXACTLY
        var childHeightMode = MeasureSpec.EXACTLY
        val childWidthSize: Int
        val childHeightSize: Int

        // 如果父容器大小已确定，那么ShadowLayout的Child大小也确定，否则为父容器剩下的大小
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            childWidthSize = MeasureSpec.getSize(widthMeasureSpec)
            childWidthMode = MeasureSpec.UNSPECIFIED
        } else {
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                // The inset is removed from both sides; e.g. width 500 and margins 10 give the
                // child exactly 480.
                childWidthSize = widthSize - childMarginLeft - margins
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == params.width) {
                childWidthSize = widthSize - childMarginLeft - margins
                childWidthMode = MeasureSpec.AT_MOST
            } else {
                childWidthSize = params.width
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            childHeightSize = MeasureSpec.getSize(heightMeasureSpec)
            childHeightMode = MeasureSpec.UNSPECIFIED
        } else {
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // childMarginTop is 0, so this is the measured height minus extraHeight; e.g. 200
                // minus 9 gives 191.
                childHeightSize = heightSize + childMarginTop - extraHeight
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == params.height) {
                childHeightSize = heightSize + childMarginTop - extraHeight
                childHeightMode = MeasureSpec.AT_MOST
            } else {
                childHeightSize = params.height
            }
        }

        // 对Child进行测量
        measureChild(
            child, MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode), MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode)
        )

        val newWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val newHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        // When the parent only caps the size, the layout wraps the child plus its insets; e.g. a
        // child 191 high plus 9 gives 200, and a child 480 wide plus 20 gives 500.
        if (newHeightMode == MeasureSpec.AT_MOST) {
            heightSize = child.measuredHeight + childMarginTop + extraHeight
        }
        if (newWidthMode == MeasureSpec.AT_MOST) {
            widthSize = child.measuredWidth + childMarginLeft + margins
        }
        if (widthSize < child.measuredWidth) {
            widthSize = child.measuredWidth
        }
        // If the height is still below the child's, it becomes the child height plus deltaLength,
        // e.g. 120 plus 8 gives 128.
        if (heightSize < child.measuredHeight) {
            heightSize = (child.measuredHeight + deltaLength).toInt()
        }
        if (heightSize != measuredHeight || widthSize != measuredWidth) {
            setMeasuredDimension(widthSize, heightSize)
        }
    }

    /**
     * Default and converted params use the nested MarginLayoutParams subclass, which the cast in
     * onMeasure relies on.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return LayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // The child is centered horizontally, and its top is shifted down by half of deltaLength.
        // For example, width 300, child 280x80, height 100 and deltaLength 8 give left 10, top 14,
        // right 290 and bottom 100. The bottom is the layout's own height, not top plus the
        // child's measured height.
        val child = getChildAt(0)
        val width = measuredWidth
        val height = measuredHeight
        val childWidth = child.measuredWidth
        val childHeight = child.measuredHeight

        // 水平居中，顶部按deltaLength下移
        child.layout((width - childWidth) / 2, (height - childHeight + deltaLength.toInt()) / 2, (width + childWidth) / 2, height)
    }

    /**
     * Margin-aware params let children declare margins in XML; besides width and height, onMeasure
     * reads only topMargin from them.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        constructor(c: Context, attrs: AttributeSet) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
