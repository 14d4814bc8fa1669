/*
 * Logs in and drives the Business tab's four pages, orders, growth, team and customers. It checks
 * what their lists show against the test backend's data, how search, sort and status filters
 * narrow them, and how refreshes and failing requests end. open selects a page and keeps its
 * fragment in page. rows and rowWith read text only from attached RecyclerView rows. Some tests
 * change the backend before opening a page, either by adding orders or by editing its db JSON
 * through reflection.
 */
package com.velmeria.android

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.launcher.Host
import com.velmeria.android.screens.dialogs.ShareMessageEditor
import com.velmeria.android.screens.main.tabFragments.business.BusinessFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.teams.adapters.TeamsAdapter
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.seeCustomerList.SeeCustomerActivity
import com.velmeria.android.screens.main.tabFragments.business.seeGoalsProgress.SeeGoalsProgressActivity
import com.velmeria.android.views.statesDropdownSpinner.StatesDropdownSpinner
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The tall screen lets lists attach more rows at once, which rows and rowWith need since they see
 * only attached children.
 */
@Config(qualifiers = "w411dp-h2000dp")
class BusinessTest : AppTest() {
    /**
     * Set by open to the Business pager's showing page, so a test can look into its child
     * fragments.
     */
    private lateinit var page: Fragment

