/*
 * Declares a showable modal with a priority and two flags, comparable by priority so collections
 * can sort modals in ascending priority order.
 */
package com.velmeria.android.screens.main.interfaces

interface ModalController : Comparable<ModalController>{
    fun show()
    val priority: Int
    val isTutorial: Boolean
    val isDailyBreath: Boolean

    /**
     * Orders by priority ascending; equal priorities return 0.
     */
    override fun compareTo(other: ModalController): Int {
        return if (priority > other.priority) {
            1
        } else {
            if (priority < other.priority) -1 else 0
        }
    }
}
