/*
 * Lets a caller toggle a loader, show errors by resource id or text, and close the dialog.
 */
package com.velmeria.android.screens.main.tabFragments.tasks.interfaces

interface RescheduleDialogController {
    fun showLoader()
    fun hideLoader()
    fun showErrorMessage(stringId: Int)
    fun showErrorMessage(error: String)
    fun closeDialog()
}
