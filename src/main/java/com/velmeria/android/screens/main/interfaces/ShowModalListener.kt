package com.velmeria.android.screens.main.interfaces

/**
 * Receives the ModalController to show, whose getPriority drives its ordering.
 */
interface ShowModalListener {
    fun onShow(popup: ModalController)
}
