/*
 * Room type converter that stores a list of Product as a Gson JSON array string and parses it
 * back.
 */
package com.velmeria.android.data.database.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmeria.android.data.api.response.Product

class ProductConverter {

    @TypeConverter
    fun fromArrayList(productList: List<Product>): String {
        val gson = Gson()
        return gson.toJson(productList)
    }

    @TypeConverter
    fun fromString(productListJson: String): List<Product> {
        // A TypeToken keeps the List<Product> element type, which a plain class literal would
        // lose, so elements parse as Product.
        val type = object : TypeToken<List<Product>>() {}.type
        return Gson().fromJson(productListJson, type)
    }
}
