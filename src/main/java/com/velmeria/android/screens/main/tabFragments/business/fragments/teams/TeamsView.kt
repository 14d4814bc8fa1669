/*
 * Builds and drives the team-members screen: one inflated layout holds a search box, sort
 * controls, a skeleton list shown while loading, and the real member list fed through
 * TeamsAdapter. The owning fragment wires its logic through the Rx observables returned for search
 * text, sort clicks, slides and the order arrow, then pushes results back with
 * updateTeamMemberList, the loader methods and the error methods. Loading is shown either as the
 * shimmer skeleton or as a dimmed, disabled list, and hideLoader ends both modes. Paging is
 * delegated to ordersPaginationScrollListener, which must be assigned before the list is scrolled.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.velmeria.android.R
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.data.domain.TeamMemberItem
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.listeners.PaginationScrollListener
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.business.adapters.CardsSkeletonAdapter
import com.velmeria.android.screens.main.tabFragments.business.fragments.teams.adapters.TeamsAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import com.velmeria.android.utils.views.CustomNoScrollLinearLayoutManager
import com.velmeria.android.utils.views.ItemDecorator
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.utils.views.segmentedButton.SegmentedButtonGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Context is taken with requireContext and the layout is inflated with no parent while the object
 * is built, so it has to be created while the fragment is attached.
 */
class TeamsView(override val fragment: TeamsFragment): BaseFragmentView(fragment) {

    private var noOfDisplayedElements = 8 // will display on mobile phones
    var hasData = false
    lateinit var ordersPaginationScrollListener: OrdersScrollPaginationListener
    /**
     * Starts as "DESC"; toggleOrderType flips it between "DESC" and "ASC" and keeps the arrow
     * rotation in step with it.
     */
    private var orderType: String = "DESC"
    fun getOrderType() = orderType
    val context = fragment.requireContext()
    val layoutManager = CustomNoScrollLinearLayoutManager(context)
    val layout: View = View.inflate(fragment.context, R.layout.fragment_teams, null)
    /**
     * Guards the list decoration so calling initTeamMembersList again does not stack a second
     * offset on the same RecyclerView.
     */
    private var isOverlapSpaceCalculated: Boolean = false
    private lateinit var teamAdapter: TeamsAdapter
    var mainLayoutListener: MainLayoutListener? = null

    /**
     * Call once before the layout is shown. The skeleton is set up first, so it is visible while
     * the first page loads. The adapter is built next, because the loader and list methods below
     * all go through it.
     */
    fun initViews(
        selectTeamMemberSubject: PublishSubject<TeamMember>,
        shareSubject: PublishSubject<ShareDetails>
    ) {
        initShimmerSkeleton()
        initTeamMembersList(selectTeamMemberSubject, shareSubject)
        setFocusChangeForTeamSearch()
    }

    private fun initShimmerSkeleton() {
        layout.findViewById<ShimmerFrameLayout>(R.id.shimmerTeamViewContainer).show()
        layout.findViewById<RecyclerView>(R.id.rvTeamSkeleton).layoutManager =
            LinearLayoutManager(context)
        if (Utils.isUsedDeviceTablet(fragment.requireActivity())) {
            noOfDisplayedElements = 30 // will display on tablets
        }
        // Returning true consumes every touch, so the placeholder list cannot be scrolled or
        // tapped.
        layout.findViewById<RecyclerView>(R.id.rvTeamSkeleton).setOnTouchListener { v, event ->
            true
        }
        layout.findViewById<RecyclerView>(R.id.rvTeamSkeleton).adapter =
            CardsSkeletonAdapter(context)
        // Uses minus 50 dp in pixels, the same offset the real list gets, so the placeholders line
        // up with the cards they stand in for.
        layout.findViewById<RecyclerView>(R.id.rvTeamSkeleton)
            .addItemDecoration(ItemDecorator(UnitUtils.dip2px(context, 50f) * -1))
    }

