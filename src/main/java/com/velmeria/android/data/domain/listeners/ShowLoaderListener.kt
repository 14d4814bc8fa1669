/*
 * Two callbacks, one to show a loader and one to hide it.
 */
package com.velmeria.android.data.domain.listeners

interface ShowLoaderListener {

	fun onShowLoader()

	fun onHideLoader()
}
