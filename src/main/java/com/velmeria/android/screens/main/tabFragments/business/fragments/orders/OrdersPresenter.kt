/*
 * Loads the business's orders page by page from BusinessApi, groups them by day under month-name
 * headers, adds a tax row to each order and hands the list to the view. Several sources start a
 * load through getOrdersForSelectedCriteria: the first load in onCreate, debounced search text,
 * throttled filter choices, swipe refresh, reloadData and scroll pagination. They all share one
 * set of mutable state: currentPage, lastDateFromPreviousPage, isLoading and isLastPage. Every
 * request resets isLastPage, and a finished page may set it again. onCreate must run first,
 * because it hands the subjects and listeners to the view and adds the long-lived subscriptions to
 * compositeDisposables.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders

import android.content.Context

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.velmeria.android.R
import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.exception.ExpireTokenEvent
import com.velmeria.android.data.api.exception.NoContentException
import com.velmeria.android.data.api.response.Order
import com.velmeria.android.data.api.response.OrderAvailableStatuses
import com.velmeria.android.data.api.response.Product
import com.velmeria.android.data.domain.OrderDateHeaderItem
import com.velmeria.android.data.domain.OrderItem
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.notificationHandlers.CloseKeyboardEvent
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.containsDigits
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.languageChanger.LanguageChangerUtils
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Acts as both the scroll-pagination listener and the swipe-refresh listener, so the view calls
 * back into it for paging and refresh.
 */
