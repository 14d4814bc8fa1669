/*
 * Helpers shared by fragment views: a refresh flag kept on MainActivity's presenter, removal of
 * child dialogs after recreation, and a share-message editor whose dismiss listener is set in
 * advance.
 */
package com.velmeria.android.screens.base.baseFragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.velmeria.android.data.domain.share.ShareDetails
import com.velmeria.android.screens.dialogs.ShareMessageEditor
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.screens.main.tabFragments.business.fragments.customers.CustomersFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.growth.GrowthFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.orders.OrdersFragment
import com.velmeria.android.screens.main.tabFragments.business.fragments.teams.TeamsFragment
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.OnTaskPopupDismiss

abstract class BaseFragmentView(open val fragment: Fragment) {

    private var shareMessageEditorDismissListener: OnTaskPopupDismiss? = null

    /**
     * Only the orders, growth, teams and customers fragments read the flag; any other fragment
     * gets false. The cast requires these fragments to be hosted by MainActivity.
     */
    fun requireDataUpdate(): Boolean {
        var isUpdateRequired = false

        if (fragment is OrdersFragment || fragment is GrowthFragment ||
            fragment is TeamsFragment || fragment is CustomersFragment) {
            val fragmentActivity: MainActivity = fragment.activity as MainActivity
            isUpdateRequired = fragmentActivity.presenter.refreshTasksNeeded
        }
        return isUpdateRequired
    }

    fun setDataRefreshIndicator(value: Boolean) {
        if (fragment is OrdersFragment || fragment is GrowthFragment ||
            fragment is TeamsFragment || fragment is CustomersFragment) {
            val fragmentActivity: MainActivity = fragment.activity as MainActivity
            // The flag is shared by all four fragment types, so the first one to resume and reset
            // it leaves it false for the others.
            fragmentActivity.presenter.refreshTasksNeeded = value
        }
    }

    fun removeActiveDialogs() {
        val fragmentManager = fragment.childFragmentManager
        for (fragment in fragmentManager.fragments) {
            if (fragment is DialogFragment) {
                // Inside the loop, fragment is the child dialog and this.fragment is the owning
                // fragment; each dialog is removed in its own transaction.
                this.fragment.childFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }

    fun showShareMessageEditor(shareDetails: ShareDetails) {
        val shareMessageEditor = ShareMessageEditor.getInstance(shareDetails)
        // The listener stored by setOnShareMessageEditorDismissListener must be set before this
        // call, otherwise null is passed.
        shareMessageEditor.onDismissListnener = shareMessageEditorDismissListener
        shareMessageEditor.setCancelable(true)
        shareMessageEditor.show(fragment.childFragmentManager, shareMessageEditor.tag)
    }

    fun setOnShareMessageEditorDismissListener(shareMessageEditorDismissListener: OnTaskPopupDismiss){
        this.shareMessageEditorDismissListener = shareMessageEditorDismissListener
    }

}
