/*
 * Tells DiffUtil how a team list made of headers and TeamMember rows changed. Headers match any
 * other header, and members match by customerId. For matched pairs, only fullName decides whether
 * the row must be rebound, so other changes to a member produce no update.
 */
package com.velmeria.android.screens.main.tabFragments.business.fragments.teams.adapters

import androidx.recyclerview.widget.DiffUtil

import com.velmeria.android.data.api.response.TeamMember
import com.velmeria.android.data.domain.TeamMemberHeader
import com.velmeria.android.data.domain.TeamMemberItem

class TeamMembersDiffCallback(
    private val oldList: List<TeamMemberItem>,
    private val newList: List<TeamMemberItem>
): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Any header matches any header, so a header kept in place is never treated as removed. A
     * header and a member never match. For example, two members both with customerId 7 count as
     * the same item even if every other field differs.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return ((oldList[oldItemPosition] is TeamMemberHeader) && (newList[newItemPosition] is TeamMemberHeader)
                || (oldList[oldItemPosition] is TeamMember && newList[newItemPosition] is TeamMember && (oldList[oldItemPosition] as TeamMember).customerId == (newList[newItemPosition] as TeamMember).customerId))
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Headers carry nothing here to compare, so a matched pair of headers is always unchanged.
        return if (oldList[oldItemPosition] is TeamMemberHeader && newList[newItemPosition] is TeamMemberHeader) {
            true
        } else if (oldList[oldItemPosition] is TeamMember && newList[newItemPosition] is TeamMember) {
            ((oldList[oldItemPosition] as TeamMember).fullName == (newList[newItemPosition] as TeamMember).fullName)
        } else {
            // This branch is only reached for mixed types, which areItemsTheSame already rejects.
            false
        }
    }
}
