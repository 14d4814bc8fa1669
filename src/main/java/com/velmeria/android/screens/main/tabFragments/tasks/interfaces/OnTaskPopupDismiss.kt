/*
 * Declares a single no-argument dismissal callback for implementers to handle.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface OnTaskPopupDismiss {
    fun onDismiss()
}