    private fun setFocusChangeForTeamSearch() {
        // Losing focus hides the soft keyboard, for example after changeFocus clears the search
        // box.
        layout.findViewById<EditText>(R.id.etTeamsSearch).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard(view)
                }
            }
    }

    private fun initTeamMembersList(
        selectTeamMemberSubject: PublishSubject<TeamMember>,
        shareSubject: PublishSubject<ShareDetails>
    ) {
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).layoutManager = layoutManager
        teamAdapter = TeamsAdapter(context, ArrayList<TeamMemberItem>(), layout.findViewById(R.id.rvTeamsList), selectTeamMemberSubject)
        // The share subject is set on the adapter before it is attached to the RecyclerView.
        teamAdapter?.shareSubject = shareSubject
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).adapter = teamAdapter
        // With no item animator, rows updated through updateItem or the shimmer methods redraw in
        // place without the default change animation.
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).itemAnimator = null
        if (!isOverlapSpaceCalculated) {
            layout.findViewById<RecyclerView>(R.id.rvTeamsList)
                .addItemDecoration(ItemDecorator(UnitUtils.dip2px(context, 50f) * -1))
            isOverlapSpaceCalculated = true
        }
        setTeamListOnScrollListener()
        setFocusChangeForTeamSearch()
    }

    /**
     * Each callback forwards to ordersPaginationScrollListener. It is lateinit, so a scroll before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    private fun setTeamListOnScrollListener() {
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).addOnScrollListener(object :
            PaginationScrollListener(layoutManager) {
            override fun loadMoreItems() {
                ordersPaginationScrollListener.loadMoreItemsEv()
            }

            override fun isLastPage(): Boolean {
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
        })
    }

    private fun hideKeyboard(view: View) {
        val imm: InputMethodManager? =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focuses the search box and shows the message under it; clearSearchError hides the message
     * again but leaves the focus alone.
     */
    fun setSearchBarDigitsError(errorMessage: String) {
        layout.findViewById<EditText>(R.id.etTeamsSearch).requestFocus()
        layout.findViewById<TextView>(R.id.tvError).text = errorMessage
        layout.findViewById<TextView>(R.id.tvError).show()
    }

    fun clearSearchError() {
        layout.findViewById<TextView>(R.id.tvError).hide()
    }

    fun showErrorMessage(it: String?) {
        context.toast(it.toString())
    }

    /**
     * RxBinding emits the current text as soon as this is subscribed, then one event for each
     * change.
     */
    fun onSearchTextChanged(): InitialValueObservable<TextViewTextChangeEvent> {
        return RxTextView.textChangeEvents(layout.findViewById(R.id.etTeamsSearch))
    }

    fun onSortByRankAction(): Observable<Any> {
        return RxView.clicks(layout.findViewById(R.id.rank))
    }

    fun onSortByNameClicked(): Observable<Any> {
        return RxView.clicks(layout.findViewById(R.id.name))
    }

    fun onSortByLevelAction(): Observable<Any> {
        return RxView.clicks(layout.findViewById(R.id.prvSort))
    }

    /**
     * Emits raw touch events; read getSegmentedBtnPosition and pass it to getSortedId to get the
     * sort key the touch chose.
     */
    fun onSortBySlide(): Observable<MotionEvent>{
        return RxView.touches(layout.findViewById(R.id.segmentedButtonGroup))
    }

    fun onArrowClicked(): Observable<Any>{
        return RxView.clicks(layout.findViewById(R.id.orderByArrow))
    }

    fun getSegmentedBtnPosition(): Int{
        return layout.findViewById<SegmentedButtonGroup>(R.id.segmentedButtonGroup).position
    }

    private fun changeArrowRotationUp(){
        layout.findViewById<ImageView>(R.id.orderByArrow).rotation = 180f
    }

    private fun changeArrowRotationDown(){
        layout.findViewById<ImageView>(R.id.orderByArrow).rotation = 0f
    }

    /**
     * Any value other than "ASC" becomes "ASC". From the starting "DESC", the first call sets
     * "ASC" and turns the arrow 180 degrees, and the second call sets "DESC" and turns it back to
     * 0.
     */
    fun toggleOrderType() {
        if (orderType == "ASC") {
            orderType = "DESC"
            changeArrowRotationDown()
        } else {
            orderType = "ASC"
            changeArrowRotationUp()
        }
    }

    /**
     * Pages above 1 go to the adapter's updateTeamMemberList, and page 1 or lower goes to
     * updateNewTeamMemberList. For example, pageNumber 2 uses the first and pageNumber 1 the
     * second. In both cases a first search scrolls back to the top.
     */
    fun updateTeamMemberList(teamMemberList: List<TeamMember>, pageNumber: Int, isFirstSearch: Boolean){
        if (pageNumber > 1) {
            teamAdapter.updateTeamMemberList(teamMemberList)
            if (isFirstSearch) layout.findViewById<RecyclerView>(R.id.rvTeamsList).scrollToPosition(
                0
            )
        }else {
            teamAdapter.updateNewTeamMemberList(teamMemberList)
            if (isFirstSearch) layout.findViewById<RecyclerView>(R.id.rvTeamsList).scrollToPosition(
                0
            )
        }
    }

    /**
     * Maps a segment position to a sort key: 0 gives "RankDescription", 1 gives "FullName", and
     * every other value, negatives included, gives "PRV".
     */
    fun getSortedId(sortByPosition: Int): String{
        return when (sortByPosition) {
            0 -> "RankDescription"
            1 -> "FullName"
            else -> "PRV"
        }
    }

    fun getSearchText(): String{
        return layout.findViewById<EditText>(R.id.etTeamsSearch).text.toString()
    }

    fun showSoftwareKeyboard(showKeyboard: Boolean) {
        Utils.showSoftwareKeyboard(fragment as Fragment, showKeyboard)
    }

    fun getMemberCount() = teamAdapter.itemCount

    fun clearAdapterList(){
        teamAdapter.clearList()
    }

    /**
     * Dims the list to half opacity, blocks the arrow and segment group, and disables the nested
     * containers, while search typing stays possible.
     */
    private fun showLoader(){
        layout.findViewById<LinearLayout>(R.id.ordersLoaderView).show()
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).alpha = 0.5f
        layout.findViewById<ImageView>(R.id.orderByArrow).isClickable = false
        layout.findViewById<SegmentedButtonGroup>(R.id.segmentedButtonGroup).isClickable = false
        enableDisableViewGroup(layout as ViewGroup, false)
    }

    /**
     * Ends both loading modes. Besides undoing showLoader, it starts the delayed swap from the
     * skeleton back to the real list.
     */
    fun hideLoader(){
        layout.findViewById<LinearLayout>(R.id.ordersLoaderView).hide()
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).alpha = 1f
        layout.findViewById<ImageView>(R.id.orderByArrow).isClickable = true
        layout.findViewById<SegmentedButtonGroup>(R.id.segmentedButtonGroup).isClickable = true
        enableDisableViewGroup(layout as ViewGroup, true)
        hideShimmerPlaceholders()
    }

    fun changeFocus() {
        layout.findViewById<EditText>(R.id.etTeamsSearch).clearFocus()
    }

    /**
     * The member is found with indexOf, which uses TeamMember equality. If it is not in the list
     * (index -1) or its row is not laid out, no ViewHolder is found and nothing happens.
     */
    fun showItemShimmer(teamMember: TeamMember) {
        val indexOf = teamAdapter.getList().indexOf(teamMember)
        (layout.findViewById<RecyclerView>(R.id.rvTeamsList).findViewHolderForAdapterPosition(indexOf) as? TeamsAdapter.ViewHolder)?.displayShimmer()
    }

    /**
     * Finds the row the same way as showItemShimmer, so a member that has scrolled off screen
     * keeps whatever state its recycled holder had.
     */
    fun hideItemShimmer(teamMember: TeamMember) {
        val indexOf = teamAdapter.getList().indexOf(teamMember)
        (layout.findViewById<RecyclerView>(R.id.rvTeamsList).findViewHolderForAdapterPosition(indexOf) as? TeamsAdapter.ViewHolder)?.hideShimmer()
    }

    fun updateItem(teamMember: TeamMember){
        teamAdapter.updateItem(teamMember)
    }

    fun isConnectedToInternet() = Utils.isNetworkConnected(context)

    fun showNoInternetConnectionMessage() {
        hasData = true
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    /**
     * Recurses only into child ViewGroups that are neither a RecyclerView nor an EditText, so
     * those subtrees keep their own enabled state. Plain child views are not changed. The adapter
     * clickability and list scrolling are set at every level of the recursion, which always ends
     * with the same value for both.
     */
    private fun enableDisableViewGroup(viewGroup: ViewGroup, enabled: Boolean) {
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val view = viewGroup.getChildAt(i)
            if (view is ViewGroup && !(view is RecyclerView || view is EditText)) {
                view.setEnabled(enabled)
                enableDisableViewGroup(view, enabled)
            }
        }
        areOrdersClickable(enabled)
        // Locks or unlocks scrolling through the custom layout manager, so the list cannot be
        // dragged while it is dimmed.
        layoutManager.canScroll = enabled
    }

    private fun areOrdersClickable(value: Boolean) {
        teamAdapter?.areItemsClickable = value
    }

    fun addMemberInCachedList(teamMember: TeamMember){
        // Passes the member to the adapter's addInCachedListIfNotExists.
        teamAdapter.addInCachedListIfNotExists(teamMember)
    }

    fun showHideNoResultsMessage(isShowRequired: Boolean) {
        if (isShowRequired) {
            layout.findViewById<TextView>(R.id.txtNoResultFound).visibility = View.VISIBLE
        } else {
            layout.findViewById<TextView>(R.id.txtNoResultFound).visibility = View.GONE
        }
    }

    /**
     * Replaces the real list with the skeleton. The shimmer container shown in initShimmerSkeleton
     * is what animates it.
     */
    private fun showShimmerPlaceholders() {
        layout.findViewById<RecyclerView>(R.id.rvTeamsList).hide()
        layout.findViewById<RecyclerView>(R.id.rvTeamSkeleton).show()
    }

    private fun hideShimmerPlaceholders() {
        // Swaps the lists back after 1000 ms and stops the shimmer. The delay is not cancelled, so
        // it still runs even if a new load starts within that second.
        Handler().postDelayed({
            layout.findViewById<RecyclerView>(R.id.rvTeamsList).show()
            layout.findViewById<RecyclerView>(R.id.rvTeamSkeleton).hide()
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmerTeamViewContainer).stopShimmer()
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmerTeamViewContainer).hideShimmer()
        }, 1000)
    }

    /**
     * true shows the skeleton in place of the list; false keeps the list visible but dimmed behind
     * the loader. Both are ended by hideLoader.
     */
    fun showShimmerOrLoadingProgress(showShimmer: Boolean) {
        if (showShimmer) {
            showShimmerPlaceholders()
        } else {
            showLoader()
        }
    }

    /**
     * The fragment supplies the refresh listener, and disableRefreshing stops the spinner once
     * reloading is done.
     */
    fun initSwipeRefresh(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshTeam)
            .setOnRefreshListener(refreshListener)
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshTeam)
            .setColorSchemeColors(
                ContextCompat.getColor(
                    context,
                    R.color.blue_fade
                )
            )
    }

    fun disableRefreshing() {
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshTeam).isRefreshing = false
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Teams Screen")
    }

    /**
     * This overload goes through the activity's message popup, while the String overload shows a
     * toast. It casts to MainActivity, so it needs that host activity.
     */
    fun showErrorMessage(stringId: Int) {
        (fragment.activity as MainActivity).view.displayMessagePopup(context.getString(stringId))
    }

}
