/*
 * Base for order-list rows, where type separates a date header (0) from an order (1).
 */
package com.velmeria.android.data.domain

abstract class OrderItem {

    abstract val type: Int

    companion object {
        const val TYPE_DATE = 0
        const val TYPE_ORDER = 1
    }

}
