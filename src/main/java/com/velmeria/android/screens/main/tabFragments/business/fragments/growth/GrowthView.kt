/*
 * Fills the growth screen's views with the commission total and bonus grid, goal values, this and
 * last month's order counts, and rank progress with its list of requirements. The caller calls
 * initViews with commission data, then the setters for goals, orders and ranking as data arrives.
 * It calls checkLengthForDisplayedValues once both order counts are set, so the layout can react
 * to how long they are. Shimmer placeholders appear through showShimmer and are swapped for the
 * content one second after hideShimmerPlaceholders. Every view lookup goes through the single
 * layout field.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.growth

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.velmeria.android.R
import com.velmeria.android.data.api.response.CommissionsResponse
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.data.api.response.Ranking
import com.velmeria.android.data.domain.util.TimeUtil
import com.velmeria.android.screens.base.baseFragment.BaseFragmentView
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.business.fragments.growth.adapters.CommissionBonusAdapter
import com.velmeria.android.screens.main.tabFragments.business.fragments.growth.adapters.RankingsSeparateAdapter
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.languageChanger.LanguageChangerUtils
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.hide
import com.velmeria.android.utils.show
import com.velmeria.android.utils.toast
import kotlinx.android.synthetic.main.fragment_growth.view.*

class GrowthView(override val fragment: GrowthFragment) :
    BaseFragmentView(fragment) {

    // requireContext throws if the fragment is not attached, so this view must be built while it
    // is attached.
    val context: Context = fragment.requireContext()
    // Inflated with no parent, so this tree is detached until the caller places it; every method
    // below writes into it.
    val layout: View = View.inflate(fragment.context, R.layout.fragment_growth, null)


    fun initViews(commission: CommissionsResponse?) {
        // When no language is stored, "en_en" is passed to TimeUtil to choose the month text.
        val prefferedContentLanguage =
            LanguageChangerUtils.sharedPrefUtil.getCurrentLanguage() ?: "en_en"

        // capitalize upper-cases only the first character of whatever TimeUtil returns.
        layout.tvMyCommissionMonth.text =
            TimeUtil.getCurrentDateInEnglish(prefferedContentLanguage)
                .capitalize()

        // Runs even for a null commission, which then takes the not-available branch.
        setCommissionTotalValue(commission)

        // The bonus grid and its divider are set up only when the list has items; otherwise they
        // keep their state from the layout.
        if (!commission?.bonuses.isNullOrEmpty()) {
            // init commission bonuses view
            commission?.let {
                initCommissionBonusesView(it)
            }
        }

        // Also called from checkLengthForDisplayedValues; running it twice assigns the same
        // margin, so the result does not change.
        adaptBonusValueForTabletSize()
    }

    private fun adaptBonusValueForTabletSize() {
        fragment.activity?.apply {
            // fragment.activity is null when detached, and then no margins change.
            if (Utils.isUsedDeviceTablet(this)) {
                increaseMarginLeft(
                    mutableListOf(
                        layout.newBGTxt, layout.newBgValueTxt, layout.prvTitleTxt,
                        layout.prvValueTxt, layout.tgrvTxt, layout.tgrvValueTxt,
                        layout.tvOrdersThisMonthText, layout.ordersLastMonthText
                    )
                )
            }
        }
    }

    // Each view must carry ConstraintLayout.LayoutParams, or the cast throws ClassCastException.
    private fun increaseMarginLeft(listViews: MutableList<View>) {
        listViews.forEach { view ->
            val param: ConstraintLayout.LayoutParams =
                view.layoutParams as ConstraintLayout.LayoutParams
            param.leftMargin = context.resources.getDimension(R.dimen.margin_left).toInt()
            // Reassigning layoutParams makes the view lay itself out again with the new left
            // margin.
            view.layoutParams = param
        }
    }


    fun showAccomplishGoals(goals: HomepageGoalsResponse) {
        // Missing prv or tgrv shows as a formatted 0.0 rather than blank.
        val formattedPRV = Utils.getCustomFormatted(goals.prv?.toDouble() ?: 0.0)
        val formattedTgrv = Utils.getCustomFormatted(goals.tgrv?.toDouble() ?: 0.0)
        // Recruitment is shown as a raw integer with no number formatting, and 0 when missing.
        val formattedNewBG = goals.recruitment ?: 0

        // The symbol defaults to "$" and sits directly before the number, e.g. "$" +
        // getCustomFormatted(1234.0).
        layout.prvValueTxt.text = (goals.currencySymbol ?: "$") + formattedPRV
        layout.tgrvValueTxt.text = (goals.currencySymbol ?: "$") + formattedTgrv
        layout.newBgValueTxt.text = formattedNewBG.toString()
    }

    private fun setCommissionTotalValue(commission: CommissionsResponse?) {
        // isNullOrEmpty is true for a null commission, a null total and an empty total; all three
        // show the grey not-available text.
        if (commission?.total.isNullOrEmpty()) {
            layout.tvMyCommissionValue.text = context.getString(R.string.not_available_string)
            layout.tvMyCommissionValue.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_date_text_type_color
                )
            )
        } else {
            layout.tvMyCommissionValue.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.blue_fade
                )
            )

            val formattedNumber =
                try {
                    commission?.total?.let {
                        Utils.changeDecimalFormatNumber(
                            it.toDouble()
                        )
                    }
                } catch (ex: Exception) {
                    ""
                } ?: ""

            if (commission?.currency.isNullOrEmpty()) {
                // In the template "$$formattedNumber" the first $ is literal, giving e.g.
                // "$12.50".
                layout.tvMyCommissionValue.text = "$$formattedNumber"
            } else {
                // The currency text is joined to the number with no space between them.
                layout.tvMyCommissionValue.text = "${commission?.currency}${formattedNumber}"
            }
        }

    }


    private fun initCommissionBonusesView(commission: CommissionsResponse) {
        layout.divider_2.visibility = View.VISIBLE
        // Bonuses are laid out two per row.
        layout.rvCommissionBonuses.layoutManager = GridLayoutManager(context, 2)
        val adapter =
            CommissionBonusAdapter(context, commission.bonuses, commission.currency, fragment)

        layout.rvCommissionBonuses.adapter = adapter
    }

    // Written unformatted, e.g. 1500 becomes "1500", four characters;
    // checkLengthForDisplayedValues reacts to that length.
    fun setThisMonthOrders(thisMonthOrders: Int) {
        layout.tvOrdersThisMonthValue.text = thisMonthOrders.toString()
    }

    fun setLastMonthOrders(lastMonthOrders: Int) {
        layout.tvOrdersLastMonthValue.text = lastMonthOrders.toString()
    }

    // Reads the current text of both order views, so call it after setThisMonthOrders and
    // setLastMonthOrders. Each block clones the container's current constraints, so the second
    // block builds on whatever the first applied.
    fun checkLengthForDisplayedValues() {

        // Fix us from not being able to see the orders last month value when it gets too long
        if (layout.tvOrdersLastMonthValue.text.length > 2) {
            // clone copies the constraints now in effect, and applyTo replaces them all, so only
            // the connections set here change.
            val set = ConstraintSet()
            set.clone(layout.containerOrdersValue)
            set.connect(R.id.tvOrdersLastMonthValue, ConstraintSet.START, R.id.guideline5, ConstraintSet.END, 0)
            // The 20 dp top margin is converted to pixels for the screen density.
            set.connect(R.id.tvOrdersLastMonthValue, ConstraintSet.TOP, 2131296433, ConstraintSet.TOP, Utils.convertDpToPx(context, 20))
            set.connect(R.id.tvOrdersLastMonthValue, ConstraintSet.END, 2131296433, ConstraintSet.END, 0)
            set.applyTo(layout.containerOrdersValue)
        }

        // Fix so we can see both values when orders this month > 2
        if (layout.tvOrdersThisMonthValue.text.length > 2) {
            val set = ConstraintSet()
            set.clone(layout.containerOrdersValue)
            // This month's value is anchored to the left of guideline5 and last month's to the
            // right, so the two no longer overlap.
            set.connect(R.id.tvOrdersThisMonthValue, ConstraintSet.START, 2131296433, ConstraintSet.START, 0)
            set.connect(R.id.tvOrdersThisMonthValue, ConstraintSet.TOP, 2131296433, ConstraintSet.TOP, Utils.convertDpToPx(context, 20))
            set.connect(R.id.tvOrdersThisMonthValue, ConstraintSet.END, R.id.guideline5, ConstraintSet.START, 0)
            set.applyTo(layout.containerOrdersValue)
        }

        adaptBonusValueForTabletSize()

        fragment.requireActivity().apply {
            // The first element of the pair is used as the tablet flag for a 6.0 threshold.
            Utils.isDiagonalDeviceSmallerBiggerThan(this, 6.0).first.let { isTablet ->
                if (isTablet) {
                    // Calculate which is longer last month and adjust fontSize
                    if (layout.tvOrdersLastMonthValue.text.length > layout.tvOrdersThisMonthValue.text.length) {
                        // The longer text sets one size for both views so they match; on a tie
                        // this month's length is used.
                        adjustTextSizeForMonthValues(layout.tvOrdersLastMonthValue.text.length)
                    } else {
                        adjustTextSizeForMonthValues(layout.tvOrdersThisMonthValue.text.length)
                    }
                }
            }
        }

    }

    // Branches are checked from the top, so the first match wins: length 5 gives 60sp, and length
    // 9 gives 35sp. Lengths under 3 keep the layout's size. Sizes are in sp, so they still scale
    // with the user's font setting.
    private fun adjustTextSizeForMonthValues(textLength: Int) {
        when {
            textLength >= 8 -> {
                layout.tvOrdersThisMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f)
                layout.tvOrdersLastMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f)
            }
            textLength >= 7 -> {
                layout.tvOrdersThisMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
                layout.tvOrdersLastMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
            }
            textLength >= 6 -> {
                layout.tvOrdersThisMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f)
                layout.tvOrdersLastMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f)
            }
            textLength >= 5 -> {
                layout.tvOrdersThisMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60f)
                layout.tvOrdersLastMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60f)
            }
            textLength >= 4 -> {
                layout.tvOrdersThisMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80f)
                layout.tvOrdersLastMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 80f)
            }
            textLength >= 3 -> {
                layout.tvOrdersThisMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90f)
                layout.tvOrdersLastMonthValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90f)
            }
        }
    }

    fun showErrorMessage(it: Throwable) {
        // Throwable.toString gives the class name followed by the message, and that is shown as
        // is.
        context.toast(it.toString())
    }

    fun setRankProgression(ranking: Ranking?) {
        // When there is no current description, a fixed rank name fills the same format string.
        if (!ranking?.descriptionCurrent.isNullOrEmpty()) {
            layout.tvQualifiedAsBeautyGuide.text = context.getString(R.string.qualified_as_member,
                ranking?.descriptionCurrent)
        } else {
            layout.tvQualifiedAsBeautyGuide.text = context.getString(R.string.qualified_as_member,
                "Beauty Guide"
            )
        }
        if (ranking?.scoreNext == null || ranking.scoreNext.toString().isEmpty()) {
            layout.tvRankProgressionPercentage.text = context.getString(R.string.zero_percent)
        } else {
            // The score gets a percent sign appended, e.g. 45 becomes "45%".
            layout.tvRankProgressionPercentage.text = "${ranking.scoreNext}%"
        }
        // Upper-cased, with each space turned into a line break so every word sits on its own
        // line, e.g. "gold member" becomes "GOLD\nMEMBER". A null ranking or description sets
        // null, which TextView shows as empty.
        layout.tvRankName.text = ranking?.descriptionNext?.toUpperCase()?.replace(" ", "\n")

        // When requirements are null the rank list keeps its previous adapter and layout manager.
        ranking?.requirementsNext?.let { rankRequirements ->
            layout.rvRank.layoutManager = LinearLayoutManager(context)
            val adapter = RankingsSeparateAdapter(context, rankRequirements)
            layout.rvRank.adapter = adapter
        }
    }

    fun isConnectedToInternet(): Boolean {
        return Utils.isNetworkConnected(context)
    }

    fun showNoInternetConnectionMessage() {
        (fragment.activity as MainActivity).showNoInternetConnectionView()
    }


    fun showShimmer(){
        layout.shimmerGrowthViewContainer.show()
        layout.growthGeneralLayout.hide()
    }

    fun hideShimmerPlaceholders() {
        // Handler() with no looper binds to the calling thread's looper, so call this from the
        // main thread. The 1000 ms delay keeps the shimmer up for a second before the content
        // appears.
        Handler().postDelayed(Runnable {
            layout.growthGeneralLayout.show()
            layout.shimmerGrowthViewContainer.hide()
            layout.shimmerGrowthViewContainer.stopShimmer()
            layout.shimmerGrowthViewContainer.hideShimmer()
        }, 1000)
    }

    fun initSwipeRefreshGrowth(refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        // Each pull gesture is forwarded to the given listener.
        layout.swipeRefreshGrowth.setOnRefreshListener {
            refreshListener.onRefresh()
        }
        layout.swipeRefreshGrowth.setColorSchemeColors(
            ContextCompat.getColor(
                context,
                R.color.blue_fade
            )
        )
    }

    fun disableRefreshing() {
        // Only stops the spinner; the caller decides when loading has finished.
        layout.swipeRefreshGrowth.isRefreshing = false
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        // The screen is reported under the fixed label "Growth Screen".
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(context, "Growth Screen")
    }
}
