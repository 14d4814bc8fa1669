/*
 * Order-list row holding a date string, typed TYPE_DATE to mark a date header.
 */
package com.velmeria.android.data.domain

class OrderDateHeaderItem(var date: String) : OrderItem() {
    override val type: Int get() = TYPE_DATE
}
