/*
 * Declares one no-argument callback method, noTutorialCallback, for implementers to handle.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface NoTutorialScheduled {
    fun noTutorialCallback()
}
