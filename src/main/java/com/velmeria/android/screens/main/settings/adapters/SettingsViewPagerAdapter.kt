/*
 * Shows settings pages in a pager, in the order they were passed to addFragment; getItem and
 * getCount read that list, and only the page on screen is resumed.
 */
package com.velmeria.android.screens.main.settings.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.util.ArrayList

class SettingsViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Pages must be added before the pager asks for them, because getItem indexes the list
     * directly.
     */
    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }
}
