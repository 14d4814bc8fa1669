/*
 * Holds one ordered item as five strings that Gson maps from JSON. It copies itself to and from an
 * Android Parcel, writing and reading the strings in the same fixed order.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CustomersOrders(
    @SerializedName("order_date") var orderDate: String = "",
    @SerializedName("item_description") var itemDescription: String = "",
    @SerializedName("item_quantity") var itemQuantity: String = "",
    @SerializedName("currency_symbol") var currencySymbol: String = "",
    @SerializedName("item_price") var itemPrice: String = ""
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(orderDate)
      writeString(itemDescription)
      writeString(itemQuantity)
      writeString(currencySymbol)
      writeString(itemPrice)
    }
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
   * expects.
   */
  companion object CREATOR : Parcelable.Creator<CustomersOrders> {
    override fun createFromParcel(parcel: Parcel): CustomersOrders {
      // Arguments are evaluated left to right, so the reads follow the write order; !! throws if
      // any string comes back null.
      return CustomersOrders(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
          parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<CustomersOrders?> {
      return arrayOfNulls(size)
    }
  }
}
