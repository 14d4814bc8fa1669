/*
 * Drives the goals-progress screen's layout: it inflates the view tree, shows goals in a
 * RecyclerView, covers loading with a non-scrollable skeleton list, and fills a header comparing
 * current values with targets. initViews must run before showGoalsList, because it creates the
 * lateinit adapter. showShimmerPlaceholders is undone by hideShimmerPlaceholders after 1000 ms.
 * showGoalsContainerDetails schedules a width pass 1050 ms later, so sizes are read once the
 * header is visible. onOffsetChanged records whether the app bar is fully expanded, and
 * establishHeaderStatus reads that flag with the visible-item range to pick the header's scroll
 * flags.
 */
package com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress

import android.annotation.SuppressLint
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.data.api.response.Goal
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.screens.base.baseActivity.BaseView
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress.adapter.GoalsProgressAdapter
import com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress.adapter.GoalsProgressSkeletonAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.languageChanger.LanguageChangerUtils

import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_see_goals_progress.view.*

import java.util.Locale

class SeeGoalsProgressView(private val activity: SeeGoalsProgressActivity) :
        BaseView(activity), AppBarLayout.OnOffsetChangedListener {

    /**
     * Assigned only in initGoalsProgressAdapter; calling showGoalsList before initViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var goalsAdapter: GoalsProgressAdapter
    /**
     * Inflated without a parent when the object is built; every synthetic view accessor below
     * resolves against this root.
     */
    val layout: View = View.inflate(activity, R.layout.activity_see_goals_progress, null)
    /**
     * Written only by onOffsetChanged and read by establishHeaderStatus.
     */
    private var isHeaderExpanded = true
    /**
     * Number of skeleton rows: 8 by default, raised to 30 on tablets before the skeleton adapter
     * is built.
     */
    private var noOfDisplayedElements: Int = 8
    /**
     * The same manager is attached to goalsRecyclerView, so the visible positions read in
     * establishHeaderStatus describe the real list rather than the skeleton.
     */
    private var linearLayoutManager = LinearLayoutManager(activity)

    fun initViews() {
        initGoalsProgressAdapter()
        initShimmerAdapter()
    }

    fun showUserName(teamMember: TeamMember?) {
        teamMember?.let {
            layout.teamMemberName.text = teamMember.fullName
        }
    }

    private fun initGoalsProgressAdapter() {
        goalsAdapter = GoalsProgressAdapter(activity)
        layout.goalsRecyclerView.layoutManager = linearLayoutManager
        layout.goalsRecyclerView.setHasFixedSize(true)
        layout.goalsRecyclerView.adapter = goalsAdapter
        // An empty list at start means the adapter holds data before any goals arrive.
        goalsAdapter.setGoalsData(ArrayList())
    }

    private fun initShimmerAdapter() {
        if (Utils.isUsedDeviceTablet(activity))
            noOfDisplayedElements = 30
        layout.shimmerGoalsRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Consumes every touch, so the placeholder list can't be scrolled.
        layout.shimmerGoalsRecyclerView.setOnTouchListener { view, motionEvent -> return@setOnTouchListener true }
        layout.shimmerGoalsRecyclerView.adapter = GoalsProgressSkeletonAdapter(activity, noOfDisplayedElements)
    }

    fun showGoalsList(goals: List<Goal>) {
        goalsAdapter.setGoalsData(goals)
    }

    private fun establishHeaderStatus() {
        val firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        // Both calls return -1 (RecyclerView.NO_POSITION) when no row is fully visible, for
        // example with an empty list; the header is then made sticky.
        if (firstCompletelyVisibleItemPosition == -1 && lastCompletelyVisibleItemPosition == -1) {
            enableStickyHeader()
        } else {
            // Example: with the header expanded, first 0 and last 5 give 5 >= 4, so the sticky
            // flags apply; first 0 and last 3 give 3, so it scrolls with content.
            if (isHeaderExpanded &&
                    (lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition >= 4))
                enableStickyHeader()
            else
                disableStickyHeader()
        }
    }

    private fun enableStickyHeader() {
        val params = layout.containerGoalsStatus.layoutParams as AppBarLayout.LayoutParams
        // Without SCROLL_FLAG_SCROLL the header does not scroll away, and AppBarLayout ignores
        // ENTER_ALWAYS and SNAP unless SCROLL is also set.
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        // Reassigning the params triggers a new layout, so the changed flags take effect.
        layout.containerGoalsStatus.layoutParams = params
    }

    private fun disableStickyHeader() {
        val params = layout.containerGoalsStatus.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        layout.containerGoalsStatus.layoutParams = params
    }

    fun showShimmerPlaceholders(showHeader:Boolean) {
        // When showHeader is false, containerGoalsStatus keeps whatever visibility it already had.
        if (showHeader){
            layout.shimmerTopContainer.show()
            layout.containerGoalsStatus.hide()
        }
        else
            layout.shimmerTopContainer.hide()
        layout.goalsRecyclerView.hide()
        layout.shimmerGoalsRecyclerView.show()
        layout.shimmerContainer.startShimmer()
        layout.shimmerContainer.showShimmer(true)
    }

    fun hideShimmerPlaceholders() {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The swap back to real content happens one second later.
        Handler().postDelayed({
            layout.goalsRecyclerView.show()
            layout.shimmerTopContainer.hide()
            layout.shimmerGoalsRecyclerView.hide()
            layout.shimmerContainer.stopShimmer()
            layout.shimmerContainer.hideShimmer()
            layout.containerGoalsStatus.visibility = View.VISIBLE
        }, 1000)
    }

    @SuppressLint("SetTextI18n")
    fun showGoalsContainerDetails(goals: HomepageGoalsResponse) {
        // A missing currency falls back to "$" and a missing amount to 0.0; with no symbol and prv
        // 1500 the text is "$" plus Utils.getCustomFormatted(1500.0).
        layout.prvValue.text = (goals.currencySymbol ?: "$") + Utils.getCustomFormatted(goals.prv?.toDouble() ?: 0.0)
        layout.newBGValue.text = (goals.recruitment ?: 0).toString()
        layout.tgrvValue.text = (goals.currencySymbol ?: "$") + Utils.getCustomFormatted(goals.tgrv?.toDouble() ?: 0.0)

        layout.prvTotalValue.text = (goals.currencySymbol ?: "$") + Utils.getCustomFormatted(goals.prvGoals?.toDouble() ?: 0.0)
        layout.bgTotalValue.text = (goals.recruitmentGoals ?: 0).toString()
        layout.tgrvTotalValue.text = (goals.currencySymbol ?: "$") + Utils.getCustomFormatted(goals.tgrvGoals?.toDouble() ?: 0.0)

        // checkDeviceDisplay measures the text just set, so it must run after the assignments
        // above.
        if (!Utils.isUsedDeviceTablet(activity))
            checkDeviceDisplay()

        checkMaxWidthForDisplayedValues()
        establishHeaderStatus()
    }

    fun checkMaxWidthForDisplayedValues() {
        // 1050 ms is 50 ms past hideShimmerPlaceholders' delay, so when both are triggered
        // together containerGoalsStatus is already VISIBLE and laid out, and width reads are not
        // zero.
        Handler().postDelayed({
            val widthTitleBG = layout.newBGTitle.width
            val widthTitleIncome = layout.prvTotalValue.width
            val widthActualIncome = layout.prvValue.width
            val widthTargetIncome = layout.tgrvTotalValue.width
            val widthActualBG = layout.tgrvValue.width
            val widthTargetBG = layout.newBGValue.width
            val widthActualBGValue = layout.bgTotalValue.width

            // Each divider takes the widest of the shared title and one column's two values: view3
            // pairs tgrvTotalValue with tgrvValue, view2 pairs newBGValue with bgTotalValue, and
            // view1 pairs prvTotalValue with prvValue.
            setFractionViewWidth(widthTitleBG, widthTargetIncome, widthActualBG, layout.view3)
            setFractionViewWidth(widthTitleBG, widthTargetBG, widthActualBGValue, layout.view2)
            setFractionViewWidth(widthTitleBG, widthTitleIncome, widthActualIncome, layout.view1)
            checkForUIAdaptSize(widthTitleBG, widthTargetBG, widthActualBGValue)
        }, 1050)
    }

    /**
     * * This function check for a third screen size configuration to fix the text in the column view
     * * for titles and goals
     */
    private fun checkForUIAdaptSize(widthTitleBG: Int, widthTargetValueBG: Int, widthActualValueBG: Int) {
        // Only when the first value of the returned pair is true and the language is fr_ca or
        // fr_fr is view2 resized again with the title width cut by 100 px. For example, title 400
        // with values 250 and 200 gives 300 instead of 400.
        if (Utils.isDiagonalDeviceSmallerBiggerThan(activity, 6.3).first)
            if (LanguageChangerUtils.sharedPrefUtil.getCurrentLanguage() == "fr_ca" ||
                    LanguageChangerUtils.sharedPrefUtil.getCurrentLanguage() == "fr_fr")
                setFractionViewWidth(widthTitleBG - 100, widthTargetValueBG, widthActualValueBG,
                        layout.view2)
    }

    private fun setFractionViewWidth(widthTitle: Int, widthTargetValue: Int, widthActualValue: Int, changeView: View) {
        val values = listOf(widthTitle, widthTargetValue, widthActualValue)
        // The divider width is the largest of the three widths passed in.
        val width = values.max() ?: 60
        // add 5 px to a smaller view compared to the parent view to be sure that it have the same width as the selected parent
        val layoutParams = LinearLayout.LayoutParams(width + 5, Utils.convertDpToPx(activity, 2))
        changeView.layoutParams.width = width
        layoutParams.gravity = Gravity.CENTER
        layoutParams.bottomMargin = Utils.convertDpToPx(activity, 8)
        changeView.layoutParams = layoutParams
    }

    private fun checkDeviceDisplay() {
        // Text of 11 or more characters in either total-revenue field shrinks every value to 15sp.
        if (layout.tgrvTotalValue.text.length >= 11 || layout.tgrvValue.text.length >= 11) {
            changeDisplayedValuesTextSize(activity.resources.getDimension(R.dimen.text_15sp))
        }

        // The checks run in order and each match overwrites the last, so a device matching the 4.0
        // check ends at 13sp even if an earlier rule chose 15sp or 14sp.
        if (Utils.isDiagonalDeviceSmallerBiggerThan(activity, 4.5).first) {
            changeDisplayedValuesTextSize(activity.resources.getDimension(R.dimen.text_14sp))
        }

        if (Utils.isDiagonalDeviceSmallerBiggerThan(activity, 4.0).first) {
            changeDisplayedValuesTextSize(activity.resources.getDimension(R.dimen.text_13sp))
        }
    }

    private fun changeDisplayedValuesTextSize(textDimens: Float) {
        // getDimension already returns pixels, so the PX unit stops the sp scaling from being
        // applied twice.
        layout.prvTotalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
        layout.prvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
        layout.tgrvTotalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
        layout.tgrvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
        layout.newBGValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
        layout.bgTotalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDimens)
    }

    fun showNoGoalsMessage() {
        layout.noTasksMessage.visibility = View.VISIBLE
        // Hides the whole status container while the empty-state message and animation are shown.
        layout.statusGoalsContainer.visibility = View.GONE
        layout.emptyAnimation.show()
        // A repeat count of 0 plays the animation once with no loop.
        layout.emptyAnimation.repeatCount = 0
        layout.emptyAnimation.playAnimation()
    }

    /**
     * Emits once per tap on arrowBack; nothing happens until a caller subscribes.
     */
    fun onBackArrowClick(): Observable<Any> = RxView.clicks(layout.arrowBack)

    fun onBackPressed() {
        activity.finish()
    }

    fun isConnectedToInternet(): Boolean = Utils.isNetworkConnected(activity)

    fun showMessage(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun showNoInternetConnectionMessage() = (activity as MainActivity).showNoInternetConnectionView()

    fun setLanguage(languageCode: String) {
        activity.setLanguage(Locale(languageCode))
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(activity.applicationContext, "See Goals Progress Screen")
    }

    fun showLoginScreen() {
        // Finishing after starting login removes this screen from the back stack.
        LoginActivity.start(activity)
        activity.finish()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // An offset of exactly 0 means fully expanded; any scroll turns the flag off until the bar
        // returns to 0.
        isHeaderExpanded = verticalOffset == 0
    }
}
