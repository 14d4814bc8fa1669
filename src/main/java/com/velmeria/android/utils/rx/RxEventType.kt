/*
 * Event value holding an optional code, task id and snackbar flag, all defaulted.
 */
package com.velmeria.android.utils.rx

data class RxEventType(
        val code: Int? = null,
        val taskId: Int? = null,
        val isSnackbarRequired: Boolean = false
) {
    companion object {
        // Tasks
        const val EVENT_REFRESH_ALL_TASK = 4
    }
}
