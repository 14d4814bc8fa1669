package com.velmeria.android.screens.main.interfaces

/**
 * Receives the ModalController to show, whose priority drives its ordering.
 */
interface ShowModalListener {
    fun onShow(popup: ModalController)
}
