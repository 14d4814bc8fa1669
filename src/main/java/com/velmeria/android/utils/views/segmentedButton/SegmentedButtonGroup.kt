package com.velmeria.android.utils.views.segmentedButton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.velmeria.android.R
import kotlin.math.abs

/**
 * A row of buttons (its children) of which one is selected. Lifting the finger, after a tap or
 * a slide along the row, selects the child under it; nothing changes while it is not clickable.
 * A horizontal slide is taken from the children, so the group's own touch listener sees it.
 * app:sbg_position is the child selected at first.
 */
class SegmentedButtonGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var position = context.obtainStyledAttributes(attrs, R.styleable.SegmentedButtonGroup).run {
        getInt(R.styleable.SegmentedButtonGroup_sbg_position, 0).also { recycle() }
    }
        private set
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    init {
        isClickable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        select(position)
    }

    private fun select(index: Int) {
        position = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
        return ev.actionMasked == MotionEvent.ACTION_MOVE && abs(ev.x - downX) > touchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP && isClickable && childCount > 0) {
            var index = childCount - 1
            while (index > 0 && ev.x < getChildAt(index).left) index--
            select(index)
        }
        return super.dispatchTouchEvent(ev)
    }
}
