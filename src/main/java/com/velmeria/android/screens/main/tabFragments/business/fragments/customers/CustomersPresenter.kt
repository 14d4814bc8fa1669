/*
 * Drives a paged, searchable and sortable customer list. It feeds view event streams (search text,
 * sort buttons, slider, order arrow, customer selection and share) into RxJava chains, and most of
 * them end in getCustomersList, which fetches one page from BusinessApi and hands it to the view.
 * All of these chains share mutable state: pageNumber, isLoading, isLastPage, the last requested
 * sort and order, and furtherDataExists. The pagination and swipe-refresh callbacks that this
 * class implements use the same state. Every criteria change resets pageNumber to 1 before
 * fetching, and only loadMoreItemsEv advances it. onCreate must run first, because it hands the
 * subjects and listeners to the view and starts the initial load.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmeria.android.R
import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.exception.ExpireTokenEvent
import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.containsDigits
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

/**
 * Acts as its own scroll-pagination and swipe-refresh listener, so the view calls back into
 * loadMoreItemsEv, isLastPageEv, isLoadingEv and onRefresh.
 */
class CustomersPresenter(
    override val view: CustomersView,
    override val rxSchedulers: RxSchedulers,
    override val compositeDisposables: CompositeDisposable,
    private val businessApi: BusinessApi,
    private val errorHandler: ErrorHandler,
    override val rxBus: RxBus,
    private val context: Context,
    private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil) :
    BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers),
    OrdersScrollPaginationListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set when a page comes back empty and cleared at the start of every fetch, so the scroll
     * listener stops asking for more only after an empty response.
     */
    private var isLastPage = false
    /**
     * True only while a loadMoreItemsEv fetch is pending; doOnTerminate uses it to roll back the
     * page increment when that fetch fails or is filtered out.
     */
    private var isLoading: Boolean = false
    private var selectedCustomer: Customers? = null
    private var pageNumber = 1
    /**
     * Size of the last response; -1 marks that no response has arrived yet.
     */
    private var itemListSize = -1
    /**
     * Stays true until the first successful response, so only the initial loads use the shimmer
     * form of the loader.
     */
    private var showShimmer: Boolean = true
    private var furtherDataExists: Boolean = true
    /**
     * Sort and order of the last criteria-changing request, compared by isSameAction to drop
     * repeated clicks. They start at Stars/DESC, so a first click that matches those values does
     * not reload.
     */
    private var previousSortOption: String = SORT_STARS
    private var previousOrderByOption: String = ORDER_DESC
    private val shareSubject = PublishSubject.create<ShareDetails>()
    private var selectCustomerMemberSubject = PublishSubject.create<Customers>()
    /**
     * Bound to the main looper so the delayed no-results message runs on the UI thread; onDestroy
     * and every new response cancel any message still pending.
     */
    private val noResultsHandler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        // The subscriptions below are added to compositeDisposables, which onDestroy clears.
        view.showShimmerOrLoadingProgress(showShimmer)
        view.initViews(selectCustomerMemberSubject, shareSubject)
        view.ordersPaginationScrollListener = this
        view.initSwipeRefresh(this)
        compositeDisposables
            .addAll(onSearchTextChanged(), onSortByNameClicked(),
                onSortBySlide(), onSortByStarClicked(),
                onSortByCreditClicked(), onArrowClicked(),
                getCustomersList(null, null, null, false),
                onSelectCustomer(), onShareMessage()
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposables.clear()
        noResultsHandler.removeCallbacksAndMessages(null)
    }

    private fun getCustomersList(
        searchQuery: String?, order: String?, orderType: String?,
        isFirstSearch: Boolean): Disposable {
        isLastPage = false
        // Null or empty sort falls back to SORT_STARS and null or empty order to the view's
        // current order type. Both are fixed when the chain is built, but pageNumber is read
        // inside flatMap at fetch time.
        val customersSortOption = if (order?.isEmpty() == true || order == null) SORT_STARS else order
        val customersOrderBy = if (orderType?.isEmpty() == true || orderType == null)
            view.getOrderType() else orderType

        return Observable.just("")
            .observeOn(rxSchedulers.androidUI())
            .filter { checkInternetConnection() && isSearchTextValidationNeed(isFirstSearch) }
            .doOnNext { view.showShimmerOrLoadingProgress(showShimmer) }
            .delay(1, TimeUnit.SECONDS)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(rxSchedulers.network())
            .flatMap {
                // Runs on the network scheduler; errors then reach doOnError on the UI thread.
                businessApi.getCustomersList(pageNumber,
                    customersSortOption, customersOrderBy, searchQuery)
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnError {
                val message = errorHandler.getErrorMessage(it, view.context)
                if (it is HttpException) {
                    // A 401 response posts an ExpireTokenEvent carrying the host activity and the
                    // resolved error message.
                    if (it.code() == 401) {
                        rxBus.send(ExpireTokenEvent(view.fragment.requireActivity() as Activity, message))
                    }
                }
                updateLoadingStateOnUI()
            }
            .doOnTerminate {
                // On success onNext has already cleared isLoading, so this branch runs only for a
                // load-more that errored or was filtered out. Example: page 2 is showing,
                // loadMoreItemsEv sets page 3, the device is offline, the filter drops the item,
                // and this sets page back to 2 so the next scroll asks for page 3 again.
                if (isLoading) { isLoading = false; pageNumber-- }
            }
            .subscribe({
                showGetCustomersResults(it, isFirstSearch)
                isLoading = false
                showShimmer = false
                updateLoadingStateOnUI()
            }, {
                // The error was already handled in doOnError; this only stops it from reaching
                // RxJava's global error handler.
                return@subscribe
            })
            .also { compositeDisposables.add(it) }
    }

    private fun updateLoadingStateOnUI() {
        view.hideLoader()
        view.disableRefreshing()
    }

    private fun showGetCustomersResults(customersList: List<Customers>, isFirstSearch: Boolean) {
        // itemListSize is -1 only before any response has arrived. An empty first response turns
        // off furtherDataExists, blocking search and all sort actions until a non-empty response.
        if (itemListSize == -1 && customersList.size == 0)
            furtherDataExists = false
        else if (customersList.isNotEmpty())
            furtherDataExists = true

        // Cancels a no-results message queued by an earlier response so a stale one cannot show
        // over new data.
        noResultsHandler.removeCallbacksAndMessages(null)
        // Only an empty first page means there are no results; an empty later page just ends
        // pagination.
        if (customersList.size == 0 && pageNumber == 1) {
            noResultsHandler.postDelayed({
                view.showHideNoResultsMessage(true)
            }, 1000)

        } else {
            view.showHideNoResultsMessage(false)
        }
        itemListSize = customersList.size
            view.updateTeamMemberList(customersList, pageNumber, isFirstSearch)

        // An empty page marks the end of the list and resets pageNumber to 1, so the next criteria
        // change or refresh starts from the top.
        if (itemListSize == 0) {
            isLastPage = true
            pageNumber = 1
        }
    }

    private fun isSearchTextValidationNeed(isFirstSearch: Boolean):Boolean {
        // Callers pass true when they have already checked the text or want to skip the check, as
        // the search and sort chains and reloadData do.
        return if (isFirstSearch) true else isValidSearchText()
    }

    private fun onSearchTextChanged(): Disposable {
        // Needs furtherDataExists, a connection and digit-free text; the loader shows at once, but
        // the fetch waits for 2 seconds of typing inactivity.
        return view.onSearchTextChanged()
            .skipInitialValue()
            .filter { furtherDataExists && checkInternetConnection() &&  isValidSearchText() }
            .doOnNext {
                view.showHideNoResultsMessage(false)
                view.showShimmerOrLoadingProgress(showShimmer)
            }
            .debounce(2, TimeUnit.SECONDS)
            .distinctUntilChanged()
            .subscribeOn(rxSchedulers.androidUI())
            .observeOn(rxSchedulers.network())
            .doOnNext {
                // Each new search restarts at page 1. The fetch passes isFirstSearch true because
                // the filter above already validated the text.
                pageNumber = 1
                getCustomersList(
                    it.text().toString(), view.getSortedId(view
                        .getSegmentedBtnPosition()), view.getOrderType(), true
                )
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnComplete { view.hideLoader() }
            .subscribe({
                // Hides the keyboard and moves focus after every debounced search, and also if the
                // stream fails.
                updateFocusOnSearchText()
            },{
                updateFocusOnSearchText()
            })
    }

    private fun updateFocusOnSearchText() {
        view.showSoftwareKeyboard(false)
        view.changeFocus()
    }

    private fun isValidSearchText() :Boolean{
        // Has side effects beyond the result: it sets or clears the search bar error, and on
        // failure stops the refresh spinner. That is why it sits last or near last in most
        // filters.
        return if (view.getSearchText().containsDigits().not()){
            view.clearSearchError()
            true
        }  else {
            view.setSearchBarDigitsError(context.getString(R.string.insert_only_letters))
            view.disableRefreshing()
            false
        }
    }

    private fun onSortByCreditClicked(): Disposable {
        // Runs once when onCreate builds the subscription, not on each click.
        view.clearAdapterList()
        return view.onSortByCreditAction().throttleFirst(1, TimeUnit.SECONDS)
            .filter {
                // Position 2 of the segmented sort control. The click is dropped if sort and order
                // both match the last request, if checkIfDataExists fails, or if the text or
                // connection check fails.
                isSameAction(view.getOrderType(), view.getSortedId(2)).not() &&
                        checkIfDataExists() &&
                        isValidSearchText()&&
                        checkInternetConnection()
            }
            .observeOn(rxSchedulers.network())
            .subscribe({
                // The new sort and order are recorded before the fetch, so a repeat click within
                // the same criteria is filtered out.
                previousSortOption = view.getSortedId(2)
                setNewPageNumberAndPreviousOrderOption()
                getCustomersList(view.getSearchText(),
                    view.getSortedId(2), view.getOrderType(), true)
                view.showSoftwareKeyboard(false)
            }, {
                return@subscribe
            })
    }

    private fun onSortByStarClicked(): Disposable {
        view.clearAdapterList()
        return view.onSortByStarsClicked().throttleFirst(1, TimeUnit.SECONDS)
            .filter {
                // Same flow as the credit sort, using position 0 of the segmented control.
                isSameAction(view.getOrderType(), view.getSortedId(0)).not() &&
                        checkIfDataExists() &&
                        isValidSearchText() &&
                        checkInternetConnection()
            }
            .observeOn(rxSchedulers.network())
            .subscribe({
                previousSortOption = view.getSortedId(0)
                setNewPageNumberAndPreviousOrderOption()
                getCustomersList(view.getSearchText(),
                    view.getSortedId(0), view.getOrderType(), true)
                view.showSoftwareKeyboard(false)
            }, {
                return@subscribe
            })
    }

    private fun onSortByNameClicked(): Disposable {
        view.clearAdapterList()
        return view.onSortByNameClicked().throttleFirst(1, TimeUnit.SECONDS)
            .filter {
                // Same flow as the credit sort, using position 1 of the segmented control.
                isSameAction(view.getOrderType(), view.getSortedId(1)).not() &&
                        checkIfDataExists() &&
                        isValidSearchText() &&
                        checkInternetConnection()
            }
            .observeOn(rxSchedulers.network())
            .subscribe({
                previousSortOption = view.getSortedId(1)
                setNewPageNumberAndPreviousOrderOption()
                getCustomersList(view.getSearchText(),
                    view.getSortedId(1), view.getOrderType(), true)
                view.showSoftwareKeyboard(false)
            }, {
                return@subscribe
            })
    }

    /**
     * Shared by the button sort handlers: it restarts paging and records the order type for
     * isSameAction.
     */
    private fun setNewPageNumberAndPreviousOrderOption() {
        pageNumber = 1
        previousOrderByOption = view.getOrderType()
    }

    private fun onSortBySlide(): Disposable {
        view.clearAdapterList()
        // Touch events are delayed, then thinned to the last one per second before the ACTION_UP
        // check, so a touch that throttling drops does not trigger a reload.
        return view.onSortBySlide()
            .delay(1, TimeUnit.SECONDS)
            .throttleLast(1, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.androidUI())
            .filter {
                view.getSegmentedBtnPosition()
                val action = it.action
                // 1 is MotionEvent.ACTION_UP
                return@filter if (action == 1) {
                    isSameAction(view.getOrderType(),
                        view.getSortedId(view.getSegmentedBtnPosition())).not() &&
                            checkIfDataExists() &&
                            checkInternetConnection() &&
                            isValidSearchText()
                } else false
            }
            .observeOn(rxSchedulers.network())
            .subscribe({
                pageNumber = 1
                previousOrderByOption = view.getOrderType()
                // Reads the sort id from whatever position the slider settled on.
                previousSortOption = view.getSortedId(view.getSegmentedBtnPosition())
                getCustomerForFirstSearchAndSpecificCriteria()
                view.showSoftwareKeyboard(false)
            }, {
                return@subscribe
            })
    }

    private fun getCustomerForFirstSearchAndSpecificCriteria() {
        // Uses the view's current search text, sort position and order; isFirstSearch true skips
        // the digit check inside getCustomersList.
        getCustomersList(view.getSearchText(),
            view.getSortedId(view.getSegmentedBtnPosition()),
            view.getOrderType(), true
        )
    }

    private fun onArrowClicked(): Disposable {
        view.clearAdapterList()
        return view.onArrowClicked()
            .observeOn(rxSchedulers.androidUI())
            .doOnNext {
                // The order flips on every click, even when the filter below then blocks the
                // reload, so the view's order can change without new data.
                view.toggleOrderType()
            }
            .filter { checkIfDataExists() &&
                    checkInternetConnection() &&
                    isValidSearchText()
            }
            .throttleLast(1, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.network())
            .subscribe({
                pageNumber = 1
                view.getSegmentedBtnPosition()
                previousOrderByOption = view.getOrderType()
                getCustomerForFirstSearchAndSpecificCriteria()
                view.showSoftwareKeyboard(false)
            }, {
                        view.hideLoader()
            })
    }

    override fun loadMoreItemsEv() {
        // The increment happens before the fetch; getCustomersList rolls it back through isLoading
        // if the request fails or is filtered out.
        isLoading = true
        pageNumber++
        view.getSegmentedBtnPosition()
        // isFirstSearch false keeps the digit check on the search text for page loads.
        getCustomersList(view.getSearchText(), view.getSortedId(view.getSegmentedBtnPosition()),
            view.getOrderType(), false)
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

    private fun onSelectCustomer(): Disposable {
        // Both retry() calls resubscribe after any error, so a failed lookup does not end
        // selection handling for later taps.
        return selectCustomerMemberSubject.throttleFirst(1, TimeUnit.SECONDS).retry()
            .observeOn(rxSchedulers.androidUI())
            .filter {
                checkInternetConnection()
            }
            .doOnNext {
                // Flags the row as loading before the request; the flag is cleared on success in
                // subscribe and on a per-request failure in doOnError.
                it.dataLoading = true
                view.updateData()
            }
            .observeOn(rxSchedulers.network())
            .flatMap { customer ->
                // Each response is paired with the customer it was requested for. toInt() throws
                // if customerId is not a plain integer. That error also goes to retry().
                selectedCustomer = customer
                businessApi.getCustomersOrders(customer.customerId.toInt())
                    .map { customer to it }
                    .observeOn(rxSchedulers.androidUI())
                    .doOnError { customer.dataLoading = false; view.updateData() }
                    .onErrorResumeNext(Observable.empty())
            }
            .retry()
            .observeOn(rxSchedulers.androidUI())
            .doOnNext { (customer, orders) ->
                customer.customersOrdersList = orders
                // The customer with its orders is handed to the view's cache after the orders are
                // attached.
                view.addMemberInCachedList(customer)
                view.updateData()
            }
            .subscribe ({ (customer, _) ->
                customer.dataLoading = false
                view.updateData()
        }, {
            // Reached only if an error gets past both retry() calls; it clears the flag on the
            // most recently selected customer.
            selectedCustomer?.dataLoading = false
            view.updateData()
        })
    }

    private fun onShareMessage(): Disposable {
        // Throttled to one share editor per second.
        return shareSubject.throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.androidUI())
            .subscribe({
                view.showShareMessageEditor(it)
            },{
                view.showErrorMessage(R.string.user_error_tasks)
            })
    }

    private fun isSameAction(currentOrderByOption: String, currentSortOption: String): Boolean {
        // True only when both the order and the sort equal the last recorded request.
        return previousOrderByOption == currentOrderByOption
                && previousSortOption == currentSortOption
    }

    fun checkInternetConnection(): Boolean {
        // When offline it shows the message and stops the refresh spinner before returning false,
        // so every filter using it gives the user feedback.
        if(!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            view.disableRefreshing()
            return false
        }
        return true
    }
    private fun checkIfDataExists(): Boolean {
        // Sorting is allowed only after a non-empty response and when the view holds more than one
        // member.
        return furtherDataExists && view.getMemberCount() > 1
    }

    override fun reloadData() {
        // Restarts from page 1 with the view's current criteria.
        pageNumber = 1
        getCustomerForFirstSearchAndSpecificCriteria()
    }

    override fun onRefresh() {
        view.showHideNoResultsMessage(false)
        pageNumber = 1
        // isFirstSearch false, so text with digits blocks the refresh. isValidSearchText then
        // stops the spinner, and because isLoading is false no page rollback happens.
        getCustomersList(view.getSearchText(),
            view.getSortedId(view.getSegmentedBtnPosition()),
            view.getOrderType(), false
        )
    }

    /**
     * Sort and order keys; SORT_STARS and ORDER_DESC seed the previous-request fields and the
     * default sort in getCustomersList.
     */
    companion object {
        const val SORT_CREDITS = "Credits"
        const val SORT_STARS = "Stars"
        const val SORT_NAME = "FullName"
        const val SORT_REGION = "Region"
        const val ORDER_ASC = "ASC"
        const val ORDER_DESC = "DESC"
    }

    override fun onResume() {
        super.onResume()
        // Hands the analytics helper to the view on every resume, not only on creation.
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }
}
