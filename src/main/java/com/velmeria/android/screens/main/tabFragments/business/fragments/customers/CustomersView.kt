/*
 * Builds and drives the customers screen for a CustomersFragment: it inflates the layout, shows a
 * shimmer skeleton list, wires the customer RecyclerView to a CustomersAdapter with scroll
 * pagination, and sets up the search field, sort controls and swipe refresh. Callers listen to the
 * Rx observables it exposes and push results back through the update, loader and message methods.
 * The adapter, the layout manager's canScroll flag, orderType and hasData are shared state that
 * these methods change. initViews must run before any method that touches customersAdapter, and
 * ordersPaginationScrollListener must be assigned before the list can be scrolled.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.customers

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Customers
import com.velmeria.android.data.domain.CustomerItem
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.listeners.PaginationScrollListener
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.business.adapters.CardsSkeletonAdapter
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.adapters.CustomersAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import com.velmeria.android.utils.views.CustomNoScrollLinearLayoutManager
import com.velmeria.android.utils.views.ItemDecorator
import com.velmeria.android.utils.views.UnitUtils

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_customers.view.*

class CustomersView(override val fragment: CustomersFragment) : BaseFragmentView(fragment) {

    // requireContext throws if the fragment is not attached, so this view can only be constructed
    // while the fragment has a context.
    val context = fragment.requireContext()
    // The list and its pagination listener share this manager; enableDisableViewGroup toggles its
    // canScroll flag to freeze the list while the loader is shown.
    val layoutManager = CustomNoScrollLinearLayoutManager(context)
    val layout = View.inflate(fragment.context, R.layout.fragment_customers, null)
    // Starts at 8 and is raised to 30 on tablets in initShimmerSkeleton.
    private var noOfDisplayedElements = 8
    private lateinit var customersAdapter: CustomersAdapter
    // Holds either "DESC" or "ASC"; the initial "DESC" matches the arrow's default rotation of 0.
    private var orderType = "DESC"
    fun getOrderType() = orderType
    // Must be assigned before the pagination callbacks run, or reading this lateinit property
    // throws.
    lateinit var ordersPaginationScrollListener: OrdersScrollPaginationListener
    // Set as a side effect of the pagination callbacks (isLoading sets it true, isLastPage sets it
    // false) and by showNoInternetConnectionMessage.
    var hasData = false
    // Guards the overlap decoration so it is added only once per instance; each extra
    // addItemDecoration call would add another offset.
    private var isOverlapSpaceCalculated = false

    fun initViews(
      selectCustomerMemberSubject: PublishSubject<Customers>,
      shareSubject: PublishSubject<ShareDetails>
    ) {
        initShimmerSkeleton()
        initCustomersList(selectCustomerMemberSubject, shareSubject)
        setFocusChangeForCustomerSearch()
    }

    private fun initShimmerSkeleton() {
        layout.shimmerCustomersViewContainer.show()
        layout.rvCustomersSkeleton.layoutManager = LinearLayoutManager(context)
        if (Utils.isUsedDeviceTablet(fragment.requireActivity())) noOfDisplayedElements = 30
        // The skeleton list swallows all touches so it cannot be scrolled
        layout.rvCustomersSkeleton.setOnTouchListener { _, _ -> true }
        layout.rvCustomersSkeleton.adapter = CardsSkeletonAdapter(context)
        // Negative spacing makes the cards overlap
        layout.rvCustomersSkeleton.addItemDecoration(
          ItemDecorator(UnitUtils.dip2px(context, 50f) * -1)
        )
    }

    private fun setFocusChangeForCustomerSearch() {
        layout.etCustomersSearch.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) hideKeyboard(view)
        }
    }

    fun setSearchBarDigitsError(errorMessage: String) {
        layout.etCustomersSearch.requestFocus()
        layout.tvError.text = errorMessage
        layout.tvError.show()
    }

    fun clearSearchError() {
        layout.tvError.hide()
    }

    private fun initCustomersList(
      selectCustomerMemberSubject: PublishSubject<Customers>,
      shareSubject: PublishSubject<ShareDetails>
    ) {
        layout.rvCustomersList.layoutManager = layoutManager
        customersAdapter =
          CustomersAdapter(
            context,
            ArrayList<CustomerItem>(),
            layout.rvCustomersList,
            fragment,
            selectCustomerMemberSubject
          )
        customersAdapter.shareSubject = shareSubject
        // A change duration of 0 drops the cross-fade on item changes, so updated rows redraw at
        // once.
        layout.rvCustomersList.itemAnimator?.changeDuration = 0
        layout.rvCustomersList.adapter = customersAdapter
        if (!isOverlapSpaceCalculated) {
            layout.rvCustomersList.addItemDecoration(ItemDecorator(UnitUtils.dip2px(context, 50f) * -1))
            isOverlapSpaceCalculated = true
        }
        setTeamListOnScrollListener()
        setFocusChangeForCustomerSearch()
    }

    private fun setTeamListOnScrollListener() {
        // Each callback defers to ordersPaginationScrollListener, so the decision to load the next
        // page is made outside this view.
        layout.rvCustomersList.addOnScrollListener(
          object : PaginationScrollListener(layoutManager) {
              override fun loadMoreItems() {
                  ordersPaginationScrollListener.loadMoreItemsEv()
              }

              override fun isLastPage(): Boolean {
                  // Every last-page check clears hasData, while every loading check sets it.
                  hasData = false
                  return ordersPaginationScrollListener.isLastPageEv()
              }

              override fun isLoading(): Boolean {
                  hasData = true
                  return ordersPaginationScrollListener.isLoadingEv()
              }

              override fun isConnectedToInternet(): Boolean {
                  return ordersPaginationScrollListener.isConnectedToInternet()
              }
          }
        )
    }

    private fun hideKeyboard(view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(
          view.windowToken,
          0
        )
    }

    // A null message becomes the text "null", because toString is called on the nullable value.
    fun showErrorMessage(message: String?) = context.toast(message.toString())


    fun onSearchTextChanged() = RxTextView.textChangeEvents(layout.etCustomersSearch)

    fun onSortByStarsClicked() = RxView.clicks(layout.starsSort)

    fun onSortByNameClicked() = RxView.clicks(layout.nameSort)

    fun onSortByCreditAction() = RxView.clicks(layout.creditSort)

    // Emits raw touch events on the segmented group; read getSegmentedBtnPosition to learn which
    // segment is selected.
    fun onSortBySlide() = RxView.touches(layout.segmentedButtonGroup)

    fun onArrowClicked() = RxView.clicks(layout.orderByArrow)

    fun getSegmentedBtnPosition(): Int {
        return layout.segmentedButtonGroup.position
    }

    private fun changeArrowRotationUp() {
        layout.orderByArrow.rotation = 180F
    }

    private fun changeArrowRotationDown() {
        layout.orderByArrow.rotation = 0F
    }

    // Any value other than "ASC" switches to "ASC". The arrow is rotated 180 degrees for ascending
    // order and 0 for descending.
    fun toggleOrderType() {
        if (orderType == "ASC") {
            orderType = "DESC"
            changeArrowRotationDown()
        } else {
            orderType = "ASC"
            changeArrowRotationUp()
        }
    }


    fun updateTeamMemberList(
      memberList: List<Customers>,
      pageNumber: Int,
      isFirstSearch: Boolean
    ) {
        // A page number above 1 appends the rows to the adapter; page 1 or lower replaces them. In
        // both cases a first search scrolls back to the top.
        if (pageNumber > 1) {
            customersAdapter.updateTeamMemberList(memberList)
            if (isFirstSearch) layout.rvCustomersList.scrollToPosition(0)
        } else {
            customersAdapter.updateNewTeamMemberList(memberList)
            if (isFirstSearch) layout.rvCustomersList.scrollToPosition(0)
        }
    }

    fun getSearchText(): String {
        return layout.etCustomersSearch.text.toString()
    }

    fun showSoftwareKeyboard(showKeyboard: Boolean) {
        Utils.showSoftwareKeyboard(fragment, showKeyboard)
    }

    fun getMemberCount(): Int {
        return customersAdapter.itemCount
    }

    fun clearAdapterList() {
        customersAdapter.clearList()
    }


    // Blocks interaction while a page loads: it dims the list, marks the arrow and segmented group
    // unclickable, disables nested groups, stops item clicks and freezes scrolling.
    private fun showLoader() {
        layout.ordersLoaderView.show()
        layout.rvCustomersList.alpha = 0.5f
        layout.orderByArrow.isClickable = false
        layout.segmentedButtonGroup.isClickable = false
        enableDisableViewGroup(layout as ViewGroup, false)
    }

    fun hideLoader() {
        layout.ordersLoaderView.hide()
        layout.rvCustomersList.alpha = 1f
        layout.orderByArrow.isClickable = true
        layout.segmentedButtonGroup.isClickable = true
        enableDisableViewGroup(layout as ViewGroup, true)
        // Reveals the real list and stops the shimmer 1000 ms later, even when only the loader was
        // shown.
        hideShimmerPlaceholders()
    }

    fun changeFocus() {
        layout.etCustomersSearch.clearFocus()
    }

    fun updateData() {
        customersAdapter.updateData()
    }

    fun isConnectedToInternet(): Boolean = Utils.isNetworkConnected(context)

    fun showNoInternetConnectionMessage() {
        hasData = true
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    // Recurses into child ViewGroups, skipping RecyclerView and EditText subtrees. Leaf views are
    // not disabled, which is why showLoader and hideLoader set clickability on the arrow and
    // segmented group themselves.
    private fun enableDisableViewGroup(viewGroup: ViewGroup, enabled: Boolean) {
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val view = viewGroup.getChildAt(i)
            if (view is ViewGroup && view !is RecyclerView && view !is EditText) {
                view.isEnabled = enabled
                enableDisableViewGroup(view, enabled)
            }
        }
        // This runs once for every group visited, the root included, so the adapter flag and
        // canScroll end up set to the same value repeatedly.
        areOrdersClickable(enabled)
        layoutManager.canScroll = enabled
    }

    private fun areOrdersClickable(value: Boolean) {
        customersAdapter.areItemsClickable = value
    }

    fun addMemberInCachedList(teamMember: Customers) {
        customersAdapter.addInCachedListIfNotExists(teamMember)
    }

    fun showHideNoResultsMessage(isShowRequired: Boolean) {
        if (isShowRequired) {
            layout.txtNoResultFound.visibility = View.VISIBLE
        } else {
            layout.txtNoResultFound.visibility = View.GONE
        }
    }

    private fun showShimmerPlaceholders() {
        layout.rvCustomersList.hide()
        layout.rvCustomersSkeleton.show()
    }

    private fun hideShimmerPlaceholders() {
        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler().postDelayed({
            layout.rvCustomersList.show()
            layout.rvCustomersSkeleton.hide()
            layout.shimmerCustomersViewContainer.stopShimmer()
            layout.shimmerCustomersViewContainer.hideShimmer()
        }, 1000L)
    }

    // true swaps the list for the skeleton; false keeps the list visible and overlays the loader.
    fun showShimmerOrLoadingProgress(showShimmer: Boolean) {
        if (showShimmer) showShimmerPlaceholders()
        else showLoader()
    }

    fun initSwipeRefresh(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        layout.swipeRefreshCustomers.setOnRefreshListener(refreshListener)
        layout.swipeRefreshCustomers.setColorSchemeColors(
          ContextCompat.getColor(
            context,
            R.color.blue_fade
          )
        )
    }

    fun disableRefreshing() {
        layout.swipeRefreshCustomers.isRefreshing = false
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Customers Screen")
    }

    // Casting the activity to MainActivity throws if the fragment is hosted by another activity or
    // is detached.
    fun showErrorMessage(stringId: Int) {
        (fragment.activity as MainActivity).view.displayMessagePopup(context.getString(stringId))
    }

    // Maps the segment position to a sort key: 0 gives "Stars" and 1 gives "FullName". Any other
    // value, for example 2 or -1, gives "Credits".
    fun getSortedId(position: Int): String {
        return when (position) {
            0 -> "Stars"
            1 -> "FullName"
            else -> "Credits"
        }
    }
}
