/*
 * Declares two callbacks that take integer offsets, vertical dy and horizontal dx.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface OffsetListener {
    fun setOffsetTopAndBottom(dy: Int)

    fun setOffsetLeftAndRight(dx: Int)
}
