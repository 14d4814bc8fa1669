/*
 * Callback with no arguments, invoked when a modal is dismissed.
 */
package com.velmeria.android.screens.main.interfaces

interface ModalDismissListener {
    fun onDismiss()
}
