package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.response.Task
import io.reactivex.functions.Function

// Ignores the task and maps it to the given string
internal class ConstantStringFunction(private val value: String) : Function<Task, String> {
    /**
     * The string is fixed at construction and identical for every emission.
     */
    override fun apply(t: Task): String {
        return value
    }
}
