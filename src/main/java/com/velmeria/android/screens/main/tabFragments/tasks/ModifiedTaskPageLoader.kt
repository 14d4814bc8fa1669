/*
 * Ignores its String input and asks the presenter for two task pages: the modified page and the
 * pagination helper's current page.
 */
package com.velmeria.android.screens.main.tabFragments.tasks

import com.velmeria.android.data.api.response.Task
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class ModifiedTaskPageLoader (val presenter: TasksPresenter, private val modifiedPage: Int) : Function<String, Observable<List<Task>>> {
    override fun apply(it: String): Observable<List<Task>> {
        val modifiedPageTasks = presenter.getAvailableTasks(callForDailyBreath = false, page = modifiedPage)
        val currentPageTasks = presenter.getAvailableTasks(callForDailyBreath = false, page = presenter.tasksPaginationHelper.currentPage)
        // zip waits for one emission from each page, and the merger updates presenter.tasks and
        // emits only the current page.
        return Observable.zip(modifiedPageTasks, currentPageTasks, ModifiedTaskPageMerger(this))
    }
}
