/*
 * A TextView that works as a dropdown spinner. It shows the chosen entry's value and, on tap,
 * opens a PopupWindow holding a ListView of key/value entries. init builds the list, its rounded
 * and shadowed containers and the popup once. setItems installs the adapter and the initial text,
 * and a finger lift toggles the popup between expand and collapse. expand asks the host listener
 * to scroll and for a bottom limit, waits, sizes the popup with calculatePopupWindowHeight and
 * shows it below the view. An item click writes selectedIndex, the text and the adapter's
 * selection, then closes the popup and notifies onItemSelectedListener.
 */
package com.velmeria.android.views.statesDropdownSpinner

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.PointF
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmeria.android.R
import com.velmeria.android.utils.views.RoundLinearLayout
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.views.TooltipUtils
import com.velmeria.android.views.drawables.BackgroundBuilder

import timber.log.Timber

/**
 * Every constructor funnels into init, so popupWindow and listView are always assigned before
 * onMeasure or onTouchEvent read them; adapter stays unset until setItems is called.
 */
class StatesDropdownSpinner : TextView {

    lateinit var popupWindow: PopupWindow

    /**
     * 点下时dropdown需要向下偏移量，默认dropdown无偏移，恰好与editText底部相接
     */
    private var verticalOffset: Int = 0

    /**
     * Limit reported by OnDropDownShowListener.maxBottom or set through setDropdownMaxHeight; a
     * value below 1 means no cap in calculatePopupWindowHeight.
     */
    private var popupWindowMaxHeight: Int = 0
    /**
     * Stays WRAP_CONTENT from init, since nothing else in this class assigns it.
     */
    private var popupWindowHeight: Int = 0

    var dropdownSizeObserver: DropdownSizeObserver? = null

    lateinit var listView: ListView

    /**
     * Colour reapplied to the text after each selection; it is captured from the default text
     * colour in init and updated by setTextColor.
     */
    private var mTextColor = 0

    private var cornerRadius: Float = 0.toFloat()

    private var dropDownStrokeColor: Int = 0
    private var dropDownShadowColor: Int = 0

    private var topRightCornerRadius: Float = 0.toFloat()
    private var topLeftCornerRadius: Float = 0.toFloat()
    private var bottomLeftCornerRadius: Float = 0.toFloat()
    private var bottomRightCornerRadius: Float = 0.toFloat()

    private var topPaddingDisabled: Boolean = false

    var onItemSelectedListener: OnItemSelectedListener? = null
    var onDropDownShowListener: OnDropDownShowListener? = null
    var onDropDownDismissListener: OnDropDownDismissListener? = null

    private var arrowDrawable: Int = 0
    /**
     * These shadow values feed both the container background and the popup width in onMeasure.
     */
    private val xShadowOffset = 10
    private val yShadowOffset = 10
    private val shadowRadius = 16
    private val strokeWidthDB = 1f

