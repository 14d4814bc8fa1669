/*
 * One bonus entry with description, amount and tooltip text, each defaulting to empty.
 */
package com.velmeria.android.data.api.response

data class CommissionBonus(
    var description: String = "",
    var amount: String = "",
    var tooltip: String = ""
)
