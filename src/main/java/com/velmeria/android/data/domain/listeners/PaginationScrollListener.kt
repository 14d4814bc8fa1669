/*
 * Scroll listener that asks a subclass to load the next page when the end of a long enough list is
 * visible. Subclasses report loading, last-page and connection state.
 */
package com.velmeria.android.data.domain.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

	override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
		super.onScrolled(recyclerView, dx, dy)

		val visibleItemCount = layoutManager.childCount
		val totalItemCount = layoutManager.itemCount
		val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

		if (!isLoading() && !isLastPage() && isConnectedToInternet()) {
			// For example, 5 visible rows from position 15 of 20 gives 5 + 15 = 20, so a load
			// starts. A -1 first position (no rows) or fewer than 20 items never loads.
			if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0
					&& totalItemCount >= 20) {
				loadMoreItems()
			}
		}
	}

	abstract fun loadMoreItems()

	abstract fun isLoading(): Boolean

	abstract fun isLastPage(): Boolean

	abstract fun isConnectedToInternet(): Boolean
}
