/*
 * Room type converter that stores an Order as a Gson JSON string and rebuilds it from that string.
 */
package com.velmeria.android.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.velmeria.android.data.api.response.Order

class OrderConverter {

    /**
     * Takes a single Order, not a list.
     */
    @TypeConverter
    fun fromArrayList(orderObject: Order): String {
        val gson = Gson()
        return gson.toJson(orderObject)
    }

    @TypeConverter
    fun fromString(orderJsonString: String): Order {
        return Gson().fromJson(orderJsonString, Order::class.java)
    }
}
