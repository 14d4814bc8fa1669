/*
 * Declares a single no-argument callback for reporting a failed Glide load.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface GlideExceptionCallback {
    fun onGlideLoadingFail()
}
