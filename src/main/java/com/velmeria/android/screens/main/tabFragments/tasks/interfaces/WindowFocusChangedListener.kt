/*
 * Declares one callback that receives whether the window currently has focus.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface WindowFocusChangedListener {
    fun onWindowFocusChanged(hasFocus: Boolean)
}
