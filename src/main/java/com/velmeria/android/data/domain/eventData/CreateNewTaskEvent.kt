/*
 * Pairs a Task with a Long creation time in one object.
 */
package com.velmeria.android.data.domain.eventData

import com.velmeria.android.data.api.response.Task

class CreateNewTaskEvent(val task: Task, val createTime: Long)
