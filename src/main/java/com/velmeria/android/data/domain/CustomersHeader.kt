package com.velmeria.android.data.domain

/**
 * Customer-list header row with no data, whose type is always TYPE_HEADER.
 */
class CustomersHeader: CustomerItem() {

    override val type: Int get() = TYPE_HEADER
}
