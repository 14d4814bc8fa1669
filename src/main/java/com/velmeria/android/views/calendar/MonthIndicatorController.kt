/*
 * Declares the ViewPager scroll callbacks through which a month header follows page swipes.
 */
package com.velmeria.android.views.calendar

interface MonthIndicatorController {
    fun onPageScrollStateChanged(state: Int)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
}