class OrdersPresenter(override val view: OrdersView,
                      override val rxSchedulers: RxSchedulers,
                      override val compositeDisposables: CompositeDisposable,
                      private val businessApi: BusinessApi,
                      override val rxBus: RxBus,
                      private val context: Context,
                      private val errorHandler: ErrorHandler,
                      private val sharedPrefUtil: SharedPrefUtil,
                      private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil) :
    BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers),
    OrdersScrollPaginationListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The view pushes into these subjects. This one is assigned in onCreate, and the other two are
     * passed through initViews. Only this presenter subscribes to them.
     */
    private val selectedFilterOptionSubject: PublishSubject<String> = PublishSubject.create<String>()
    private val selectedOrderSubject: PublishSubject<CloseKeyboardEvent> = PublishSubject.create<CloseKeyboardEvent>()
    private val shareSubject: PublishSubject<ShareDetails> = PublishSubject.create<ShareDetails>()

    /**
     * A null or blank value makes the next page open with a header for its first date. Refresh and
     * search set it to "", onResume sets it to null, and isNullOrBlank treats both the same.
     */
    private var lastDateFromPreviousPage: String? = null
    private var isLoading = false
    private var isLastPage = false
    /**
     * Stays -1 until the first response arrives. An empty first response sets futureDataExists to
     * false, and the search and filter streams then stop passing events.
     */
    private var itemListSize = -1
    private var ordersFilters: OrderAvailableStatuses? = null
    private var currentPage = 1
    /**
     * True only until the first page is shown successfully. After that,
     * showShimmerOrLoadingProgress is called with false.
     */
    private var showShimmer = true
    private var futureDataExists = true

    override fun onCreate() {
        view.selectedFilterOptionSubject = selectedFilterOptionSubject
        view.showShimmerOrLoadingProgress(showShimmer)
        view.addResizeForSoftInputMode()
        view.initViews(selectedOrderSubject , getCurrentLanguage(),shareSubject)
        view.ordersPaginationScrollListener = this
        view.initSwipeOrdersRefresh(this)
        // Starts the first request right after the view gets its listeners, and before the other
        // streams are subscribed.
        getOrdersForSelectedCriteria()
        compositeDisposables.addAll(
            onSearchTextChanged(),
            onFilterOptionChanged(),
            listenForCloseKeyboard(),
            onOrderSelected(),
            getOrdersFilters(),
            view.observeKeyboard(),
            onShareMessage()
        )
    }

    override fun onResume() {
        super.onResume()
        // This only resets paging so that the next request starts at page 1 with headers. It does
        // not reload anything itself.
        currentPage = 1
        lastDateFromPreviousPage = null
        view.initSpinnerListener()
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every subscription held here, including any request still in flight.
        compositeDisposables.clear()
    }

    fun onDestryView() {
        view.removeSpinnerListener()
    }

    /**
     * A one-shot stream: the connection is checked on the UI thread, then the filters are fetched
     * on the network scheduler. NoContentException becomes an empty status map, while any other
     * error is rethrown and only logged.
     */
    private fun getOrdersFilters() = Observable.just("")
        .observeOn(rxSchedulers.androidUI())
        .filter {
            checkInternetConnection()
        }
        .observeOn(rxSchedulers.network())
        .flatMap {
            businessApi.getOrdersFilters()
                .onErrorReturn {
                    if (it !is NoContentException) {
                        throw it
                    } else {
                        OrderAvailableStatuses(linkedMapOf())
                    }
                }
        }
        .observeOn(rxSchedulers.androidUI())
        .subscribe({
            // toSortedMap orders the statuses by key, and copying into a LinkedHashMap keeps that
            // order for the search view.
            val sortedFilters = OrderAvailableStatuses(LinkedHashMap(it.filters.toSortedMap()))
            ordersFilters = sortedFilters
            view.initSearchView(sortedFilters)
        },
            { Timber.e(it.localizedMessage) })

    private fun getOrders(searchQuery: String?, filter: String?): Disposable {
        // Every request clears the last-page flag, and showOrdersResults sets it again when the
        // page comes back empty.
        isLastPage = false
        return Observable.just("")
            .observeOn(rxSchedulers.androidUI())
            .filter { checkInternetConnection() && isValidSearchText() }
            .doOnNext {
                view.showHideNoResultsMessage(false)
                view.showShimmerOrLoadingProgress(showShimmer)
            }
            .observeOn(rxSchedulers.network())
            .flatMap {
                businessApi.getOrders(page = currentPage, customerName = searchQuery, orderStatus = filter)
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnError {
                val errorMsg = errorHandler.getErrorMessage(it, view.context)
                if (it is HttpException) {
                    // Only a 401 posts ExpireTokenEvent. Other failures just restore the loading
                    // UI here and are logged by the subscriber.
                    if (it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.fragment.requireActivity(), errorMsg))
                    }
                }
                updateLoadingStateOnUI()
            }
            .observeOn(rxSchedulers.androidUI())
            .flatMap {
                // This branch is checked only on the first response of the presenter's life, while
                // itemListSize still holds -1.
                if (itemListSize == -1) {
                    if (it.size == 0) {
                        futureDataExists = false
                    }
                }
                // Holds the raw order count of this page, not the count after headers and tax rows
                // are added.
                itemListSize = it.size
                getOrderListInCorrectFormat(it)
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnTerminate {
                // A page that failed or was dropped is asked for again on the next scroll.
                if (isLoading) { isLoading = false; if (currentPage > 1) currentPage-- }
            }
            .subscribe({
                // onNext runs before completion, so on success isLoading is already false when
                // doOnTerminate runs, and the page number is kept.
                showOrdersResults(it)
                // Cleared after a page is shown, and by doOnTerminate when the request ends otherwise.
                // The scroll listener reads this through isLoadingEv to avoid overlapping page requests.
                isLoading = false
                showShimmer = false
                updateLoadingStateOnUI()
            }, {
                Timber.e(it.localizedMessage)
            })
    }

    private fun getCurrentLanguage(): String {
        return LanguageChangerUtils.sharedPrefUtil.getCurrentLanguage() ?: "en_en"
    }

    /**
     * The no-results message appears only for an empty first page. An empty later page just sets
     * isLastPage, which stops further paging.
     */
    private fun showOrdersResults(it: List<OrderItem>) {
        if (it.size == 0 && currentPage == 1) {
            view.showHideNoResultsMessage(true)
        }
        view.addOrders(it, currentPage)

        if (itemListSize == 0) {
            isLastPage = true
        }
    }

    private fun updateLoadingStateOnUI() {
        view.hideLoader()
        view.disableRefreshing()
        view.showSoftwareKeyboard(false)
    }

    /**
     * Flattens the day map into one list: a month header, then that day's orders, repeated for
     * each key in insertion order. A header is left out when its key contains the date saved from
     * the previous page, which avoids a second header where one day runs across two pages.
     */
    private fun getListOfCorrectType(values: LinkedHashMap<String, MutableList<Order>>): MutableList<OrderItem> {

        val listOfOrders = mutableListOf<OrderItem>()

        val currentLanguageCode = sharedPrefUtil.getCurrentLanguage() ?: "en_en"
        var counter = 0
        for (date in values.keys) {
            //get the month in the correct language
            val monthName = TimeUtil.getMonthName(date, currentLanguageCode)
            val dateItem = OrderDateHeaderItem(monthName)
            if (lastDateFromPreviousPage.isNullOrBlank()) {
                listOfOrders.add(dateItem)
            } else {
                // skip the header when the date continues from the previous page
                if (!date.contains(lastDateFromPreviousPage!!)) {
                    listOfOrders.add(dateItem)
                }
            }

            val orders = values[date] ?: mutableListOf()
            for (order in orders) {
                listOfOrders.add(order)
            }
            // The counter reaches keys.size - 1 only on the last key, so only the final day of
            // this page is remembered.
            if (counter == values.keys.size - 1) {
                // save the last date from the page
                lastDateFromPreviousPage = date
            }
            counter++
        }
        return listOfOrders
    }

    /**
     * Adds one Product per Order, with quantity 0, the order's taxTotal as its total and the
     * localized tax label. The products list is changed in place, and header items are skipped.
     */
    private fun addTaxToOrder(orders: List<OrderItem>) {
        for (item in orders) {
            if (item is Order) {
                item.products.add(
                    Product(
                        quantity = 0,
                        total = item.taxTotal,
                        description = context.resources.getString(R.string.tax)
                    )
                )
            }
        }
    }

    /**
     * Shows progress on every accepted keystroke. It then waits 2 seconds without typing, drops
     * repeats of the same text and reloads from page 1. getOrdersForSelectedCriteria reads the
     * text from the view, not the value emitted here.
     */
    private fun onSearchTextChanged() = view.onSearchTextChanged()
        .skipInitialValue()
        .filter { checkInternetConnection() && futureDataExists && isValidSearchText() }
        .doOnNext {
            lastDateFromPreviousPage = ""
            view.showHideNoResultsMessage(false)
            view.showShimmerOrLoadingProgress(showShimmer)
        }
        .debounce(2L, TimeUnit.SECONDS)
        .distinctUntilChanged()
        .subscribeOn(rxSchedulers.androidUI())
        .observeOn(rxSchedulers.network())
        .doOnNext {
            currentPage = 1
            getOrdersForSelectedCriteria()
        }
        .observeOn(rxSchedulers.androidUI())
        .doOnError { Timber.e(it.localizedMessage) }
        .doOnComplete { view.hideLoader() }
        .subscribe({ }, {})

    /**
     * A reverse lookup that returns the first key whose value equals the selected label. It
     * returns null if the filters have not loaded yet or nothing matches.
     */
    private fun getFiltersKey(selectedFilterValue: String): String? {
        ordersFilters ?: return null
        ordersFilters?.filters ?: return null
        // empty LinkedHashMap that ensures elements stay in the order they were inserted
        val hashMapOfFilters = linkedMapOf<String, String>()

        ordersFilters?.filters?.map {
            if (it.value == selectedFilterValue) {
                hashMapOfFilters[it.key] = it.value
            }
        }

        return hashMapOfFilters.keys.firstOrNull()
    }

    private fun getOrdersForSelectedCriteria() {
        val searchQueryText = view.getSearchText()
        // Blank search text is sent as null, so the API gets no customer-name filter.
        val searchQueryValue = if (searchQueryText.isNullOrBlank()) null else searchQueryText
        val filterValue = view.getOrderStatusCategory().toString()
        compositeDisposables.add(getOrders(searchQueryValue, filterValue))
    }

    private fun onFilterOptionChanged(): Disposable {
        // These resets run once, when onCreate subscribes, not on each filter choice.
        currentPage = 1
        lastDateFromPreviousPage = null
        return selectedFilterOptionSubject
            .throttleFirst(1L, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.androidUI())
            .filter { checkInternetConnection() && futureDataExists && isValidSearchText() }
            .doOnNext {
                lastDateFromPreviousPage = ""
                view.showShimmerOrLoadingProgress(showShimmer)
                view.enableDisableSpinnerSelector(false)
            }
            .observeOn(rxSchedulers.network())
            .doOnNext { currentPage = 1
                getOrdersForSelectedCriteria()}
            .observeOn(rxSchedulers.androidUI())
            .doOnError { Timber.e(it.localizedMessage) }
            .doOnComplete { view.hideLoader() }
            .subscribe({ }, {})
    }

    /**
     * Each value from the order subject only clears focus in the view.
     */
    private fun onOrderSelected(): Disposable {
        return selectedOrderSubject
            .observeOn(rxSchedulers.androidUI())
            .doOnNext { view.clearFocus() }
            .subscribe()
    }

    private fun getOrderListInCorrectFormat(paramOrders: List<Order>): Observable<MutableList<OrderItem>> {

        val ordersMappedByOrderDate = linkedMapOf<String, MutableList<Order>>()

        // Sorts newest first by orderDate in "yyyy-MM-dd HH:mm", then groups by the short date
        // while keeping that order. For example, orders on the 10th at 09:00, the 12th at 14:30
        // and the 10th at 18:00 come out as the 12th [14:30], then the 10th [18:00, 09:00].
        paramOrders.sortedByDescending {
            SimpleDateFormat("yyyy-MM-dd HH:mm").parse(it.orderDate)
        }.forEach { order ->
            val orderDate = order.getDateInShortFormat()
            var list = ordersMappedByOrderDate.getOrElse(orderDate) { null }
            if (list == null) {
                list = mutableListOf()
                ordersMappedByOrderDate[orderDate] = list
            }
            list.add(order)
        }
        val finalList = getListOfCorrectType(ordersMappedByOrderDate)

        addTaxToOrder(finalList)

        return Observable.just(finalList)
    }

    override fun loadMoreItemsEv() {
        // isLoading is set before the page is increased, so doOnTerminate can undo the increase if
        // the request ends without showing a page.
        isLoading = true
        currentPage += 1
        getOrdersForSelectedCriteria()
    }

    override fun isLastPageEv(): Boolean {
        return isLastPage
    }

    override fun isLoadingEv(): Boolean {
        return isLoading
    }

    override fun isConnectedToInternet(): Boolean {
        return view.isConnectedToInternet()
    }

    private fun listenForCloseKeyboard(): Disposable {
        // Receives every bus event, but only CloseKeyboardEvent clears focus.
        return rxBus.toObservable()
            .observeOn(rxSchedulers.androidUI())
            .subscribe({
                if (it is CloseKeyboardEvent) {
                    view.clearFocus()
                }
            }, {})
    }

    fun checkInternetConnection(): Boolean {
        // Showing the no-connection message and stopping the refresh spinner are side effects of
        // every failed check.
        return if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            view.disableRefreshing()
            false
        } else {
            true
        }
    }

    override fun reloadData() {
        // When the view already has data and the filter changed, the page moves forward one step.
        // Otherwise the load starts again at page 1.
        if (view.hasData && view.filterChanged) {
            currentPage++
        } else {
            currentPage = 1
        }
        lastDateFromPreviousPage = ""
        getOrdersForSelectedCriteria()
    }

    override fun onRefresh() {
        // Swipe-to-refresh always reloads from page 1, with headers shown again.
        currentPage = 1
        lastDateFromPreviousPage = ""
        getOrdersForSelectedCriteria()
    }

    private fun isValidSearchText(): Boolean {
        // Any digit in the search text blocks the request, shows the letters-only error and hides
        // both loaders.
        return if (!containsDigits(view.getSearchText())) {
            view.clearSearchError()
            true
        } else {
            view.setSearchBarDigitsError(context.getString(R.string.insert_only_letters))
            view.disableRefreshing()
            view.hideLoader()
            false
        }
    }

    /*method for share message*/
    private fun onShareMessage() =
        shareSubject.throttleFirst(1L, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.androidUI())
            .subscribe({
                // Of several share requests within one second, only the first opens the editor. A
                // stream error shows a generic message instead.
                view.showShareMessageEditor(it)
            }, {
                view.showErrorMessage(R.string.user_error_tasks)
            })


}
