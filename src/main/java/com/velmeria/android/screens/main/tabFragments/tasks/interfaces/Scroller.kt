/*
 * Declares controls to enable or disable scrolling and to scroll to a position.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface Scroller {
    fun enableScroll()
    fun disableScroll()
    fun scroll(position: Int)
}
