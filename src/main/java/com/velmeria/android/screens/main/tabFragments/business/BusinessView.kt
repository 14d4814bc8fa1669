/*
 * Builds the business screen by inflating its layout and filling a view pager with four child
 * fragments (orders, growth, teams, customers) next to a horizontal tab strip whose items carry
 * ids 0 to 3. A tab click moves the pager to that item's list index. A page change sets the tab
 * adapter's selected index and scrolls the strip toward that tab. Setup runs from init, so the
 * hosting fragment must already be attached, because requireContext and requireActivity throw
 * otherwise.
 */
package com.velmeria.android.screens.main.tabFragments.business

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velmeria.android.R
import com.velmeria.android.data.domain.customItems.TopTabsItem
import com.velmeria.android.screens.main.tabFragments.business.adapters.BusinessFragmentsAdapter
import com.velmeria.android.screens.main.tabFragments.business.adapters.LinearLayoutManagerWithSmoothScroller
import com.velmeria.android.screens.main.tabFragments.business.adapters.TopTabsAdapter
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.CustomersFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.growth.GrowthFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.orders.OrdersFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.teams.TeamsFragment
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import com.velmeria.android.utils.views.ItemDecoratorLeft
import kotlinx.android.synthetic.main.fragment_business.view.*

class BusinessView(
    private val fragment: BusinessFragment,
    private val sharedPref: SharedPrefUtil
) : ViewPager.OnPageChangeListener {

    val context: Context = fragment.requireContext()
    private lateinit var tabFragmentsAdapter: BusinessFragmentsAdapter
    private var currentSelectedTab = 0
    lateinit var tabsAdapter: TopTabsAdapter

    val layout: View = View.inflate(fragment.context, R.layout.fragment_business, null)
    private var tabsItemsList: MutableList<TopTabsItem> = mutableListOf()

    // This block runs after the property initializers above it, so layout and tabsItemsList
    // already exist when initViews uses them.
    init {
        initViews()
    }

    fun initViews() {
        tabFragmentsAdapter = BusinessFragmentsAdapter(fragment.childFragmentManager)

        tabFragmentsAdapter.addFragment(OrdersFragment())
        tabFragmentsAdapter.addFragment(GrowthFragment())
        tabFragmentsAdapter.addFragment(TeamsFragment())
        tabFragmentsAdapter.addFragment(CustomersFragment())

        // A limit of 3 keeps the current page plus the other three alive, so none of the four
        // fragments is torn down while switching tabs.
        layout.businessViewPager.offscreenPageLimit = 3
        layout.businessViewPager.adapter = tabFragmentsAdapter
        layout.businessViewPager.addOnPageChangeListener(this)

        initBusinessTabs()
    }

    private fun initBusinessTabs() {
        tabsItemsList.add(TopTabsItem(0, context.getString(R.string.orders)))
        tabsItemsList.add(TopTabsItem(1, context.getString(R.string.growth)))
        tabsItemsList.add(TopTabsItem(2, context.getString(R.string.team)))
        tabsItemsList.add(TopTabsItem(3, context.getString(R.string.customers)))
        // The adapter gets onTabClicked directly and a second callback that also scrolls the
        // strip; TopTabsAdapter decides which one each event uses.
        tabsAdapter = TopTabsAdapter(context, tabsItemsList, ::onTabClicked) { a, b ->
            onTabClicked(a, b)
            onShuffeledList(a, b)
        }
        layout.rvTabs.layoutManager = LinearLayoutManagerWithSmoothScroller(context, RecyclerView.HORIZONTAL,false)
        layout.rvTabs.addItemDecoration(ItemDecoratorLeft(-80))
        layout.rvTabs.adapter = tabsAdapter

        adaptTabUIForLanguage()
    }

    // This applies only for language "de_de" on non-tablet devices. The 5.0 check runs last, so
    // when both checks report true, the size ends at 14.5F.
    private fun adaptTabUIForLanguage() {
        if (sharedPref.getCurrentLanguage() == "de_de") {
            if (!Utils.isUsedDeviceTablet(fragment.requireActivity())) {
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.0).first) {
                    tabsAdapter.textSize = 19F
                }
                if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 5.0).first) {
                    tabsAdapter.textSize = 14.5F
                }
            }
        }
    }

    private fun onTabClicked(position: Int, item: TopTabsItem) {
        // The pager index comes from the item's place in the list, not from position or item.id;
        // because the list is built in id order, tapping "team" gives 2.
        val index = tabsItemsList.indexOf(item)
        currentSelectedTab = index

        layout.businessViewPager.currentItem = currentSelectedTab
    }

    // A click at position 2 scrolls the strip to the last tab (3), and a click at position 1
    // scrolls it to the first (0); other positions leave the strip as it is.
    private fun onShuffeledList(position: Int, item: TopTabsItem) {
        if  (position == 2) layout.rvTabs.smoothScrollToPosition(3)
        if (position == 1) layout.rvTabs.smoothScrollToPosition(0)
    }

    private fun changeTabsOrder(selectedPage: Int) {
        if (selectedPage == 0) layout.rvTabs.smoothScrollToPosition(0)
        if (selectedPage == 3) layout.rvTabs.smoothScrollToPosition(3)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    // The pager position is used as a tab id. The loop scrolls to the item with that id, and
    // notifyDataSetChanged redraws every tab so the selection moves. For page 2 the strip scrolls
    // to index 2, and changeTabsOrder then does nothing.
    override fun onPageSelected(position: Int) {
        tabsAdapter.selectedIndex = position
        currentSelectedTab = tabsAdapter.selectedIndex

        tabsItemsList.forEach {
            if (it.id == currentSelectedTab)
                layout.rvTabs.smoothScrollToPosition(tabsItemsList.indexOf(it))
        }
        tabsAdapter.notifyDataSetChanged()
        changeTabsOrder(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
