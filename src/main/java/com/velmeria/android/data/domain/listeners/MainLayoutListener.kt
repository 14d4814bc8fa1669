/*
 * Lets a caller get the tab layout's top coordinate, show a top error message, or close the
 * keyboard.
 */
package com.velmeria.android.data.domain.listeners

interface MainLayoutListener {

	fun getTabLayoutTopCoordinate(): Float

	fun showTopErrorMessage(message: String)

	fun closeKeyboard()
}
