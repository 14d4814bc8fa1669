/*
 * Base for team-member list rows, where type separates a header (0) from a member entry (1).
 */
package com.velmeria.android.data.domain

abstract class TeamMemberItem {

    abstract val type: Int

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_OBJECT = 1
    }

}
