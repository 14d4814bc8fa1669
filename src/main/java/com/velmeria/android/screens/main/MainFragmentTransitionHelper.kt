/*
 * Swaps fragments in and out of one container view of a FragmentManager, with state shared across
 * the whole process because it is a singleton object. initHelper must run first to supply the
 * container id and the manager. Goals screens push the fragment they replace onto a private stack,
 * and showPreviousFragment reads that stack to go back. Showing the tasks or business tab first
 * removes all non-Glide fragments and clears the stack. Each tab keeps a tagged instance for
 * reuse, and reset() pops the whole back stack back to settings.
 */
package com.velmeria.android.screens.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.velmeria.android.data.api.response.HomepageGoalsResponse
import com.velmeria.android.screens.main.goalsSettings.GoalsSettingsFragment
import com.velmeria.android.screens.main.settings.SettingsFragment
import com.velmeria.android.screens.main.tabFragments.addTask.AddTaskFragment
import com.velmeria.android.screens.main.tabFragments.goals.dashboard.DashboardGoalsFragment
import com.velmeria.android.screens.main.tabFragments.tasks.TasksFragment
import java.util.Stack

object MainFragmentTransitionHelper {

    /**
     * Fragments to return to via showPreviousFragment; emptied whenever a tab root is shown.
     */
    private val fragmentStack: Stack<Fragment> = Stack()

    /**
     * Built on first use, then reused by every showAddTaskFragment call, so the same instance is
     * shown each time.
     */
    private val addTaskFragment by lazy {
        AddTaskFragment()
    }

    /**
     * Assigned in initHelper; calling any show method earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentManager: FragmentManager

    /**
     * Container view id that every transaction replaces into; stays 0 until initHelper runs.
     */
    private var layoutTabId: Int = 0

    fun initHelper(layoutTabId: Int, fragmentManager: FragmentManager) {
        this.layoutTabId = layoutTabId
        this.fragmentManager = fragmentManager
    }

    fun showSettingsFragment() {
        // Reuses a "settings" fragment the manager still holds; only that branch commits
        // synchronously with commitNow.
        val fragment = fragmentManager.findFragmentByTag("settings")
        if (fragment == null) {
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(layoutTabId, SettingsFragment(), "settings")
                .commit()
        } else {
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(layoutTabId, fragment, "settings")
                .commitNow()
        }
    }

    fun showAddTaskFragment() {
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(layoutTabId, addTaskFragment, "AddTask")
            .commit()
    }

    fun showGoalsDashboardFragment(goals: HomepageGoalsResponse) {
        // If the dashboard is already displayed, nothing is replaced or pushed.
        if (fragmentManager.findFragmentById(layoutTabId) is DashboardGoalsFragment) {
            return
        }
        val dashboardGoalsFragment = DashboardGoalsFragment()
        val bundle = Bundle()
        bundle.putParcelable("GOALS", goals)
        dashboardGoalsFragment.arguments = bundle

        // With flags 0 this pops down to the entry named "GOALS_DASHBOARD_FRAGMENT" and leaves it
        // on top, returning true; a new dashboard is committed only when no such entry exists.
        if (!fragmentManager.popBackStackImmediate("GOALS_DASHBOARD_FRAGMENT", 0)) {
            fragmentManager
                .beginTransaction()
                .replace(layoutTabId, dashboardGoalsFragment, "GOALS_DASHBOARD_FRAGMENT")
                .commit()
        }

        // commit() runs later, so this usually reads the fragment shown before the switch and
        // pushes it as the one to go back to.
        val currentFragment = getCurrentFragment()
        currentFragment?.let {
            fragmentStack.push(currentFragment)
        }
    }

    fun showSetGoalsFragment() {
        val setGoalsFragment = GoalsSettingsFragment()
        fragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(layoutTabId, setGoalsFragment, "SET_GOALS_FRAGMENT")
            .commit()

        // As with the dashboard, the async commit means the pushed fragment is normally the one
        // being replaced.
        getCurrentFragment()?.let {
            fragmentStack.push(it)
        }
    }

    fun showTasksFragment(fragment: Fragment) {
        returnToFragmentRoot()
        fragmentStack.clear()
        // The first show adds a back-stack entry so reset() has something to pop. Later shows
        // reuse the tagged instance, and the passed fragment is then ignored.
        val fragmentWithTag = fragmentManager.findFragmentByTag("taskFragment")
        if (fragmentWithTag == null) {
            fragmentManager.beginTransaction().apply {
                addToBackStack("taskFragment")
                replace(layoutTabId, fragment, "taskFragment")
            }.commit()
        } else {
            fragmentManager.beginTransaction().apply {
                replace(layoutTabId, fragmentWithTag, "taskFragment")
            }.commit()
        }
    }

    fun showBusinessFragment(fragment: Fragment) {
        // Same scheme as showTasksFragment, keyed by the tag "businessFragm".
        returnToFragmentRoot()
        fragmentStack.clear()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragmentManagerFragment =
            fragmentManager.findFragmentByTag("businessFragm")
        if (fragmentManagerFragment == null) {
            fragmentTransaction.addToBackStack("businessFragm")
            fragmentTransaction.replace(
                layoutTabId,
                fragment,
                "businessFragm"
            )
            fragmentTransaction.commit()
        } else {
            fragmentTransaction.replace(
                layoutTabId,
                fragmentManagerFragment,
                "businessFragm"
            )
            fragmentTransaction.commit()
        }
    }

    private fun showFragment(fragment: Fragment) {
        fragmentManager
            .beginTransaction()
            .replace(layoutTabId, fragment, fragment.tag)
            .commit()
    }

    fun getCurrentFragment(): Fragment? {
        return fragmentManager.findFragmentById(layoutTabId)
    }

    fun showPreviousFragment(tasksFragment: TasksFragment) {
        if (fragmentStack.size == 0) {
            return
        }
        // peek leaves the entry in place. Only the dashboard branch pops it, and fragments of
        // other types are ignored.
        val fragment = fragmentStack.peek()

        fragment?.apply {
            when (this) {
                is TasksFragment -> {
                    showTasksFragment(tasksFragment)
                }
                is DashboardGoalsFragment -> {
                    val fragment = fragmentStack.pop()
                    showFragment(fragment)
                }
            }
        }
    }

    fun reset() {
        // Popping after state is saved throws IllegalStateException, so reset does nothing in that
        // case.
        if (!fragmentManager.isStateSaved) {
            if (fragmentManager.backStackEntryCount > 0) {
                // Popping the oldest entry inclusively empties the entire back stack before
                // settings is shown.
                val firstEntry: FragmentManager.BackStackEntry =
                    fragmentManager.getBackStackEntryAt(0)
                fragmentManager.popBackStack(firstEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                showSettingsFragment()
            }
        }
    }

    // Removes every fragment except Glide's request manager fragments
    private fun returnToFragmentRoot() {
        fragmentStack.clear()
        for (fragment in fragmentManager.fragments) {
            // Glide's lifecycle-tracking fragments are kept. Every other fragment gets its own
            // asynchronous remove commit.
            if (fragment !is SupportRequestManagerFragment) {
                fragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }

}
