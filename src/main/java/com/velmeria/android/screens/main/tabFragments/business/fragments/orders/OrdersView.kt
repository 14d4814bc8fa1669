/*
 * Builds and drives the orders tab's screen: a searchable, filterable and paginated order list,
 * with a status dropdown and loading states. OrdersFragment owns it and feeds it subjects and
 * listeners, which must be in place before the matching callbacks fire:
 * selectedFilterOptionSubject before a dropdown selection, ordersPaginationScrollListener before
 * the list scrolls, and mainLayoutListener before the dropdown opens. Data flows in through
 * addOrders. User actions flow out through the subjects, the text-change observable and the
 * pagination callbacks. While a request runs, showShimmerOrLoadingProgress locks the screen, and
 * hideLoader unlocks it.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.orders

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.velmeria.android.R
import com.velmeria.android.data.api.response.OrderAvailableStatuses
import com.velmeria.android.data.domain.OrderItem
import com.velmeria.android.data.domain.listeners.MainLayoutListener
import com.velmeria.android.data.domain.listeners.OrdersScrollPaginationListener
import com.velmeria.android.data.domain.listeners.PaginationScrollListener
import com.velmeria.android.data.domain.notificationHandlers.CloseKeyboardEvent
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.MainView
import com.velmeria.android.screens.main.tabFragments.business.adapters.CardsSkeletonAdapter
import com.velmeria.android.screens.main.tabFragments.business.fragments.orders.adapters.OrderAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.getRectInWindow
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import com.velmeria.android.utils.views.CustomNoScrollLinearLayoutManager
import com.velmeria.android.utils.views.ItemDecorator
import com.velmeria.android.utils.views.UnitUtils
import com.velmeria.android.views.drawables.BackgroundBuilder
import com.velmeria.android.views.statesDropdownSpinner.StatesDropdownSpinner

import gun0912.tedkeyboardobserver.TedRxKeyboardObserver

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import kotlin.math.abs

class OrdersView(override val fragment: OrdersFragment) : BaseFragmentView(fragment) {
    /**
     * Written only by the subscription from observeKeyboard, so it holds the last state that
     * observer reported.
     */
    private var isKeyboardOpened = false
    /**
     * Set to true by isLoading and showNoInternetConnectionMessage, and to false by isLastPage.
     * Its value reflects whichever of these calls ran last.
     */
    var hasData = false

    /**
     * Guards the negative-offset item decoration so it is added once. RecyclerView stacks
     * decorations, so repeated initOrdersAdapter calls would add the offset again without it.
     */
    private var isOverlapSpaceCalculated: Boolean = false
    val context: Context = fragment.requireContext()
    val layoutManager = CustomNoScrollLinearLayoutManager(context)
    val layout: View = View.inflate(fragment.context, R.layout.fragment_orders_v2, null)
    private lateinit var ordersAdapter: OrderAdapter
    /**
     * Receives the value of the chosen dropdown entry. It must be assigned before the user picks a
     * filter, or the selection callback throws UninitializedPropertyAccessException.
     */
    lateinit var selectedFilterOptionSubject: PublishSubject<String>
    /**
     * Records whether the device was online at the moment the last filter was selected.
     */
    var filterChanged = false

    private val dropdownCornerRadiusDP = 15f // Convert to pixels
    private val xShadowOffsetDP = 7f // Convert to pixels
    private val yShadowOffsetDP = 5f // Convert to pixels
    private val shadowRadiusDP = 16f
    private val strokeWidthDP = 1f

    /**
     * Stretches the background panel behind the dropdown so it covers both the spinner and its
     * open list. For example, a 300 px list under a 48 px spinner gives a 348 px panel.
     */
    private val dropdownSizeObserver = object : StatesDropdownSpinner.DropdownSizeObserver {
        override fun onDropdownHeightChanged(height: Int) {
            val orderCategorySpinner = layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory)
            val parentHeight = height + orderCategorySpinner.height
            val categoryBackground = layout.findViewById<LinearLayout>(R.id.categoryBackground)
            val params = categoryBackground.layoutParams
            params.height = parentHeight
        }
    }

    /**
     * Returns the smaller of two limits: half the screen height, and the distance from the
     * anchor's bottom edge to the top of the tab layout. For example, on a 2000 px screen with the
     * anchor bottom at 400 and the tab top at 1800, the limits are 1000 and 1400, so the result is
     * 1000. mainLayoutListener must be non-null here.
     */
    private fun getDropDownMaxHeight(anchorView: View): Int {
        val maxHeightRelativeScreen =
            (context.resources.displayMetrics.heightPixels * 0.5).toInt()

        val spinnerBottom = getRectInWindow(anchorView).bottom

        val maxHeightRelativeExpend =
            abs(spinnerBottom - mainLayoutListener!!.getTabLayoutTopCoordinate()).toInt()

        if (maxHeightRelativeExpend <= maxHeightRelativeScreen) return maxHeightRelativeExpend

        return maxHeightRelativeScreen
    }

    init {
        // Starts the search field empty each time this view object is built.
        layout.findViewById<EditText>(R.id.etOrdersSearch).setText("")
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_fade_in)
        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink_fade_out)

        layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).dropdownSizeObserver = dropdownSizeObserver

        // Each time the dropdown opens, this listener moves and sizes the background panel to
        // match the spinner and then gives it a freshly built shadow drawable.
        layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).onDropDownShowListener = object : StatesDropdownSpinner.OnDropDownShowListener {
            override fun onShow() {
                val orderCategorySpinnerLocation = IntArray(2)
                // The spinner's position is measured inside ordersContainer, so the x and y set
                // below are only correct if categoryBackground is laid out in that same container.
                getViewPositionRelativeToParent(layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory), layout.findViewById<ConstraintLayout>(R.id.ordersContainer), orderCategorySpinnerLocation)

                // Set position of the background view based on the StatesDropdownSpinner's position
                layout.findViewById<LinearLayout>(R.id.categoryBackground).x = orderCategorySpinnerLocation[0].toFloat()
                layout.findViewById<LinearLayout>(R.id.categoryBackground).y = orderCategorySpinnerLocation[1].toFloat()

                val xShadowOffsetPixels =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        xShadowOffsetDP,
                        context.resources.displayMetrics
                    )

                // Set width of the categoryBackground based on the StatesDropdownSpinner's width
                val categoryBackground = layout.findViewById<LinearLayout>(R.id.categoryBackground)
                // The panel is widened by the horizontal shadow offset so the shadow drawn to the
                // right still fits. For example, 7 dp at density 3 is 21 px, so a 300 px spinner
                // gets a 321 px panel.
                val params = categoryBackground.layoutParams
                params.width =
                    xShadowOffsetPixels.toInt() + layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).width

                // Apply the custom background drawable
                val childCategoryBackground =
                    layout.findViewById<View>(R.id.childCategoryBackground)
                val backgroundDrawable = createShadowBackgroundDrawable()
                childCategoryBackground.background = backgroundDrawable
            }

            // Asks for the keyboard to hide, then returns the cached flag. The flag only changes
            // when the keyboard observer reports, so right after this call it can still read true.
            override fun isKeyboardVisible(): Boolean {
                showSoftwareKeyboard(false)
                return isKeyboardOpened
            }

            // Recomputed on every read, so the limit follows the spinner's current position on
            // screen.
            override val maxBottom: Int get() {
                return getDropDownMaxHeight(layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory))
            }

            override fun requestScroll() {
            }
        }

        layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).onDropDownDismissListener = object : StatesDropdownSpinner.OnDropDownDismissListener {
            override fun onDismiss() {
            }

        }

        layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).onItemSelectedListener = object : StatesDropdownSpinner.OnItemSelectedListener {

            override fun onItemSelected(
                view: StatesDropdownSpinner,
                position: Int,
                id: Long,
                item: Map.Entry<String, String>
            ) {
                // Emits the entry's value. getOrderStatusCategory, by contrast, returns the
                // entry's key.
                selectedFilterOptionSubject.onNext(item.value)
                filterChanged = isConnectedToInternet()
                showSoftwareKeyboard(false)
            }

        }
    }

    private fun adaptFilterTextForDeviceSize() {
    }

    /**
     * getDrawingRect gives the child's own bounds, and offsetDescendantRectToMyCoords shifts them
     * into the parent's coordinate space. The parent must be an ancestor of the child, or Android
     * throws IllegalArgumentException. The result is written into outLocation, and that same array
     * is returned.
     */
    fun getViewPositionRelativeToParent(childView: View, parent: ViewGroup, outLocation: IntArray): IntArray {
        val childRect = Rect()
        childView.getDrawingRect(childRect)
        parent.offsetDescendantRectToMyCoords(childView, childRect)
        outLocation[0] = childRect.left
        outLocation[1] = childRect.top
        return outLocation
    }

    lateinit var ordersPaginationScrollListener: OrdersScrollPaginationListener

    /**
     * Converts each dp constant to pixels with the display density. For example, at density 2 the
     * corners are 30 px, the stroke is 2 px, the shadow radius is 32 px and the offsets are 14 px
     * and 10 px. It then builds a transparent drawable with a white stroke and a shadow in the
     * theme's shadow colour.
     */
    fun createShadowBackgroundDrawable(): Drawable {
        val dropDownCornerRadiusPixels =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dropdownCornerRadiusDP,
                context.resources.displayMetrics
            )
        val xShadowOffsetPixels =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                xShadowOffsetDP,
                context.resources.displayMetrics
            )
        val yShadowOffsetPixels =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                yShadowOffsetDP,
                context.resources.displayMetrics
            )
        val strokeWidthPixels =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                strokeWidthDP,
                context.resources.displayMetrics
            )

        val backgroundDrawable = BackgroundBuilder()
            .setBackground(Color.TRANSPARENT)
            .setTargetView(layout.findViewById(R.id.childCategoryBackground))
            .setCornerRadius(dropDownCornerRadiusPixels)
            .setStroke(strokeWidthPixels.toInt(), Color.WHITE)
            .setShadow(
                ContextCompat.getColor(context, R.color.shadow),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    shadowRadiusDP,
                    context.resources.displayMetrics
                ).toInt(),
                xShadowOffsetPixels.toInt(),
                yShadowOffsetPixels.toInt()
            )
            .buildDrawable()
        return backgroundDrawable
    }

    /**
     * The skeleton list is set up before the real list; each helper configures its own
     * RecyclerView.
     */
    fun initViews(selectOrderSubject: PublishSubject<CloseKeyboardEvent>, currentLanguage: String, shareSubject: PublishSubject<ShareDetails>) {
        initShimmerAdapter()
        initOrdersAdapter(selectOrderSubject, currentLanguage, shareSubject)
    }

    /**
     * Each call replaces the adapter with a new, empty one and adds another pagination scroll
     * listener. The decoration is the only step guarded against repeats.
     */
    private fun initOrdersAdapter(selectOrderSubject: PublishSubject<CloseKeyboardEvent>, currentLanguage: String, shareSubject: PublishSubject<ShareDetails>) {
        layout.findViewById<RecyclerView>(R.id.rvOrders).setLayoutManager(layoutManager)
        ordersAdapter = OrderAdapter(
            context,
            ArrayList(),
            layout.findViewById(R.id.rvOrders),
            fragment,
            selectOrderSubject,
            currentLanguage
        )
        ordersAdapter.shareSubject = shareSubject
        layout.findViewById<RecyclerView>(R.id.rvOrders).setAdapter(ordersAdapter)
        // The decoration gets a negative 50 dp value converted to pixels.
        if (!isOverlapSpaceCalculated) {
            layout.findViewById<RecyclerView>(R.id.rvOrders).addItemDecoration(ItemDecorator(-UnitUtils.dip2px(context, 50f)))
            isOverlapSpaceCalculated = true
        }
        // ordersPaginationScrollListener must be assigned before the first scroll event, since
        // each callback below delegates to it.
        layout.findViewById<RecyclerView>(R.id.rvOrders).addOnScrollListener(object : PaginationScrollListener(layoutManager as LinearLayoutManager) {


            override fun loadMoreItems() {
                ordersPaginationScrollListener.loadMoreItemsEv()
                // The keyboard is closed whenever another page is requested.
                showSoftwareKeyboard(false)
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


    private fun initShimmerAdapter() {

        //orders skeleton adapter

        layout.findViewById<RecyclerView>(R.id.rvOrdersSkeleton).setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(context))
        // Returning true consumes every touch, so the placeholder list can be neither scrolled nor
        // tapped.
        layout.findViewById<RecyclerView>(R.id.rvOrdersSkeleton).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        layout.findViewById<RecyclerView>(R.id.rvOrdersSkeleton).setAdapter(CardsSkeletonAdapter(context))
        layout.findViewById<RecyclerView>(R.id.rvOrdersSkeleton).addItemDecoration(ItemDecorator(-UnitUtils.dip2px(context, 50f)))
    }

    /**
     * The dropdown is filled, with the first entry preselected, only when filters exist. With an
     * empty map, the spinner keeps whatever items it already had.
     */
    fun initSearchView(filters: OrderAvailableStatuses) {

        if (filters.filters.isNotEmpty()) {
            layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory)
                .setItems(filters.filters.entries.toList(), 0)
        }

        layout.findViewById<EditText>(R.id.etOrdersSearch).apply {
            // The keyboard is hidden as soon as the search field loses focus.
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard(view)
                }
            }
        }

        // Posting to the layout defers the call until after the current layout pass.
        layout.post(object : Runnable {
            override fun run() {
                adaptFilterTextForDeviceSize()
            }
        })

    }

    /**
     * The service lookup is cast to a nullable type, so a missing service leaves the keyboard
     * untouched instead of throwing.
     */
    private fun hideKeyboard(view : View) {
        // After clearing focus, hide the keyboard
        val inputMethodManager: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setSearchBarDigitsError(errorMessage: String) {
        // The search field takes focus first, so the error shows next to the field the user is
        // editing.
        layout.findViewById<EditText>(R.id.etOrdersSearch).requestFocus()
        val tvSearchError = layout.findViewById<TextView>(R.id.tvError)
        tvSearchError.text = errorMessage
        tvSearchError.show()
    }

    fun clearSearchError() {
        val tvSearchError = layout.findViewById<TextView>(R.id.tvError)
        tvSearchError.hide()
    }

    fun showErrorMessage(stringId: Int) {
        // Throws if the fragment has no activity or its activity is not a MainActivity.
        val view: MainView = (fragment.activity as MainActivity).view
        view.displayMessagePopup(context.getString(stringId))
    }

    fun showErrorMessage(it: String?) {
        // Kotlin's toString on a null String? yields the text "null", and that is what gets shown.
        context.toast(it.toString())
    }

    fun onSearchTextChanged(): InitialValueObservable<TextViewTextChangeEvent> {
        // RxBinding's InitialValueObservable emits the field's current text as soon as it is
        // subscribed, before any edit.
        return RxTextView.textChangeEvents(layout.findViewById<EditText>(R.id.etOrdersSearch))
    }

    fun getSearchText(): String {
        return layout.findViewById<EditText>(R.id.etOrdersSearch).text.toString()
    }

    fun getOrderStatusCategory(): String {
        // Returns the key of the selected entry, or an empty string when nothing is selected.
        return layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).getSelectedItem()?.key
            ?: ""
    }

    var mainLayoutListener: MainLayoutListener? = null
    fun initSpinnerListener() {
    }

    fun removeSpinnerListener() {
    }

    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun addOrders(orders: List<OrderItem>, pageNumber: Int) {
        if (pageNumber > 1){
            ordersAdapter.addOrders(orders)
        }else{
            ordersAdapter.updateNewOrderList(orders)
            layout.findViewById<ConstraintLayout>(R.id.ordersContainer).requestFocus()
            layout.findViewById<RecyclerView>(R.id.rvOrders).scrollToPosition(0)

        }
        ordersAdapter.notifyDataSetChanged()
    }

    /**
     * Dims the list to half opacity, shows the loader overlay, and disables the filter, list
     * clicks, scrolling, swipe refresh and the spinner. hideLoader reverses every one of these.
     */
    private fun showLoader() {
        layout.findViewById<RecyclerView>(R.id.rvOrders).alpha = 0.5f
        layout.findViewById<LinearLayout>(R.id.ordersLoaderView).show()
        layout.findViewById<RecyclerView>(R.id.rvOrders).layoutManager!!.canScrollVertically()
        enableDisableViewGroup(false)
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshOrders).setEnabled(false)
        enableDisableSpinnerSelector(false)
    }

    fun hideLoader() {
        layout.findViewById<RecyclerView>(R.id.rvOrders).alpha = 1f
        layout.findViewById<LinearLayout>(R.id.ordersLoaderView).hide()
        enableDisableViewGroup(true)
        // The shimmer is hidden one second later, not immediately.
        hideShimmerPlaceholders()
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshOrders).setEnabled(true)
        enableDisableSpinnerSelector(true)
    }

    fun showSoftwareKeyboard(showKeyboard: Boolean) {
        Utils.showSoftwareKeyboard(fragment, showKeyboard)
    }

    fun clearFocus() {

        // When the search field holds focus, focus is first handed to the search container, so
        // clearing it does not move focus elsewhere in the screen.
        if (layout.findViewById<EditText>(R.id.etOrdersSearch).isFocused) {
            layout.findViewById<LinearLayout>(R.id.searchView).requestFocus()
        }

        layout.findViewById<EditText>(R.id.etOrdersSearch).clearFocus()
    }

    @SuppressLint("CheckResult")
    fun observeKeyboard(): Disposable {
        // context must be an Activity, and the caller owns the returned Disposable and must
        // dispose it to stop updates.
        return TedRxKeyboardObserver(context as Activity)
            .listen()
            .subscribe { isOpened ->
                isKeyboardOpened = isOpened
            }
    }

    fun isConnectedToInternet(): Boolean {
        return Utils.isNetworkConnected(context)
    }

    fun showNoInternetConnectionMessage() {
        hasData = true
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }

    fun addResizeForSoftInputMode() {
        // The window neither resizes nor pans when the keyboard opens, so the layout stays where
        // it is under the keyboard.
        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun areOrdersClickable(value: Boolean) {
        ordersAdapter.areOrdersClickable = value
    }

    /**
     * Besides the enabled flags, this toggles the adapter's click handling and the custom layout
     * manager's scrolling, which the enabled flags alone do not cover.
     */
    private fun enableDisableViewGroup(enabled: Boolean) {
        layout.findViewById<View>(R.id.filterView).isEnabled = enabled
        layout.findViewById<RecyclerView>(R.id.rvOrders).isEnabled = enabled

        areOrdersClickable(enabled)

        layoutManager.canScroll = enabled
    }

    fun showHideNoResultsMessage(isShowRequired: Boolean) {
        if (isShowRequired == true) {
            layout.findViewById<TextView>(R.id.txtNoResult).visibility = View.VISIBLE
        } else {
            layout.findViewById<TextView>(R.id.txtNoResult).visibility = View.GONE
        }
    }

    private fun showShimmerPlaceholders(){
        layout.findViewById<RecyclerView>(R.id.rvOrders).hide()
        layout.findViewById<RecyclerView>(R.id.rvOrdersSkeleton).show()
    }
    private fun hideShimmerPlaceholders(){
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The main thread does. After 1000 ms it swaps the skeleton back for the real
        // list and stops the shimmer.
        Handler().postDelayed({
            layout.findViewById<RecyclerView>(R.id.rvOrders).show()
            layout.findViewById<RecyclerView>(R.id.rvOrdersSkeleton).hide()
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
            layout.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).hideShimmer()
        }, 1000)
       }

    /**
     * True swaps the list for skeleton placeholders. False keeps the list visible behind the
     * dimmed loader overlay. hideLoader ends either state.
     */
    fun showShimmerOrLoadingProgress(showShimmer: Boolean) {
        if (showShimmer){
            showShimmerPlaceholders()
        }else{
            showLoader()
        }
    }

    fun enableDisableSpinnerSelector(isEnableRequired: Boolean){
        layout.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory).setEnabled(isEnableRequired)
    }

    fun initSwipeOrdersRefresh(refreshListener: SwipeRefreshLayout.OnRefreshListener ){
      layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshOrders).setOnRefreshListener(refreshListener)
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshOrders).setColorSchemeColors(context.resources.getColor(R.color.blue_fade))
        // The spinner stays disabled after setup until hideLoader enables it again.
        enableDisableSpinnerSelector(false)
    }
    fun disableRefreshing(){
        // Stops the pull-to-refresh indicator. It does not disable the gesture itself.
        layout.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshOrders).setRefreshing(false)
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        // Reports this screen to analytics under a fixed screen name.
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Orders Screen")
    }
}
