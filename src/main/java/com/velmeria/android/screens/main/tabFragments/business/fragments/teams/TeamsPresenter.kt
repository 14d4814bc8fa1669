/*
 * Loads the team member list page by page from the business API and reloads it when the view
 * reports search text, sort segment, slide, order arrow or swipe refresh events. It also fetches
 * the current month's ranking for a member the view selects, and opens the share editor. Each
 * trigger resets pageNumber and calls getTeamMembers, which reads the page number, sort field,
 * order and search text and writes the results back to the view. The state is shared across calls:
 * paging flags, furtherDataExists and the last applied sort and order. onCreate must run first,
 * because it hands the subjects and listeners to the view and starts every subscription.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmeria.android.R
import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.exception.ExpireTokenEvent
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.base.baseFragment.BaseFragmentPresenter
import com.velmeria.android.utils.containsDigits
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.rx.RxSchedulers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

/**
 * Acts as the view's scroll pagination listener and swipe refresh listener, registering itself
 * with the view in onCreate.
 */
class TeamsPresenter(override val view: TeamsView,
                     override val rxSchedulers: RxSchedulers,
                     override val compositeDisposables: CompositeDisposable,
                     private val businessApi: BusinessApi,
                     private val errorHandler: ErrorHandler,
                     override val rxBus: RxBus,
                     private val context: Context,
                     private val firebaseAnalyticsUtil: FirebaseAnalyticsUtil)
    : BaseFragmentPresenter(view, rxBus, compositeDisposables, rxSchedulers),
        OrdersScrollPaginationListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reset to false each time a request is set up, and set to true only when a page comes back
     * empty, which tells the scroll listener to stop asking for more.
     */
    private var isLastPage = false
    /**
     * Set to true only by loadMoreItemsEv. It is cleared on a successful page, or in
     * doOnTerminate, where the page number is also stepped back.
     */
    private var isLoading = false

    /**
     * The last member whose ranking was requested, so the outer error handler can still hide that
     * member's shimmer.
     */
    private var selectedTeamMember: TeamMember? = null

    /**
     * The page number is 1-based. Every search, sort, refresh and reload resets it to 1, and each
     * scroll load adds 1. getTeamMembers reads it inside flatMap, when the request actually runs.
     */
    private var pageNumber = 1
    /**
     * Holds the size of the last page received. It stays -1 until the first response arrives.
     */
    private var itemListSize = -1
    /**
     * True until the first successful response. After that, the view gets false instead of the
     * shimmer flag.
     */
    private var showShimmer = true
    private var furtherDataExists = true

    /**
     * Together with previousOrderByOption, this lets isSameAction skip a sort click that would
     * repeat the current sort and order.
     */
    private var previousSortOption = SORT_PRV
    private var previousOrderByOption = ORDER_DESC

    private var selectTeamMemberSubject: PublishSubject<TeamMember> = PublishSubject.create()
    private val shareSubject: PublishSubject<ShareDetails> = PublishSubject.create()
    /**
     * Posts the delayed no results message on the main thread. Its callbacks are cancelled on each
     * new result and in onDestroy.
     */
    private val noResultsHandler = Handler(Looper.getMainLooper())

    /**
     * The subjects and listeners go to the view before any stream subscribes. The initial load
     * passes nulls, which fall back to SORT_PRV and the view's order type. It is not a first
     * search, so digits in the box stop it.
     */
    override fun onCreate() {
        view.showShimmerOrLoadingProgress(showShimmer)
        view.initViews(selectTeamMemberSubject, shareSubject)
        view.ordersPaginationScrollListener = this
        view.initSwipeRefresh(this)

        compositeDisposables.addAll(onSearchTextChanged(), onSortByNameClicked(), onSortByLevelClicked(), onSortBySlide(), onSortByRankClicked(),
                onArrowClicked(), getTeamMembers(null, null, null, false), onSelectTeamMember(), onShareMessage())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every stream, including requests still in flight. It also drops a pending no
        // results message so it cannot reach the destroyed view.
        compositeDisposables.clear()
        noResultsHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Refetches page 1 with the sort and text currently shown, as a first search, which skips the
     * digit check.
     */
    override fun reloadData() {
        pageNumber = 1
        getTeamMemberForFirstSearchAndSpecificCriteria()
    }

    /**
     * Emits a single trigger. If the filter drops it, only completion follows, and doOnTerminate
     * undoes a scroll load. The error consumer is empty, so errors end here after the loaders are
     * hidden. Example: a scroll load moves the page from 2 to 3; the request fails, so isLoading
     * turns false and pageNumber goes back to 2.
     */
    private fun getTeamMembers(query: String?, orderBy: String?, order: String?, firstSearch: Boolean): Disposable {
        isLastPage = false
        // Sort and order options are resolved when the request is set up, not when it runs
        val selectedOrderType = if (order.isNullOrEmpty()) view.getOrderType() else order
        // A null or empty orderBy falls back to SORT_PRV.
        val selectedOrderBy = if (orderBy.isNullOrEmpty()) SORT_PRV else orderBy

        return Observable.just("")
            .observeOn(rxSchedulers.androidUI())
            .filter { checkInternetConnection() && isSearchTextValidationNeed(firstSearch) }
            .doOnNext { view.showShimmerOrLoadingProgress(showShimmer) }
            .delay(1, TimeUnit.SECONDS)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(rxSchedulers.network())
            .flatMap { businessApi.getTeamMembers(pageNumber, selectedOrderBy,
                    selectedOrderType,
                    query) }
            .observeOn(rxSchedulers.androidUI())
            .doOnError { error ->
                val errorMsg = errorHandler.getErrorMessage(error, view.context)

                // The error message is computed for every failure, but only a 401 sends it on the
                // bus.
                if (error is HttpException && error.code() == 401) { // EXPIRED TOKEN!
                    rxBus.send(ExpireTokenEvent(view.fragment.requireActivity(), errorMsg))
                }

                updateLoadingStateOnUI()
            }
            .doOnTerminate {
                // doOnTerminate runs after the success consumer, which already cleared isLoading.
                // So a successful page keeps its number, and only errors or filtered requests step
                // it back.
                if (isLoading) { isLoading = false; pageNumber-- }
            }
            .subscribe({ showGetTeamsResults(it, firstSearch) ; isLoading = false; showShimmer = false; updateLoadingStateOnUI() }, {})
            .also { compositeDisposables.add(it) }
    }


    private fun updateLoadingStateOnUI() {
        view.hideLoader()
        view.disableRefreshing()
    }

    private fun showGetTeamsResults(teamMemberList: List<TeamMember>, reset: Boolean) {
        // -1 means no page has arrived yet. An empty first response turns off text search and all
        // sort actions until a later non-empty response turns them back on.
        if (itemListSize == -1 && teamMemberList.isEmpty())
            furtherDataExists = false
        else if (teamMemberList.isNotEmpty())
            furtherDataExists = true

        // Cancels a message still pending from an earlier empty page, so it cannot show up over
        // newer data.
        noResultsHandler.removeCallbacksAndMessages(null)
        // Only an empty page 1 shows the message, and only after 1 s. Any other result hides it at
        // once. Example: an empty page 3 just hides it.
        if (teamMemberList.isEmpty() && pageNumber == 1) noResultsHandler.postDelayed({ view.showHideNoResultsMessage(true) }, 1000) else view.showHideNoResultsMessage(false)

        itemListSize = teamMemberList.size

        // reset is the firstSearch flag, passed to the view together with the page number.
        view.updateTeamMemberList(teamMemberList, pageNumber, reset)

        // An empty page ends paging. Example: page 4 returns nothing, so isLastPage becomes true
        // and pageNumber goes back to 1 for the next search.
        if (itemListSize == 0) {
            isLastPage = true
            pageNumber = 1
        }
    }

    /**
     * First searches skip the digit check. Paging, refresh and the initial load all run
     * isValidSearchText, with its side effects on the error text.
     */
    private fun isSearchTextValidationNeed(firstSearch: Boolean) = if (firstSearch) true else isValidSearchText()

    /**
     * skipInitialValue ignores the text already present when the stream subscribes. After a 2 s
     * pause with no typing, distinctUntilChanged drops text equal to the last search. The nested
     * request adds its own disposable to compositeDisposables.
     */
    private fun onSearchTextChanged() = view.onSearchTextChanged()
            .skipInitialValue()
            .filter { furtherDataExists && checkInternetConnection() && isValidSearchText() }
            .doOnNext { view.showHideNoResultsMessage(false); view.showShimmerOrLoadingProgress(showShimmer) }
            .debounce(2000, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(rxSchedulers.androidUI())
            .observeOn(rxSchedulers.network())
            .doOnNext {
                // A new search always starts again from the first page.
                pageNumber = 1
                getTeamMembers(it.text().toString(), view.getSortedId(view.getSegmentedBtnPosition()), view.getOrderType(), true)
            }
            .observeOn(rxSchedulers.androidUI())
            .doOnComplete { view.hideLoader() }
            .subscribe(
                { updateFocusOnSearchText() },
                { updateFocusOnSearchText() })

    /**
     * Runs after every search emission and on error, hiding the keyboard and moving focus away
     * from the search box.
     */
    private fun updateFocusOnSearchText() {
        view.showSoftwareKeyboard(false); view.changeFocus()
    }

    /**
     * This check has side effects. Text without digits clears the error. Text with digits shows
     * the letters-only error, stops the refresh indicator and returns false.
     */
    private fun isValidSearchText() = when {
        !view.getSearchText().containsDigits() -> {
            view.clearSearchError(); true
        }
        else -> {
            view.setSearchBarDigitsError(context.getString(R.string.insert_only_letters)); view.disableRefreshing(); false
        }
    }

    /**
     * The block is invoked immediately, so clearAdapterList runs once, when onCreate subscribes,
     * not on each click. throttleFirst keeps the first click in each second. Segment 0 is used for
     * the sort id.
     */
    private fun onSortByRankClicked() = {
        view.clearAdapterList()
        view.onSortByRankAction()
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter { !isSameAction(view.getOrderType(), view.getSortedId(0)) && checkIfDataExists() && isValidSearchText() && checkInternetConnection() }
                .observeOn(rxSchedulers.network())
                .subscribe(
                    {
                        previousSortOption = view.getSortedId(0)

                        setNewPageNumberAndPreviousOrderOption()
                        getTeamMembers(view.getSearchText(), view.getSortedId(0), view.getOrderType(), true)
                        view.showSoftwareKeyboard(false)
                    },
                    {})
    }()

    /**
     * Same flow as the rank sort, using segment 1.
     */
    private fun onSortByNameClicked() = {
        view.clearAdapterList()
        view.onSortByNameClicked()
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter { !isSameAction(view.getOrderType(), view.getSortedId(1)) && checkIfDataExists() && isValidSearchText() && checkInternetConnection() }
                .observeOn(rxSchedulers.network())
                .subscribe(
                    {
                        previousSortOption = view.getSortedId(1)

                        setNewPageNumberAndPreviousOrderOption()
                        getTeamMembers(view.getSearchText(), view.getSortedId(1), view.getOrderType(), true)
                        view.showSoftwareKeyboard(false)
                    },
                    {})
    }()

    /**
     * Shared by the click handlers. It starts again from page 1 and records the order so a
     * repeated click is skipped.
     */
    private fun setNewPageNumberAndPreviousOrderOption() {
        pageNumber = 1
        previousOrderByOption = view.getOrderType()
    }

    /**
     * Uses segment 2. The connection is checked before the text, so when offline the digit error
     * is not shown.
     */
    private fun onSortByLevelClicked() = {
        view.clearAdapterList()
        view.onSortByLevelAction()
                .throttleFirst(1, TimeUnit.SECONDS)
                .filter { !isSameAction(view.getOrderType(), view.getSortedId(2)) && checkIfDataExists() && checkInternetConnection() && isValidSearchText() }
                .observeOn(rxSchedulers.network())
                .subscribe(
                    {
                        setNewPageNumberAndPreviousOrderOption()
                        previousSortOption = view.getSortedId(2)

                        getTeamMembers(view.getSearchText(), view.getSortedId(2), view.getOrderType(), true)
                        view.showSoftwareKeyboard(false)
                    },
                    {})
    }()

    /**
     * Slide touch events are delayed 1 s, and throttleLast keeps only the latest event per second.
     * Only ACTION_UP can trigger a fetch, and the sort comes from whichever segment is selected
     * then.
     */
    private fun onSortBySlide() = {
        view.clearAdapterList()
        view.onSortBySlide()
                .delay(1, TimeUnit.SECONDS)
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.androidUI())
                .filter {
                    view.getSegmentedBtnPosition()
                    it.action == MotionEvent.ACTION_UP && !isSameAction(view.getOrderType(), view.getSortedId(view.getSegmentedBtnPosition())) && checkIfDataExists() && checkInternetConnection() && isValidSearchText()
                }
                .observeOn(rxSchedulers.network())
                .subscribe(
                    {
                        pageNumber = 1
                        previousOrderByOption = view.getOrderType()
                        previousSortOption = view.getSortedId(view.getSegmentedBtnPosition())

                        getTeamMemberForFirstSearchAndSpecificCriteria()
                        view.showSoftwareKeyboard(false)
                    },
                    {})
    }()

    /**
     * Fetches with the view's current segment, order and search text as a first search.
     */
    private fun getTeamMemberForFirstSearchAndSpecificCriteria() {
        getTeamMembers(view.getSearchText(), view.getSortedId(view.getSegmentedBtnPosition()), view.getOrderType(), true)
    }

    /**
     * The order is toggled before the filter, so the arrow flips even when no fetch follows.
     * isSameAction is not checked because the order always changes. throttleLast fetches only for
     * the last click in each second.
     */
    private fun onArrowClicked() = {
        view.clearAdapterList()
        view.onArrowClicked()
                .observeOn(rxSchedulers.androidUI())
                .doOnNext { view.toggleOrderType() }
                .filter { checkIfDataExists() && checkInternetConnection() && isValidSearchText() }
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(rxSchedulers.network())
                .subscribe(
                    {
                        pageNumber = 1
                        view.getSegmentedBtnPosition()

                        previousOrderByOption = view.getOrderType()
                        getTeamMemberForFirstSearchAndSpecificCriteria()
                        view.showSoftwareKeyboard(false)
                    },
                    { view.hideLoader() })
    }()

    /**
     * isLoading stays true until the request ends, which blocks further scroll loads; a failed or
     * filtered request steps the page back. Later pages keep the search text. firstSearch is false,
     * so digits in the search box block paging.
     */
    override fun loadMoreItemsEv() {
        isLoading = true
        // Example: with page 2 shown, page 3 is requested next.
        pageNumber++
        view.getSegmentedBtnPosition()
        getTeamMembers(view.getSearchText(), view.getSortedId(view.getSegmentedBtnPosition()), view.getOrderType(), false)
    }

    /**
     * Read by the scroll listener to decide whether to call loadMoreItemsEv.
     */
    override fun isLastPageEv(): Boolean {
        return isLastPage
    }

    override fun isLoadingEv(): Boolean {
        return isLoading
    }

    override fun isConnectedToInternet(): Boolean {
        return view.isConnectedToInternet()
    }

    /**
     * A getRankings failure hides that member's shimmer and drops the selection inside flatMap, so
     * later selections still work. The retry() calls resubscribe to the subject on other failures.
     */
    private fun onSelectTeamMember() = selectTeamMemberSubject
            .retry()
            .observeOn(rxSchedulers.androidUI())
            .filter { checkInternetConnection() }
            .doOnNext { view.showItemShimmer(it) }
            .observeOn(rxSchedulers.network())
            .flatMap { member ->
                // Each response is paired with the member it was requested for.
                selectedTeamMember = member
                // Asks for the ranking from the start of the current month for the member's
                // customerId.
                businessApi.getRankings(TimeUtil.getCurrentMonthStartDate(), member.customerId)
                        .map { member to it }
                        .observeOn(rxSchedulers.androidUI())
                        .doOnError { view.hideItemShimmer(member) }
                        .onErrorResumeNext(Observable.empty())
            }
            .retry()
            .observeOn(rxSchedulers.androidUI())
            .doOnNext { (member, response) ->
                member.rank = response.body()
                // The member object now carries the rank. It is added to the view's cache before
                // its row is redrawn.
                view.addMemberInCachedList(member)
                view.updateItem(member)
            }
            .subscribe(
                { (member, _) -> view.hideItemShimmer(member) },
                { selectedTeamMember?.let { member -> view.hideItemShimmer(member) } })

    /**
     * throttleFirst drops share requests that come within 1 s of the previous one.
     */
    private fun onShareMessage() = shareSubject
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(rxSchedulers.androidUI())
            .subscribe(
                { view.showShareMessageEditor(it) },
                { view.showErrorMessage(R.string.user_error_tasks) })


    /**
     * A sort action counts as the same only when both the sort field and the order match the last
     * applied ones.
     */
    private fun isSameAction(currentOrderByOption: String, currentSortOption: String) = previousOrderByOption == currentOrderByOption && previousSortOption == currentSortOption

    /**
     * Public check with side effects: when offline it shows the no connection message, stops the
     * refresh indicator and returns false.
     */
    fun checkInternetConnection(): Boolean {
        if (!view.isConnectedToInternet()) {
            view.showNoInternetConnectionMessage()
            view.disableRefreshing()
            return false
        }
        return true
    }

    /**
     * Sorting is allowed only while data exists and the view holds more than one member, since
     * zero or one row gives nothing to reorder.
     */
    private fun checkIfDataExists(): Boolean {
        return furtherDataExists && view.getMemberCount() > 1
    }

    /**
     * Not a first search, so digits in the box block the refresh and stop the indicator.
     */
    override fun onRefresh() {
        view.showHideNoResultsMessage(false)
        pageNumber = 1
        getTeamMembers(view.getSearchText(), view.getSortedId(view.getSegmentedBtnPosition()), view.getOrderType(), false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only once after creation.
        view.initFirebaseAnalytics(firebaseAnalyticsUtil)
    }

    /**
     * ORDER_DESC and SORT_PRV are the starting order and sort that isSameAction compares against.
     * SORT_PRV is also the fallback sort when none is given.
     */
    companion object {
        const val ORDER_DESC = "DESC"
        const val ORDER_ASC = "ASC"

        const val SORT_PRV = "PRV"
        const val SORT_LEVEL = "Level"
        const val SORT_RANK = "RankDescription"
        const val SORT_NAME = "FullName"
    }

}
