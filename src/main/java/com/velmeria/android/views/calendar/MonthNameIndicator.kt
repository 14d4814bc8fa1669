/*
 * Shows the title of the current ViewPager page and, while a swipe is under way, fades and shrinks
 * it as the next page's title slides in from the right. The constructor inflates a layout with two
 * title containers, then applies text colour, pixel text size and an optional font from styled
 * attributes to both text views. It does not listen to the pager itself: after attachToViewPager,
 * the owner must forward the pager's scroll callbacks to onPageScrollStateChanged and
 * onPageScrolled. Cached page indexes make it read titles from the adapter again only when the
 * page under a text view changes.
 */
package com.velmeria.android.views.calendar

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.velmeria.android.R
import com.velmeria.android.utils.views.UnitUtils

class MonthNameIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var pageScrollDelta: Int? = null
    private var viewPager: ViewPager? = null
    /**
     * Page index whose title tvTitle currently shows; -1 forces the next update to read the title
     * again.
     */
    private var curPageTitleIndex = -1
    private var nextPageTitleIndex = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.view_actionbar_viewpager_header, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.MonthNameIndicator)
        val hasFont = a.hasValue(R.styleable.MonthNameIndicator_actionBar_menu_text_font)
        val fontColor = a.getColor(
            R.styleable.MonthNameIndicator_actionBar_menu_text_color,
            ContextCompat.getColor(context, R.color.blackLight)
        )
        val textSize = a.getDimensionPixelSize(
            R.styleable.MonthNameIndicator_actionBar_menu_text_size,
            UnitUtils.dip2px(context, 16f)
        )
        findViewById<TextView>(R.id.tvTitle).setTextColor(fontColor)
        findViewById<TextView>(R.id.tvNextTitle).setTextColor(fontColor)
        findViewById<TextView>(R.id.tvTitle).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSize.toFloat()
        )
        findViewById<TextView>(R.id.tvNextTitle).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSize.toFloat()
        )
        if (hasFont) {
            var font: Typeface
            // Fonts can be read from attributes directly only from API 26; older versions first
            // try a font resource id and otherwise treat the value as a font family name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                font = Typeface.create(
                    a.getFont(R.styleable.MonthNameIndicator_actionBar_menu_text_font),
                    Typeface.NORMAL
                )
            } else {
                val fontResId =
                    a.getResourceId(R.styleable.MonthNameIndicator_actionBar_menu_text_font, 0)
                if (fontResId > 0) {
                    val targetFont = ResourcesCompat.getFont(context, fontResId)
                    font = Typeface.create(targetFont, Typeface.NORMAL)
                } else {
                    val fontName =
                        a.getString(R.styleable.MonthNameIndicator_actionBar_menu_text_font)
                    font = Typeface.create(fontName, Typeface.NORMAL)
                }
            }
            findViewById<TextView>(R.id.tvTitle).typeface = font
            findViewById<TextView>(R.id.tvNextTitle).typeface = font
        }
        a.recycle()
        // A tap on the title is passed on to this view, so a click listener set on the indicator
        // fires.
        findViewById<LinearLayout>(R.id.titleContainer).setOnClickListener {
            performClick()
        }
    }

    fun attachToViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        update()
    }

    fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> {
                pageScrollDelta = 0
            }
            ViewPager.SCROLL_STATE_IDLE -> {
                // Once the swipe settles, the next title is hidden and both cached indexes are
                // cleared, so the following scroll reloads both titles.
                findViewById<LinearLayout>(R.id.nextTitleContainer).visibility = View.GONE
                curPageTitleIndex = -1
                nextPageTitleIndex = -1
            }
        }
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // positionOffset runs from 0 to 1, so alpha and scale drop from 1 to 0.4. At offset 0.25
        // the factor is 1 - 0.15 = 0.85.
        findViewById<LinearLayout>(R.id.titleContainer).alpha = 1f + positionOffset * -0.6f
        findViewById<LinearLayout>(R.id.titleContainer).scaleX = 1f + positionOffset * -0.6f
        findViewById<LinearLayout>(R.id.titleContainer).scaleY = 1f + positionOffset * -0.6f
        // Near the end of a swipe (offset 0.9 or more) the main title switches to the incoming
        // page. Its translationX is -offset times the width, moving it left: -0.25 * width at
        // offset 0.25.
        updateTitles(
            if (positionOffset < 0.9f) position else position + 1,
            positionOffset * -1
        )
        // The next title starts one full width to the right and reaches 0 at offset 1. At offset
        // 0.25 it sits at 0.75 * width with alpha 1 - 0.45 = 0.55.
        updateNextTitles(position + 1, 1f - positionOffset)
        findViewById<LinearLayout>(R.id.nextTitleContainer).visibility = View.VISIBLE

    }

    fun update() {
        val pager = viewPager ?: return
        // Nothing is shown until a pager is attached and has a non-negative current item; offset 0
        // puts the title back in place.
        if (pager.currentItem < 0) return
        updateTitles(pager.currentItem, 0f)
    }

    private fun updateTitles(position: Int, offset: Float) {
        val pager = viewPager ?: return
        if (curPageTitleIndex != position) {
            // With no adapter, or no title for that position, the text is set to null; otherwise
            // only the first piece of the split title is shown.
            val pageTitle = pager.adapter?.getPageTitle(position)
                ?.split(*charArrayOf(), limit = 2)
            findViewById<TextView>(R.id.tvTitle).text = pageTitle?.first()
            curPageTitleIndex = position
        }
        // The offset is a fraction of this view's width, so before layout, while width is 0, the
        // title does not move.
        findViewById<LinearLayout>(R.id.titleContainer).translationX = width * offset

    }

    private fun updateNextTitles(position: Int, offset: Float) {
        val pager = viewPager ?: return
        if (nextPageTitleIndex != position) {
            val pageTitle = pager.adapter?.getPageTitle(position)
                ?.split(*charArrayOf(), limit = 2)
            findViewById<TextView>(R.id.tvNextTitle).text = pageTitle?.first()
            nextPageTitleIndex = position
        }
        findViewById<LinearLayout>(R.id.nextTitleContainer).translationX = width * offset
        // The factor is 1 - 0.6 * offset: at offset 1, when the next title is fully off to the
        // right, it is drawn at 0.4, and at offset 0 it is full size.
        findViewById<LinearLayout>(R.id.nextTitleContainer).alpha = 1f + offset * -0.6f
        findViewById<LinearLayout>(R.id.nextTitleContainer).scaleX = 1f + offset * -0.6f
        findViewById<LinearLayout>(R.id.nextTitleContainer).scaleY = 1f + offset * -0.6f
    }
}
