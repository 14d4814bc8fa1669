/*
 * Keeps the task pages already fetched, keyed by page number, and merges them into one ordered
 * list with duplicates dropped for display. updateTasksTracker stores each page as it arrives
 * under currentPage, and getMergedTasks replaces page 1 and rebuilds the merged list.
 * removeTaskFromTracker, restoreTaskTrackerItem and getShiftedPages all work on the page that
 * getTaskPage derives from indexOfSelectedTask, so that index must be set before they are called.
 */
package com.velmeria.android.screens.main.tabFragments.helpers

import com.velmeria.android.data.api.response.Task

class TasksPaginationHelper {

    /**
     * Maps a 1-based page number to that page's tasks; the lists are cast, not copied, so later
     * edits here change the caller's lists.
     */
    var pageTasksMap = hashMapOf<Int, MutableList<Task>>()
    /**
     * linkedSetOf keeps insertion order and drops a task equal to one already added, so the merged
     * list follows the map's iteration order.
     */
    var hashSet = linkedSetOf<Task>()
    // Index of the modified task in the whole task list
    var indexOfSelectedTask = -1
    // Index of the modified task in its page
    var indexOfTaskInPage: Int? = null
    /**
     * Number of leading tasks each in-between page hands down in getShiftedPages; it goes back to
     * 1 after every shift.
     */
    var immediatelyUpdatedTasksCounter = 1

    var currentPage = 1

    var isLastPage = false

    fun getMergedTasks(receivedTasks: List<Task>): MutableList<Task> {
        // Only page 1 is replaced; the other cached pages are kept and merged after it.
        pageTasksMap[1] = receivedTasks as MutableList<Task>
        hashSet.clear()
        pageTasksMap.forEach {
            hashSet.addAll(it.value)
        }
        return hashSet.toMutableList()
    }

    fun updateTasksTracker(newTasks: List<Task>) {
        pageTasksMap[currentPage] = newTasks as MutableList<Task>
        // The flag is set only when an empty page arrives and is cleared only by resetPagination.
        if (isLastPage(newTasks)) isLastPage = true
    }

    // Pages between the modified page and the current page hand their leading tasks
    // down to the previous page so that every page keeps its size.
    fun getShiftedPages(modifiedPageTasks: List<Task>, currentPageTasks: List<Task>): MutableList<Task> {
        // Example: indexOfSelectedTask 60 gives page 2 and currentPage is 4, so only page 3 drops
        // its first task and takes the first task of the cached page 4, which is read before page
        // 4 is replaced below.
        pageTasksMap[getTaskPage()] = modifiedPageTasks as MutableList<Task>
        hashSet.clear()
        for ((page, tasks) in pageTasksMap) {
            val nextPage = getTaskPage() + 1
            if (nextPage <= page && currentPage > page) {
                if (tasks.isNotEmpty()) {
                    tasks.subList(0, immediatelyUpdatedTasksCounter).clear()
                    pageTasksMap[page + 1]?.subList(0, immediatelyUpdatedTasksCounter)?.run {
                        tasks.addAll(this)
                    }
                }
            }
            // For currentPage the caller's list is merged in place of the cached one.
            if (page == currentPage) {
                hashSet.addAll(currentPageTasks)
            } else {
                hashSet.addAll(tasks)
            }
        }
        pageTasksMap[currentPage] = currentPageTasks as MutableList<Task>
        immediatelyUpdatedTasksCounter = 1
        return hashSet.toMutableList()
    }

    // Remove task from tracker and remember its index in the page.
    fun removeTaskFromTracker(selectedTaskId: Int?) {
        val currentPage = getTaskPage()
        if (pageTasksMap.containsKey(currentPage)) {
            // indexOfFirst gives -1 when the id is null or not found; that index is kept so
            // restoreTaskTrackerItem can put the task back in the same spot, or skip it on -1.
            indexOfTaskInPage = pageTasksMap[currentPage]?.indexOfFirst {
                selectedTaskId != null && it.taskId == selectedTaskId
            }
            indexOfTaskInPage?.let { if (it > -1) pageTasksMap[currentPage]?.removeAt(it) }
        }
    }

    fun restoreTaskTrackerItem(task: Task) {
        val currentPage = getTaskPage()
        if (pageTasksMap.containsKey(currentPage)) {
            indexOfTaskInPage?.let {
                if (it > -1)
                    pageTasksMap[currentPage]?.add(it, task)
            }
        }
    }

    fun addNewGeneratedTaskIntoTheTracker(task: Task) {
        // When page 1 is not cached, the new task is not added anywhere.
        if (pageTasksMap.isNotEmpty() && pageTasksMap.containsKey(1)) {
            pageTasksMap[1]?.add(task)
        }
    }

    /**
     * Integer division: indexes 0 to 49 give page 1 and 50 gives page 2; the default -1 also gives
     * page 1, since -1 / 50 is 0.
     */
    fun getTaskPage(): Int = indexOfSelectedTask / TASKS_PER_PAGE + 1

    fun existsModifiedTask(): Boolean = indexOfSelectedTask != -1

    fun isLastPage(newTasks: List<Task>): Boolean =
        newTasks.size == 0

    /**
     * hashSet and the selected-task indexes are left as they are.
     */
    fun resetPagination() {
        currentPage = 1
        isLastPage = false
        pageTasksMap.clear()
    }

    companion object {
        const val TASKS_PER_PAGE = 50
    }

}