    lateinit var adapter: StatesDropDownAdapter

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyles: Int) : super(context, attrs, defStyles) {
        init(context, attrs)
    }

    /**
     * Attributes are read by index from the StatesDropdownSpinner styleable, and each index goes
     * to the field it is assigned to. The corner setup must come before the containers are built,
     * because they read the corner fields only once, here.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        popupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        mTextColor = textColors.defaultColor
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        isClickable = true


        val ta = context.obtainStyledAttributes(attrs, R.styleable.StatesDropdownSpinner)
        cornerRadius = ta.getDimension(1, 0f)
        topLeftCornerRadius = ta.getDimension(4, 0f)
        bottomLeftCornerRadius = ta.getDimension(3, 0f)
        topRightCornerRadius = ta.getDimension(6, 0f)
        bottomRightCornerRadius = ta.getDimension(5, 0f)

        verticalOffset = ta.getDimensionPixelSize(9, 0)

        topPaddingDisabled = ta.getBoolean(8, false)

        arrowDrawable = ta.getResourceId(0, R.drawable.ic_states_dropdown_indicator)
        dropDownStrokeColor = ta.getColor(2, ContextCompat.getColor(context, R.color.border_gray))
        dropDownShadowColor = ta.getColor(7, ContextCompat.getColor(context, R.color.shadow))
        ta.recycle()

        // A positive uniform cornerRadius overrides the four per-corner values that were just
        // read.
        if (cornerRadius > 0) {
            setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        }

        val arrowDrawable = ContextCompat.getDrawable(context, arrowDrawable)
        val drawables = compoundDrawables

        // Slot 2 of compoundDrawables is the right/end drawable, so the arrow replaces only that
        // slot and keeps the other three.
        drawables[2] = arrowDrawable

        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])

        listView = ListView(context)
        // The list takes whatever id the superclass constructor already applied to this view.
        listView.id = id
        listView.run {
            setDivider(null)
            setItemsCanFocus(true)
            setSelector(android.R.color.transparent)
            overScrollMode = ListView.OVER_SCROLL_NEVER
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

            // On a click, the index, adapter selection and text are updated before collapse. The
            // listener therefore sees the new state, and the popup is already dismissed when it
            // runs.
            onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    selectedIndex = position
                    val item = this@StatesDropdownSpinner.adapter[selectedIndex]
                    this@StatesDropdownSpinner.adapter.notifyItemSelected(selectedIndex)
                    setTextColor(mTextColor)
                    text = item.value
                    collapse()
                    if (this@StatesDropdownSpinner.onItemSelectedListener != null && this@StatesDropdownSpinner.onItemSelectedListener != null) {
                        this@StatesDropdownSpinner.onItemSelectedListener!!.onItemSelected(this@StatesDropdownSpinner, position, id, item)
                    }
                }
            }
        }

        // The list sits inside a RoundLinearLayout that clips to the per-corner radii. That is
        // then wrapped in a plain LinearLayout whose background draws the stroke and shadow around
        // it.
        val roundContainer = RoundLinearLayout(context)
        roundContainer.run {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setCornerRadii(topLeftCornerRadius, topRightCornerRadius, bottomLeftCornerRadius, bottomRightCornerRadius)
            addView(listView)
        }

        val container = LinearLayout(context)
        container.run {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            addView(roundContainer)
            background = BackgroundBuilder().setBackground(Color.TRANSPARENT)
                    .setTargetView(this)
                    .disableTopPadding(this@StatesDropdownSpinner.topPaddingDisabled)
                    .setCornerRadii(this@StatesDropdownSpinner.topLeftCornerRadius, this@StatesDropdownSpinner.topRightCornerRadius, this@StatesDropdownSpinner.bottomLeftCornerRadius, this@StatesDropdownSpinner.bottomRightCornerRadius)
                    .setStroke(UnitUtils.dip2px(context, strokeWidthDB), this@StatesDropdownSpinner.dropDownStrokeColor)
                    .setShadow(this@StatesDropdownSpinner.dropDownShadowColor, shadowRadius, xShadowOffset, yShadowOffset)
                    .buildDrawable()
        }

        // The popup is focusable and touchable outside, so touching outside dismisses it. The soft
        // input mode leaves the window unchanged when the keyboard appears. Clipping is off, so
        // the shadow may extend past the screen edges, and the null background leaves drawing to
        // the container.
        popupWindow = PopupWindow(context)
        popupWindow.run {
            contentView = container
            isOutsideTouchable = true
            isFocusable = true

            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            isClippingEnabled = false
            setBackgroundDrawable(null)


            // Fires on every dismissal, whether from collapse, expand's own reset, an outside
            // touch or a list click.
            setOnDismissListener {
                if (this@StatesDropdownSpinner.onDropDownDismissListener != null) {
                    this@StatesDropdownSpinner.onDropDownDismissListener!!.onDismiss()
                }
                Timber.e("dropdown dismissed!")
            }
        }
    }

    /**
     * The popup width is refreshed on every measure pass so it follows the view, with extra room
     * from half the shadow radius (16 / 2 = 8) and the x shadow offset (10).
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val halfSR = shadowRadius / 2
        popupWindow.width = View.MeasureSpec.getSize(widthMeasureSpec + halfSR + xShadowOffset)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Only ACTION_UP acts. If the popup is closed, the host may be asked to scroll, and expand
     * runs after 700 ms when the host reports the keyboard visible, otherwise with no delay. If
     * the popup is open, this closes it. The event is still passed to TextView either way.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (!popupWindow.isShowing) {
                // Last and first visible positions are -1 before the list has rows. A difference
                // under 3 (for example 0..2) means at most three rows were visible last time.
                if (listView.firstVisiblePosition != -1 && listView.lastVisiblePosition != -1 && listView.lastVisiblePosition - listView.firstVisiblePosition < 3) {
                    if (onDropDownShowListener != null) {
                        onDropDownShowListener!!.requestScroll()
                    }
                } else if (firstThreeItemsHeight > calculatePopupWindowHeight()) {
                    if (onDropDownShowListener != null) {
                        onDropDownShowListener!!.requestScroll()
                    }
                }

                Handler().postDelayed({
                    expand()
                }, (if (onDropDownShowListener != null && onDropDownShowListener!!.isKeyboardVisible()) 700 else 0).toLong())
            } else {
                collapse()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The new colour is stored so item clicks can restore it, and the list is refreshed once an
     * adapter exists.
     */
    override fun setTextColor(color: Int) {
        mTextColor = color
        if (this::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
        super.setTextColor(color)
    }

    /**
     * -1 means nothing is selected.
     */
    private var selectedIndex: Int = -1

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * Calls made before setItems, or with an index outside 0 until adapter.count, are ignored
     * without any change.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        if (this::adapter.isInitialized && selectedIndex >= 0 && selectedIndex < adapter.count) {
            adapter.notifyItemSelected(selectedIndex)
            this.selectedIndex = selectedIndex
            text = adapter[selectedIndex].value
        }
    }

    fun getSelectedItem(): Map.Entry<String, String>? {
        if (selectedIndex < 0 || selectedIndex >= adapter.count)
            return null
        return adapter.getItem(selectedIndex)
    }

    /**
     * The index is stored before the adapter is built so that setAdapterInternal can clamp it
     * against the new item count.
     */
    fun setItems(items: List<Map.Entry<String, String>>, selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        val adapter = StatesDropDownAdapter(context, items, selectedIndex)
        this.adapter = adapter
        setAdapterInternal(adapter)
    }

    /**
     * Only when an adapter replaces an earlier one is the popup height recomputed here; the first
     * adapter leaves sizing to expand.
     */
    fun setAdapterInternal(adapter: StatesDropDownAdapter) {
        val newSpinner = listView.adapter == null
        listView.adapter = adapter
        // An index past the end falls back to 0. With an empty list, 0 >= 0 also resets it, and
        // the text then becomes empty because there are no items.
        if (selectedIndex >= adapter.count) {
            selectedIndex = 0
        }
        text = if (selectedIndex != -1 && adapter.getItems().isNotEmpty()) {
            setTextColor(mTextColor)
            adapter.get(selectedIndex).value
        } else {
            ""
        }
        if (!newSpinner) {
            popupWindow.height = calculatePopupWindowHeight()
        }
    }

    val items: List<Map.Entry<String, String>>?
        get() = if (!this::adapter.isInitialized) null else adapter.getItems()

    // 强制展开时会用到
    val firstThreeItemsHeight: Int
        get() {
            if (!this::adapter.isInitialized) {
                return 0
            }
            if (adapter.count > 3) {
                var stub0Height = 0

                for (i in 0 until 3) {
                    val view = adapter.getView(i, null, listView)
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    stub0Height += view.measuredHeight
                }

                return stub0Height
            }

            return -1
        }

    /**
     * The popup is first dismissed so each expand starts closed. After the optional scroll
     * request, a 200 ms delay lets the host settle. maxBottom is then read again, because
     * scrolling can change it, before the height is set and the popup is shown verticalOffset
     * pixels below this view.
     */
    fun expand() {
        popupWindowMaxHeight = if (onDropDownShowListener != null)
            onDropDownShowListener!!.maxBottom
        else
            -1

        popupWindow.dismiss()

        if (this.canShowPopup()) {
            // Reports content height changes to dropdownSizeObserver while the popup is open;
            // collapse removes this listener again.
            popupWindow.contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

            if (listView.firstVisiblePosition != -1 && listView.lastVisiblePosition != -1 && listView.lastVisiblePosition - listView.firstVisiblePosition < 3) {
                if (onDropDownShowListener != null) {
                    onDropDownShowListener!!.requestScroll()
                }
            } else if (firstThreeItemsHeight > calculatePopupWindowHeight()) {
                if (onDropDownShowListener != null) {
                    onDropDownShowListener!!.requestScroll()
                }
            }

            val delay = 200
            Handler().postDelayed({
                popupWindowMaxHeight = if (onDropDownShowListener != null)
                    onDropDownShowListener!!.maxBottom
                else
                    -1

                popupWindow.height = calculatePopupWindowHeight()
                popupWindow.showAsDropDown(this, 0, verticalOffset, Gravity.BOTTOM)

                if (onDropDownShowListener != null) {
                    onDropDownShowListener!!.onShow()
                }
            }, delay.toLong())
        }
    }

    fun collapse() {
        popupWindow.contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        popupWindow.dismiss()
    }

    /**
     * Showing requires an Activity that is not finishing and a view that has been laid out, since
     * showAsDropDown anchors to this view's position.
     */
    private fun canShowPopup(): Boolean {
        val activity = activity
        return if (activity == null || activity.isFinishing) {
            false
        } else this.isLaidOut
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity; returns null when the chain ends
     * without one.
     */
    private val activity: Activity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                val baseContext = (context as ContextWrapper).baseContext
                context = baseContext
            }
            return null
        }

    /**
     * Applies at once to the popup, but the next expand overwrites popupWindowMaxHeight from the
     * listener when one is set.
     */
    fun setDropdownMaxHeight(maxHeight: Int) {
        this.popupWindowMaxHeight = maxHeight
        popupWindow.height = calculatePopupWindowHeight()
    }

    /**
     * Measures only row 0 and multiplies by the count. For example, 5 rows of 40 px give 200. With
     * a cap of 150 the result is 150 - (space_5dp + 20). With no cap (below 1), or a cap of at
     * least 200, the result is WRAP_CONTENT.
     */
    fun calculatePopupWindowHeight(): Int {
        if (!this::adapter.isInitialized) {
            return ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val adapterItem = adapter.getView(0, null, listView)
        adapterItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val itemHeight = adapterItem.measuredHeight

        // Compute all item's height (assume all itemHeight are same)
        val adapterCount = adapter.count * itemHeight
        // Without a max height, or when all items fit in it, use the set height or wrap content
        // Else cap the dropdown at the max height
        if (1 > popupWindowMaxHeight || adapterCount <= popupWindowMaxHeight) {

            if (popupWindowHeight == ViewGroup.LayoutParams.MATCH_PARENT || popupWindowHeight == ViewGroup.LayoutParams.WRAP_CONTENT || popupWindowHeight > adapterCount) {
                // A single row whose measured height is 0 yields 0 * 1 = 0, and that height of 0
                // is returned.
                return if (adapterCount == 0 && adapter.getItems().size == 1) {
                    itemHeight
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            return popupWindowHeight

        } else {
            return popupWindowMaxHeight - (resources.getDimensionPixelSize(R.dimen.space_5dp) + 20)
        }
    }

    /**
     * A single listener instance is shared across expand and collapse so that
     * removeOnGlobalLayoutListener can find the same object that was added.
     */
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            dropdownSizeObserver?.onDropdownHeightChanged(popupWindow.contentView.height)
        }
    }

    private fun calculateLocation(): PointF {
        val result = PointF()

        val rectInWindow = TooltipUtils.calculateRectInWindow(this)

        val rectCenter = PointF(rectInWindow.centerX(), rectInWindow.centerY())
        result.x = rectCenter.x - listView.width / 2f
        result.y = rectInWindow.bottom.toFloat()

        return result
    }


    /**
     * Only the stored radii change; the list container and background were built in init, so a
     * later call does not reshape an existing popup.
     */
    fun setCornerRadii(tlRadius: Float, trRadius: Float, blRadius: Float, brRadius: Float) {
        this.topLeftCornerRadius = tlRadius
        this.topRightCornerRadius = trRadius
        this.bottomLeftCornerRadius = blRadius
        this.bottomRightCornerRadius = brRadius
    }


    interface OnItemSelectedListener {
        fun onItemSelected(view: StatesDropdownSpinner, position: Int, id: Long, item: Map.Entry<String, String>)
    }

    interface OnDropDownDismissListener {
        fun onDismiss()
    }

    /**
     * maxBottom is read as the popup's height cap, isKeyboardVisible decides the 700 ms touch
     * delay, and requestScroll is asked for before showing when few rows were visible or when the
     * first three rows exceed the computed popup height.
     */
    interface OnDropDownShowListener {
        fun onShow()

        fun requestScroll()

        val maxBottom: Int

        fun isKeyboardVisible(): Boolean
    }

    interface DropdownSizeObserver {
        fun onDropdownHeightChanged(newHeight: Int)
    }

    /**
     * Reads the popup content's current laid-out height; a view reports 0 until it has gone
     * through layout.
     */
    fun getDropdownHeight(): Int {
        return popupWindow.contentView.height
    }
}
