/*
 * Callback that CustomNoScrollLinearLayoutManager invokes after each completed layout.
 */
package com.velmeria.android.utils.views

interface LayoutCompletedCallback {
    fun onLayoutCompleted()
}
