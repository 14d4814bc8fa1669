/*
 * Commission summary with a nullable total, currency and rank, plus a list of bonuses.
 */
package com.velmeria.android.data.api.response

data class CommissionsResponse(
    var total: String?, var currency: String?,
    var rank: String?, var bonuses: List<CommissionBonus> = arrayListOf()
)
