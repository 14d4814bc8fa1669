/*
 * One product line inside an Order, with non-null defaults for each field.
 */
package com.velmeria.android.data.api.response

class Product(
    var quantity: Int = 0,
    var total: Float = 0f,
    var description: String = "",
)
