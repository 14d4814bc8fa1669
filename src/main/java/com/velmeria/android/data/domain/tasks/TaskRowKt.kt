/*
 * Copies a TaskRow into a DeleteTaskRow stamped with the current epoch milliseconds; hasAnimation
 * is dropped and details stays the same object.
 */
@file:JvmName("TaskRowKt")

package com.velmeria.android.data.domain.tasks

import java.util.Date

fun TaskRow.toDeleteTaskRow(): DeleteTaskRow = DeleteTaskRow(
    position = this.position,
    details = this.details,
    deleteTime = Date().time,
    queueStatus = this@toDeleteTaskRow.queueStatus
)
