/*
 * Base for customer-list rows, where type separates a header (0) from a customer entry (1).
 */
package com.velmeria.android.data.domain

abstract class CustomerItem {

    abstract val type: Int

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CUSTOMER = 1
    }

}
