/*
 * Holds one order as Gson reads it from JSON, with snake_case keys mapped through SerializedName
 * and every field given a default. It also takes part in the OrderItem hierarchy with a fixed
 * type, and it can turn its order date into a month-level date string.
 */
package com.velmeria.android.data.api.response

import com.google.gson.annotations.SerializedName
import com.velmeria.android.data.domain.OrderItem

class Order(
    // tracking id
    var tracking: String? = "",

    var total: Float = 0f,
    var currency: String? = "",

    var products: MutableList<Product> = mutableListOf(),

    var isExpanded: Boolean = false,

    // customer email
    var email: String = "",
    var phone: String = "",

    @SerializedName("customer_name")
    var customerName: String = "",

    @SerializedName("order_date")
    var orderDate: String = "",

    @SerializedName("order_id")
    var id: Int = 0,

    @SerializedName("order_status")
    var orderStatus: String = "",

    @SerializedName("tax_total")
    var taxTotal: Float = 0f,
) : OrderItem() {

    /**
     * orderDate must contain at least three dash-separated parts before its first space. Otherwise
     * the index assignment throws, and an empty orderDate splits into a single part.
     */
    fun getDateInShortFormat(): String {
        val dateParts = orderDate.split(" ")[0].split("-")
            .toMutableList()

        // Replaces the day part, so "12-34-56 78" is returned as "12-34-01".
        dateParts[2] = "01"

        var dateShort = ""

        // Puts a dash between parts but not after the last one, and keeps any parts beyond the
        // third.
        for (i in dateParts.indices) {
            dateShort += "${dateParts[i]}${if (i < dateParts.size - 1) "-" else ""}"
        }

        return dateShort
    }

    override val type: Int get() = 1
}
