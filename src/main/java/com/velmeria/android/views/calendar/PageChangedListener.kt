/*
 * Callbacks for page scrolling, page selection and current-item changes.
 */
package com.velmeria.android.views.calendar

interface PageChangedListener {
    fun onPageScrolled(scrollX: Int, scrollY: Int)

    fun onPageSelected(position: Int)

    fun onPageScrollChanged(currentItem: Int)
}
