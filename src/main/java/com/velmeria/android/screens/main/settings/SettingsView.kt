/*
 * Builds the settings screen: a ViewPager holding the My Account and Notifications fragments, plus
 * two custom tab views that mirror it. Construction runs in a fixed order: first the pager and its
 * adapter, then the tab titles, the initial styling and the tabViews list, then the tab click
 * listeners. A tab click or a swipe ends in onPageSelected, which unstyles the previous tab
 * tracked in currentSelectedTab and restyles every tab around the new one. Tab indices 0 and 1
 * must stay aligned with the order in which fragments are added to the adapter.
 */
package com.velmeria.android.screens.main.settings

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.velmeria.android.R
import com.velmeria.android.screens.main.settings.adapters.SettingsViewPagerAdapter
import com.velmeria.android.screens.main.settings.settingsFragments.myAccount.MyAccountFragment
import com.velmeria.android.screens.main.settings.settingsFragments.notifications.NotificationsFragment
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.Utils
import kotlin.math.abs

@SuppressLint("InflateParams")
class SettingsView(
    private val fragment: SettingsFragment,
    private val sharedPref: SharedPrefUtil
) : ViewPager.OnPageChangeListener {

    lateinit private var tabFragmentsAdapter: SettingsViewPagerAdapter
    /**
     * requireContext throws if the fragment is not attached, so this object must be built after
     * attachment, as it is during injection in SettingsFragment.onCreate.
     */
    val context: Context = fragment.requireContext()
    /**
     * Inflated once with no parent; this same View is what SettingsFragment.onCreateView returns.
     */
    @SuppressLint("InflateParams")
    val layout: View = View.inflate(fragment.context, R.layout.fragment_settings, null)
    /**
     * Index of the tab styled as selected. It starts at 0 because initSettingsTabs selects My
     * Account first, and onPageSelected reads it to unstyle the previous tab.
     */
    private var currentSelectedTab: Int = 0

    /**
     * Background for the selected tab; tabs to its left use the left-shadow drawable and tabs to
     * its right the right-shadow one.
     */
    @DrawableRes
    private var selectedTabBackgroundResourceId: Int = R.drawable.ic_selected_business_tab_x3_no_bottom

    @DrawableRes
    private var unselectedShadowLeftTabBackgroundResourceId: Int =
        R.drawable.ic_unselected_business_tab_shadow_left_x1_no_bottom_padding

    @DrawableRes
    private var unselectedShadowRightTabBackgroundResourceId: Int =
        R.drawable.ic_unselected_business_tab_shadow_right_x3_no_bottom_padding

    /**
     * Tab views in pager order (0 My Account, 1 Notifications). Declared above the init block so
     * the list exists before init fills it.
     */
    private val tabViews = mutableListOf<View>()

    /**
     * initSettingsTabs fills tabViews, which the click listeners index into when tapped.
     */
    init {
        initTabsSwipe()
        initSettingsTabs()
        initListeners()
    }

    private fun initTabsSwipe() {
        // Init viewpager adapter and add the fragments
        tabFragmentsAdapter = SettingsViewPagerAdapter((fragment.childFragmentManager))
        // Page positions follow add order: MyAccountFragment is page 0 and NotificationsFragment
        // is page 1, matching tabViews.
        tabFragmentsAdapter.addFragment(MyAccountFragment())
        tabFragmentsAdapter.addFragment(NotificationsFragment())
        layout.findViewById<ViewPager>(R.id.settingsViewPager).apply {
            adapter = tabFragmentsAdapter
        }

        // Add listener to change tab background while swipe/slide viewPager
        layout.findViewById<ViewPager>(R.id.settingsViewPager).addOnPageChangeListener(this)
    }

    private fun initSettingsTabs() {
        // Clearing first stops a repeated call from adding duplicates, which would shift the
        // indices that the pager positions rely on.
        tabViews.clear()

        // Uses the View overloads because tabViews is still empty here; the index overloads would
        // throw IndexOutOfBoundsException.
        layout.findViewById<LinearLayoutCompat>(R.id.myAccountTabView).apply {
            findViewById<TextView>(R.id.tvBusinessTabTitle).text = this@SettingsView.context.getString(R.string.my_account)
            applySelectedState(this)
        }
        layout.findViewById<LinearLayoutCompat>(R.id.notificationsTabView).apply {
            findViewById<TextView>(R.id.tvBusinessTabTitle).text = this@SettingsView.context.getString(R.string.notifications)
            applyUnselectedState(this)
        }
        // Runs after the titles are set and only adjusts their text size.
        checkLanguageUIChange()
        tabViews.add(layout.findViewById(R.id.myAccountTabView))
        tabViews.add(layout.findViewById(R.id.notificationsTabView))
    }


    /**
     * Applies to phones only; tablets keep the text size from the layout. Both tab titles are
     * resized together.
     */
    private fun checkLanguageUIChange() {

        if (!Utils.isUsedDeviceTablet(fragment.requireActivity())) {
            // if device is mobile- get the diagonal inch of the phone to resize title according to needs
            // diagonal check against 6.0 inch: set title size 15
            if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 6.0).first) {
                layout.findViewById<LinearLayoutCompat>(R.id.notificationsTabView).apply {
                    findViewById<TextView>(R.id.tvBusinessTabTitle).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 15f
                    )
                }
                layout.findViewById<LinearLayoutCompat>(R.id.myAccountTabView).apply {
                    findViewById<TextView>(R.id.tvBusinessTabTitle).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 15f
                    )
                }
            } // diagonal check against 5.0 inch: set title size 13
            // Runs even when the 6.0 check passed; if both checks report true in the pair's first
            // element, this later call leaves the titles at 13sp.
            if (Utils.isDiagonalDeviceSmallerBiggerThan(fragment.requireActivity(), 5.0).first) {
                layout.findViewById<LinearLayoutCompat>(R.id.notificationsTabView).apply {
                    findViewById<TextView>(R.id.tvBusinessTabTitle).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 13f
                    )
                }
                layout.findViewById<LinearLayoutCompat>(R.id.myAccountTabView).apply {
                    findViewById<TextView>(R.id.tvBusinessTabTitle).setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, 13f
                    )
                }
            }
        }
    }

    /**
     * Selected look: the selected background drawable and a white title. It does not touch
     * elevation or neighbouring tabs, which the index overload handles.
     */
    private fun applySelectedState(tab: View) {
        tab.findViewById<ImageView>(R.id.ivTavBackground)
            .setImageDrawable(ContextCompat.getDrawable(context, selectedTabBackgroundResourceId))
        tab.findViewById<TextView>(R.id.tvBusinessTabTitle).setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Always applies the right-shadow background and a primary black title, whichever side of the
     * selection the tab is on. A following applySelectedState(index) corrects tabs to the left of
     * the selection.
     */
    private fun applyUnselectedState(tab: View) {
        tab.findViewById<ImageView>(R.id.ivTavBackground).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                unselectedShadowRightTabBackgroundResourceId
            )
        )
        tab.findViewById<TextView>(R.id.tvBusinessTabTitle)
            .setTextColor(ContextCompat.getColor(context, R.color.black_primary))
    }

    /**
     * Each tab click unstyles the pager's current page, switches the pager, then styles the page
     * the pager reports. When the page actually changes, ViewPager.setCurrentItem also fires
     * onPageSelected, so styling runs through both paths.
     */
    private fun initListeners() {
        layout.findViewById<LinearLayoutCompat>(R.id.myAccountTabView).setOnClickListener {
            applyUnselectedState(layout.findViewById<ViewPager>(R.id.settingsViewPager).currentItem)
            layout.findViewById<ViewPager>(R.id.settingsViewPager).setCurrentItem(0)
            applySelectedState(layout.findViewById<ViewPager>(R.id.settingsViewPager).currentItem)
            Utils.showSoftwareKeyboard(fragment, false)
        }
        layout.findViewById<LinearLayoutCompat>(R.id.notificationsTabView).setOnClickListener {
            applyUnselectedState(layout.findViewById<ViewPager>(R.id.settingsViewPager).currentItem)
            layout.findViewById<ViewPager>(R.id.settingsViewPager).setCurrentItem(1)
            applySelectedState(layout.findViewById<ViewPager>(R.id.settingsViewPager).currentItem)
            Utils.showSoftwareKeyboard(fragment, false)
        }
    }

    /**
     * Scroll progress and scroll state are ignored; only page selection restyles tabs.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Looks the tab up in tabViews, so index must be 0 or 1.
     */
    private fun applyUnselectedState(index: Int) {
        applyUnselectedState(tabViews[index])
    }

    /**
     * Restyles every tab for the selected index. Elevation is 20 minus 5 for each step away from
     * the selection, so selecting 1 gives tab 0 an elevation of 15 and tab 1 an elevation of 20,
     * which keeps the selected tab on top. Tabs before the selection get the left-shadow
     * background, tabs after it the right-shadow one, and the selected tab gets the selected look.
     */
    private fun applySelectedState(index: Int) {
        tabViews.indices.forEach {
            setViewElevation(tabViews[it], 0F)
            setViewElevation(tabViews[it], 20F - (abs(it - index)) * 5)
            if (it < index) {
                tabViews[it].findViewById<ImageView>(R.id.ivTavBackground).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        unselectedShadowLeftTabBackgroundResourceId
                    )
                )
            } else if (it > index) {
                tabViews[it].findViewById<ImageView>(R.id.ivTavBackground).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        unselectedShadowRightTabBackgroundResourceId
                    )
                )
            }
            applySelectedState(tabViews[index])
        }
    }

    /**
     * Sets both base elevation and translationZ to the same value, so the rendered z is twice the
     * given value: 20 gives z 40.
     */
    private fun setViewElevation(view: View, elevationValue: Float) {
        ViewCompat.setElevation(view, elevationValue);
        ViewCompat.setTranslationZ(view, elevationValue);
    }

    /**
     * Swipes and setCurrentItem land here. The old tab is unstyled first, then the new one is
     * recorded and styled. In the reverse order, unstyling currentSelectedTab would unstyle the
     * tab that was just selected.
     */
    override fun onPageSelected(position: Int) {
        applyUnselectedState(currentSelectedTab)
        currentSelectedTab = position
        applySelectedState(position)
    }

    fun resumeSettingsFragments() {
        // Calls onPause on every settings tab fragment
        tabFragmentsAdapter.apply {
            for (index in 0 until count) {
                getItem(index).onPause()
            }
        }
    }

    /**
     * Re-reads both titles from resources so they follow the current configuration, as
     * SettingsFragment.onConfigurationChanged requests. Indices 0 and 1 are read directly, so
     * tabViews must already hold both tabs.
     */
    fun updateData() {
        tabViews[0].findViewById<TextView>(R.id.tvBusinessTabTitle).text = context.getString(R.string.my_account)
        tabViews[1].findViewById<TextView>(R.id.tvBusinessTabTitle).text = context.getString(R.string.notifications)
    }

}
