/*
 * Supplies a view pager with fragments from an in-memory list, in the order they were added. With
 * the resume-only-current behavior, only the page on screen reaches the resumed state.
 */
package com.velmeria.android.screens.main.tabFragments.business.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BusinessFragmentsAdapter(
    fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList = ArrayList<Fragment>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount() = fragmentList.size

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    /**
     * Does not notify the pager, so a new count is seen only after notifyDataSetChanged.
     */
    fun clearList() = fragmentList.clear()
}
