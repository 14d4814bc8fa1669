/*
 * Wraps a single Task in an object that can be passed around whole.
 */
package com.velmeria.android.data.domain.eventData

import com.velmeria.android.data.api.response.Task

class AddNewTaskEvent(val task: Task)
