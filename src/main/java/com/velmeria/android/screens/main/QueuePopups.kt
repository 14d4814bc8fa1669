/*
 * Shows one modal at a time and gates each by priority, holding toasts back while a modal is up.
 * add asks decideStatus whether every lower priority in addedPrios is marked true. A modal that
 * passes joins modalsQueue, and one that fails waits in postponedItems. Callers must call remove
 * when the shown modal closes: it drops the head, shows the next modal or one pending toast,
 * notifies the dismiss listener, and retries postponed modals once the queue is empty. All state
 * lives in this singleton's mutable fields and is shared by every caller.
 */
package com.velmeria.android.screens.main

import com.velmeria.android.data.domain.ToastData
import com.velmeria.android.screens.main.interfaces.ModalController
import com.velmeria.android.screens.main.interfaces.ModalDismissListener
import com.velmeria.android.screens.main.interfaces.ShowModalListener
import com.velmeria.android.utils.toast
import java.util.ArrayDeque
import java.util.Queue

object QueuePopups {
    var modalsQueue: Queue<ModalController> = ArrayDeque()
    var toasts: Queue<ToastData> = ArrayDeque()
    var postponedItems: MutableList<ModalController> = mutableListOf()
    /**
     * Maps a priority to its status. A missing key counts as false, so one unregistered priority
     * blocks every higher one.
     */
    var addedPrios: HashMap<Int, Boolean> = hashMapOf()

    lateinit var showPopupListener: ShowModalListener
    lateinit var popupDismissListener: ModalDismissListener

    const val ORDER_ALLOW_NOTIFICATIONS = 0
    const val ORDER_SWIPE_CARD_TUTORIAL = 1
    const val ORDER_HOMEPAGE_HEADER_TUTORIAL = 2
    const val ORDER_TASKS_TYPES_TUTORIAL = 3
    const val ORDER_TASK_POPUP = 4

    fun add(modalController: ModalController) {
        when (decideStatus(modalController)) {
            true -> {
                modalsQueue.offer(modalController)
                // A size of 1 means the queue was empty before the offer, so the new modal is the
                // head and is shown now; otherwise it waits for remove.
                if (modalsQueue.size == 1) showPopup()
            }

            false -> postponedItems.add(modalController)
        }
    }

    // A modal may be queued only when every lower priority is registered with a true status
    fun decideStatus(modalController: ModalController): Boolean {
        val prioRange = mutableListOf<Int>()

        // Priority 3 checks keys 0, 1 and 2; priority 0 gives an empty range and always passes.
        for (i in 0 until modalController.priority) {
            prioRange.add(i)
        }

        for (i in prioRange) {
            addedPrios[i]?.let {
                if (!it) return false
            } ?: return false
        }
        return true
    }

    /**
     * A true value lets higher priorities pass decideStatus, and false blocks them just as a
     * missing key does.
     */
    fun setPrioStatus(prio: Int, skip: Boolean) {
        addedPrios[prio] = skip
    }

    fun remove() {
        modalsQueue.poll()
        when {
            modalsQueue.peek() != null -> showPopup()
            // Toasts are shown only when no modal is left, one per remove call; further toasts
            // stay queued.
            toasts.peek() != null -> {
                showToast(toasts.peek()!!)
                toasts.poll()
            }
        }
        if (::popupDismissListener.isInitialized) popupDismissListener.onDismiss()
        // Postponed modals are retried only after the queue drains, so one that now passes
        // decideStatus is shown at once by add.
        if (modalsQueue.size == 0) showPostponedItems()
    }

    private fun showPopup() {
        // Marks a shown priority true only if it was already registered, which unblocks the
        // priorities above it.
        if (addedPrios[modalsQueue.peek()!!.priority] != null) {
            addedPrios[modalsQueue.peek()!!.priority] = true
        }
        modalsQueue.peek()!!.show()
        if (::showPopupListener.isInitialized && modalsQueue.peek() != null) showPopupListener.onShow(modalsQueue.peek())
    }

    private fun showToast(toastData: ToastData) {
        toastData.run { toast(context, message) }
    }

    fun isHeadDailyBreath(): Boolean {
        return modalsQueue.peek()?.isDailyBreath ?: false
    }

    /**
     * postponedItems and addedPrios are left as they are.
     */
    fun clearQueue() {
        toasts.clear()
        modalsQueue.clear()
        if (::popupDismissListener.isInitialized) popupDismissListener.onDismiss()
    }

    fun addToast(toastData: ToastData) {
        if (modalsQueue.isEmpty()) showToast(toastData) else toasts.add(toastData)
    }

    fun existScheduledModals(): Boolean {
        modalsQueue?.let {
            return !it.isNullOrEmpty()
        } ?: return false
    }

    fun showPostponedItems() {
        // Iterating a copy lets the loop remove from the list. A modal that fails again is
        // appended by add, and remove then drops only its first occurrence, so it stays postponed
        // once.
        postponedItems.toList().forEach {
            add(it)
            postponedItems.remove(it)
        }
    }

}
