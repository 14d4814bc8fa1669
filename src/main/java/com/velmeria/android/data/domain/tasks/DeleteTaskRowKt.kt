/*
 * Converts back to a TaskRow, dropping deleteTime, while hasAnimation falls back to false.
 */
@file:JvmName("DeleteTaskRowKt")

package com.velmeria.android.data.domain.tasks

fun DeleteTaskRow.toTaskRow(): TaskRow = TaskRow(
    position = this.position, details = this.details, queueStatus = this@toTaskRow.queueStatus
)
