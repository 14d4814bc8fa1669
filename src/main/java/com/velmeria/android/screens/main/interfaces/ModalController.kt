package com.velmeria.android.screens.main.interfaces

interface ModalController : Comparable<ModalController>{
    fun show()
    fun getPriority(): Int
    fun isTutorial(): Boolean
    fun isDailyBreath(): Boolean

    /**
     * Orders by getPriority ascending; equal priorities return -1, never 0.
     */
    override fun compareTo(other: ModalController): Int {
        return if (getPriority() > other.getPriority()) {
            1
        } else {
            (-1)
        }
    }
}
