/*
 * Two callbacks, one to show a dialog and one after it is shown.
 */
package com.velmeria.android.data.domain.listeners

interface TaskDialogShow {

	fun onShowDialog()

	fun onDialogShown()
}