    /** Logs in, opens the Business tab and then its top tab [tab] (Orders, Growth, Team, Customers). */
    private fun open(tab: Int): View {
        val main = logIn()
        // Tab 1 of the main TabLayout is where the Business fragment lives; the next line waits
        // for it to be visible.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        settle { main.supportFragmentManager.fragments.any { it is BusinessFragment && it.isVisible } }
        val business = main.supportFragmentManager.fragments.first { it is BusinessFragment }
        // Clicks the top tab's view holder instead of setting the pager, so the app's own tab
        // handling runs; the !! fails if that row is not bound.
        business.requireView().findViewById<RecyclerView>(R.id.rvTabs).findViewHolderForAdapterPosition(tab)!!.itemView.performClick()
        settle { business.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.businessViewPager).currentItem == tab }
        // ViewPager adapters mark only the current page's fragment as menu-visible, so this picks
        // the shown page among its preloaded neighbours.
        page = business.childFragmentManager.fragments.first { it.isMenuVisible }
        return page.requireView()
    }

    /** The shown texts of [id] in the list's rows, top to bottom. */
    private fun View.rows(list: Int, id: Int): List<String> {
        val rv = findViewById<RecyclerView>(list)
        // Children are sorted by adapter position because RecyclerView's child order need not
        // match list order; rows whose field is missing or hidden are skipped.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.sortedBy { rv.getChildAdapterPosition(it) }
            .mapNotNull { it.findViewById<TextView>(id)?.takeIf { t -> t.isShown }?.text?.toString() }
    }

    private fun View.rowWith(list: Int, id: Int, text: String): View {
        val rv = findViewById<RecyclerView>(list)
        // Only attached rows are searched, and the first whose field equals text wins; first
        // throws if none does.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(id)?.text == text }
    }

    /** A finger's tap on [child] of a segmented group, as the touch screen delivers it. */
    private fun tapIn(group: View, child: View) {
        // x is in the group's coordinates because child.left is relative to its parent; y assumes
        // the child starts at the group's top.
        val x = child.left + child.width / 2f
        // Both events share one timestamp, so they form a single tap.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            group.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, child.height / 2f, 0))
    }

    /** The stand-in's live data, for a team it has no setter for. */
    private fun backendData() = backend.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(backend) as JsonObject

    /**
     * Formats the month n months back as the full English month name and year; n = 0 gives this
     * month.
     */
    private fun month(n: Long) = YearMonth.now().minusMonths(n).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))

    @Test
    fun ordersAreGroupedByMonthAndSearchAndStatusNarrowThem() {
        val v = open(0)
        val names = { v.rows(R.id.rvOrders, R.id.tvCustomerName) }
        // Each month heading is followed by that month's customers, starting with this month.
        settle { names() == listOf(month(0), "Chloe Adams", "John Smith", "Maria Lopez", month(1), "Maria Lopez", "Chloe Adams") }
        // Lower-case search still matches the capitalised name, and a heading stays only for a
        // month that keeps a match.
        v.findViewById<EditText>(R.id.etOrdersSearch).setText("maria")
        settle { names() == listOf(month(0), "Maria Lopez", month(1), "Maria Lopez") }
        val statuses = v.findViewById<StatesDropdownSpinner>(R.id.spinnerOrderCategory)
        assertEquals("All", statuses.text.toString())
        // Item 2 of the status list is expected to be Shipped, which leaves one match, in this
        // month only.
        statuses.listView.performItemClick(null, 2, 2)
        settle { names() == listOf(month(0), "Maria Lopez") }
        assertEquals("Shipped", statuses.text.toString())

        val order = v.rowWith(R.id.rvOrders, R.id.tvCustomerName, "Maria Lopez")
        order.findViewById<View>(R.id.materialCardView).performClick()
        order.findViewById<View>(R.id.phoneTv).performClick()
        // nextStartedActivity returns the next intent Robolectric recorded from startActivity;
        // ACTION_DIAL opens the dialer with the number filled in rather than calling.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+15550101", dial.data.toString())
        order.findViewById<View>(R.id.mailTv).performClick()
        // Mail must open a message editor as a child fragment of the orders page.
        settle { page.childFragmentManager.fragments.any { it is ShareMessageEditor } }
    }

    @Test
    fun digitsInTheOrderSearchShowTheLettersOnlyErrorAndSendNothing() {
        val v = open(0)
        settle { v.rows(R.id.rvOrders, R.id.tvCustomerName).isNotEmpty() }
        // Baseline count of orders requests, used to show that the bad search sends none.
        val sent = backend.requestCount("api/orders/")
        v.findViewById<EditText>(R.id.etOrdersSearch).setText("mar1a")
        // Waits three seconds so that any delayed search would have been sent before the counts
        // are compared.
        Host.settle(3000)
        val error = v.findViewById<TextView>(R.id.tvError)
        assertTrue(error.isShown)
        assertEquals(v.context.getString(R.string.insert_only_letters), error.text.toString())
        assertEquals(sent, backend.requestCount("api/orders/"))
    }

    @Test
    fun growthShowsCommissionsRankOrderTotalsAndABonusTooltip() {
        val v = open(1)
        // The count must read 3 and the layout must show first, so the fields below hold loaded
        // data.
        settle { v.findViewById<TextView>(R.id.tvOrdersThisMonthValue).text == "3" && v.findViewById<View>(R.id.growthGeneralLayout).isShown }
        assertEquals("$112.4", v.findViewById<TextView>(R.id.tvMyCommissionValue).text.toString())
        assertEquals("2", v.findViewById<TextView>(R.id.tvOrdersLastMonthValue).text.toString())
        assertEquals("Qualified as Senior Consultant", v.findViewById<TextView>(R.id.tvQualifiedAsBeautyGuide).text.toString())
        // The rank name breaks onto two lines between its words.
        assertEquals("TEAM\nLEADER", v.findViewById<TextView>(R.id.tvRankName).text.toString())
        assertEquals(listOf("Retail profit", "Team bonus"), v.rows(R.id.rvCommissionBonuses, R.id.tvBonusTitle))
        v.rowWith(R.id.rvCommissionBonuses, R.id.tvBonusTitle, "Team bonus").findViewById<View>(R.id.tooltip).performClick()
        // The tooltip is a PopupWindow, and Robolectric records the latest one shown for the
        // application.
        settle { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val texts = mutableListOf<String>()
        // Collects every TextView's text depth-first, so the check does not depend on the
        // tooltip's layout ids.
        fun walk(x: View) { if (x is TextView) texts += x.text.toString(); if (x is android.view.ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i)) }
        walk(tip.contentView)
        assertTrue(texts.toString(), "3% of your team sales" in texts)
    }

    /** Opens Growth and waits until it and the neighbouring pages, which load alongside it, have their data. */
    private fun openGrowth(): View {
        val v = open(1)
        // A list counts as loaded when it has attached children. It is looked up in the whole
        // activity because these lists live in the neighbouring pages, not in v.
        val loaded = { id: Int -> (Host.current!!.findViewById<RecyclerView>(id)?.childCount ?: 0) > 0 }
        settle { v.findViewById<View>(R.id.growthGeneralLayout).isShown && loaded(R.id.rvOrders) && loaded(R.id.rvTeamsList) && loaded(R.id.rvCustomersList) }
        return v
    }

    /** Pulls the Growth page down, as the user's swipe would: the spinner shows, then the listener runs. */
    private fun View.pullGrowth() {
        val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshGrowth)
        // The spinner is turned on by hand because calling the listener directly skips the gesture
        // that would show it.
        swipe.isRefreshing = true
        // mListener is private to SwipeRefreshLayout, so it is read by reflection and called as
        // the gesture would call it.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun pullingGrowthWhileOfflineStopsTheSpinner() {
        val v = openGrowth()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the refresh must still end the spinner.
        shadowOf(cm).setActiveNetworkInfo(null)
        v.pullGrowth()
        settle { !v.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshGrowth).isRefreshing }
    }

    @Test
    fun aRefusedRefreshWhileRefreshingGrowthEndsTheRefreshAndAsksOnce() {
        val v = openGrowth()
        // Resets the backend once the page has loaded; the refresh that follows is expected to be
        // refused.
        backend.reset()
        v.pullGrowth()
        val commission = v.findViewById<TextView>(R.id.tvMyCommissionValue)
        settle { commission.text.toString() == v.context.getString(R.string.not_available_string) && !v.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshGrowth).isRefreshing }
        Host.settle(1000)
        // At most one commissions request may be made, so the refused refresh must not be
        // repeated.
        assertTrue(backend.requestCount("api/commissions") <= 1)
    }

    @Test
    fun growthWithALongOrderTotalAnchorsItsValuesToTheOrdersBackground() {
        // Adds 120 orders dated the 4th of this month; with this month's 3 existing orders, the
        // count reads 123.
        repeat(120) {
            // Ids start at 10000 so that they do not clash with existing orders; Gson's parser
            // accepts the unquoted keys and single quotes.
            backend.addOrder(JsonParser.parseString("{order_id:${10000 + it},customer_name:'Ana',order_date:'${YearMonth.now()}-04 10:00'," +
                "order_status:'Pending',total:1.0,tax_total:0.1,currency:'$',products:[]}").asJsonObject)
        }
        val v = open(1)
        val total = v.findViewById<TextView>(R.id.tvOrdersThisMonthValue)
        settle { total.text == "123" && v.findViewById<View>(R.id.growthGeneralLayout).isShown }
        // With a three-digit value, the text must be constrained to start at the background view's
        // start and still be laid out with a width.
        assertEquals(R.id.ordersValueBackground, (total.layoutParams as ConstraintLayout.LayoutParams).startToStart)
        assertTrue(total.width > 0)
    }

    @Test
    fun teamSortsBothWaysSearchesAndOpensAMembersGoalsProgress() {
        val v = open(2)
        val names = { v.rows(R.id.rvTeamsList, R.id.tvTeamMemberName) }
        // This is the order before any sort; tapping name changes it and the arrow reverses it, as
        // the next two expected lists show.
        settle { names() == listOf("Ivan Novak", "Paul Martin", "Lea Brown") }
        // Real touch events go to the segmented group, so its own touch handling picks the
        // segment.
        tapIn(v.findViewById(R.id.segmentedButtonGroup), v.findViewById(R.id.name))
        settle { names() == listOf("Paul Martin", "Lea Brown", "Ivan Novak") }
        v.findViewById<View>(R.id.orderByArrow).performClick()
        settle { names() == listOf("Ivan Novak", "Lea Brown", "Paul Martin") }
        v.findViewById<EditText>(R.id.etTeamsSearch).setText("pa")
        settle { names() == listOf("Paul Martin") }

        v.rowWith(R.id.rvTeamsList, R.id.tvTeamMemberName, "Paul Martin").findViewById<View>(R.id.materialCardView).performClick()
        // After the card tap, the member's rank requirement must mention 500 PRV.
        settle { "500 PRV" in v.rows(R.id.rvTeamsList, R.id.rankRequirementDescription) }
        v.rowWith(R.id.rvTeamsList, R.id.tvTeamMemberName, "Paul Martin").findViewById<View>(R.id.seeGoalsProgressBtn).performClick()
        // See goals progress opens a separate activity, which is then read through Host.current.
        settle { Host.current is SeeGoalsProgressActivity }
        val goals = Host.current!!
        settle { goals.findViewById<TextView>(R.id.prvTotalValue).text == "$500" }
        assertEquals("Paul Martin", goals.findViewById<TextView>(R.id.teamMemberName).text.toString())
        assertEquals("$420.50", goals.findViewById<TextView>(R.id.prvValue).text.toString())
        // The goals list lives in that activity's window, so rows runs on its decor view.
        settle { goals.window.decorView.rows(R.id.goalsRecyclerView, R.id.completeEvent) == listOf("2 out of 3", "1 out of 2") }
    }

    @Test
    fun teamSearchKeepsItsTextOnTheNextPage() {
        // A bigger team than one page: 55 "Zed" members and 60 others with a higher PRV.
        val members = backendData().getAsJsonArray("members")
        val paul = members[0].asJsonObject
        for (i in 1..115) members.add(paul.deepCopy().apply {
            // Each copy gets its own customer_id from 1001 upwards, so the copies are distinct
            // members.
            addProperty("customer_id", 1000 + i)
            addProperty("full_name", if (i <= 55) "Zed Member $i" else "Other Member $i")
            addProperty("prv", if (i <= 55) "10.00" else "5000.00")
        })
        val v = open(2)
        val rv = v.findViewById<RecyclerView>(R.id.rvTeamsList)
        // Reads the adapter's list rather than the views, since a page of 50 is not all attached;
        // filterIsInstance keeps only TeamMember entries.
        val names = { (rv.adapter as TeamsAdapter).getList().filterIsInstance<TeamMember>().map { it.fullName.toString() } }
        // The first page holds 50 of the 118 members, that is the original 3 plus 115 copies.
        settle { names().size == 50 }
        v.findViewById<EditText>(R.id.etTeamsSearch).setText("zed")
        // Search results are paged too: this is 50 of the 55 matching members.
        settle { names().size == 50 && names().all { it.startsWith("Zed") } }
        // Scrolling to the last item makes the list load its next page.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        settle { names().size > 50 }
        Host.settle(1500)
        assertTrue(names().toString(), names().all { it.startsWith("Zed") })
        // The next page must keep the search text, so only the 5 remaining matches are added, for
        // 55 in all.
        assertEquals(55, names().size)
    }

    @Test
    fun aTeamThatWasEmptyAtFirstCanBeSearchedAfterARefresh() {
        val db = backendData()
        // Removes the real members and keeps them aside, so the first load finds an empty team.
        val team = db.remove("members")
        db.add("members", JsonArray())
        val v = open(2)
        val names = { v.rows(R.id.rvTeamsList, R.id.tvTeamMemberName) }
        settle { v.findViewById<View>(R.id.txtNoResultFound).isShown }
        // Puts the members back while holding the backend object's lock, before the refresh asks
        // for them.
        synchronized(backend) { db.add("members", team) }
        val swipe = v.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshTeam)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh the full team shows, and search must then work on it.
        settle { names() == listOf("Ivan Novak", "Paul Martin", "Lea Brown") }
        v.findViewById<EditText>(R.id.etTeamsSearch).setText("pa")
        settle { names() == listOf("Paul Martin") }
    }

    @Test
    fun customersSortBothWaysSearchAndSeeAllOpensTheCustomersOrders() {
        val v = open(3)
        val names = { v.rows(R.id.rvCustomersList, R.id.tvCustomersName) }
        // This is the default order; the arrow reverses it, and the name segment then sorts by
        // name.
        settle { names() == listOf("Maria Lopez", "Chloe Adams", "John Smith") }
        v.findViewById<View>(R.id.orderByArrow).performClick()
        settle { names() == listOf("John Smith", "Chloe Adams", "Maria Lopez") }
        tapIn(v.findViewById(R.id.segmentedButtonGroup), v.findViewById(R.id.nameSort))
        settle { names() == listOf("Chloe Adams", "John Smith", "Maria Lopez") }
        v.findViewById<EditText>(R.id.etCustomersSearch).setText("ad")
        settle { names() == listOf("Chloe Adams") }

        val chloe = { v.rowWith(R.id.rvCustomersList, R.id.tvCustomersName, "Chloe Adams") }
        chloe().findViewById<View>(R.id.materialCardView).performClick()
        settle { chloe().findViewById<View>(R.id.seeAllListBtn).isShown }
        // The row's preview shows 5 product rows, while the full list that see all opens has 6.
        assertEquals(5, chloe().rows(R.id.rvCustomersOrders, R.id.tvProductName).size)
        chloe().findViewById<View>(R.id.seeAllListBtn).performClick()
        settle { Host.current is SeeCustomerActivity }
        val all = Host.current!!.window.decorView
        settle { all.rows(R.id.rvCustomersOrders, R.id.tvProductName).size == 6 }
        assertEquals("Chloe Adams", all.findViewById<TextView>(R.id.customerName).text.toString())
    }

    @Test
    fun seeAllWhileTheServerKeepsFailingAsksThreeTimesThenHidesThePlaceholder() {
        val v = open(3)
        settle { v.rows(R.id.rvCustomersList, R.id.tvCustomersName).isNotEmpty() }
        val chloe = { v.rowWith(R.id.rvCustomersList, R.id.tvCustomersName, "Chloe Adams") }
        chloe().findViewById<View>(R.id.materialCardView).performClick()
        settle { chloe().findViewById<View>(R.id.seeAllListBtn).isShown }
        // Drains earlier requests, so the count below covers only the see-all attempts.
        asked()
        // Every method to this path gets a 500, so each attempt the app makes fails.
        failing("api/customers/lifer/orders/", MockResponse().setResponseCode(500)) {
            chloe().findViewById<View>(R.id.seeAllListBtn).performClick()
            settle { Host.current is SeeCustomerActivity }
            val all = Host.current!!
            // The details must show and the shimmer placeholder must hide even though no orders
            // came back.
            settle { all.findViewById<View>(R.id.customerDetails).isShown && !all.findViewById<View>(R.id.shimmerCustomerMemberDetailsViewContainer).isShown }
            Host.settle(1000)
            // The count is taken after a further second, so any attempt beyond three would have
            // been recorded.
            assertEquals(3, asked().count { "lifer/orders/" in it })
        }
    }
}
