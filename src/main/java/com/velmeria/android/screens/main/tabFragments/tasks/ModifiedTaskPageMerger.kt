/*
 * Combines the two page loads from ModifiedTaskPageLoader. It replaces the presenter's task list
 * with the helper's shifted pages as a side effect, but passes on only the current page's tasks.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.response.Task
import io.reactivex.functions.BiFunction

internal class ModifiedTaskPageMerger(private val loader: ModifiedTaskPageLoader) : BiFunction<List<Task>, List<Task>, List<Task>> {
    override fun apply(modifiedPageTasks: List<Task>, currentPageTasks: List<Task>): List<Task> {
        loader.presenter.tasks = loader.presenter.tasksPaginationHelper.getShiftedPages(modifiedPageTasks, currentPageTasks)
        return currentPageTasks
    }
}
