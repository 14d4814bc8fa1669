/*
 * Callbacks to load more items and to report loading, last-page and connection state.
 */
package com.velmeria.android.data.domain.listeners

interface OrdersScrollPaginationListener {

	fun loadMoreItemsEv()

	fun isLoadingEv(): Boolean

	fun isLastPageEv(): Boolean

	fun isConnectedToInternet(): Boolean
}
