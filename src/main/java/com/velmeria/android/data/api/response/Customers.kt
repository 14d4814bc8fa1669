/*
 * Holds one customer record whose JSON keys Gson maps through SerializedName, acts as a
 * CustomerItem, and copies itself to and from an Android Parcel by hand. writeToParcel emits every
 * field in a fixed sequence, and CREATOR.createFromParcel reads them back in exactly that
 * sequence, so adding, removing or reordering a field means editing both. The nested order list is
 * parceled through CustomersOrders' own methods.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.velmeria.android.data.domain.CustomerItem

class Customers(
    @SerializedName("customer_id") var customerId: String = "",
    var address: String? = "",
    @SerializedName("currency_symbol") var currencySymbol: String = "",
    var credits: Int? = 0,
    var city: String?,
    var country: String?,
    var email: String?,
    @SerializedName("full_name") var fullName: String?,
    var region: String?,
    var state: String?,
    var stars: Int? = 0,
    var status: String?,
    var phone: String?,
    @SerializedName("zip_code") var zipCode: String?,
    var isExpanded: Boolean = false,
    var isDataLoading: Boolean = false,
    var customersOrdersList: List<CustomersOrders>? = null
) : CustomerItem(), Parcelable {

  /**
   * Fixed value 1 reported to CustomerItem for every Customers instance.
   */
  override val type: Int get() = 1

  /**
   * Second name for isDataLoading; the JvmName is needed because isDataLoading already gets a JVM
   * setter named setDataLoading, which this property's default setter would duplicate.
   */
  var dataLoading: Boolean get() = isDataLoading; @JvmName("setDataLoadingFlag") set(value) { isDataLoading = value }

  override fun describeContents(): Int = 0

  // Nullable values are written with a leading presence flag (1 = present, 0 = null).
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.customerId)
    dest.writeString(this.address)
    dest.writeString(this.currencySymbol)
    // Copied to a local val so Kotlin can smart-cast the mutable property; credits = 5 writes 1
    // then 5, while null writes only 0.
    val credits = this.credits
    if (credits != null) {
      dest.writeInt(1)
      dest.writeInt(credits)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(this.city)
    dest.writeString(this.country)
    dest.writeString(this.email)
    dest.writeString(this.fullName)
    dest.writeString(this.region)
    dest.writeString(this.state)
    val stars = this.stars
    if (stars != null) {
      dest.writeInt(1)
      dest.writeInt(stars)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(this.status)
    dest.writeString(this.phone)
    dest.writeString(this.zipCode)
    dest.writeInt(if (this.isExpanded) 1 else 0)
    dest.writeInt(if (this.isDataLoading) 1 else 0)
    val customersOrdersList = this.customersOrdersList
    if (customersOrdersList != null) {
      dest.writeInt(1)
      // The count precedes the elements so the reader knows how many orders to rebuild; an empty
      // list writes 1 then 0 and reads back as empty, not null.
      dest.writeInt(customersOrdersList.size)
      for (orders in customersOrdersList) {
        // Each order is written inline with no class name, so the reader must decode it with
        // CustomersOrders.CREATOR.
        orders.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Customers> = object : Parcelable.Creator<Customers> {
      override fun createFromParcel(source: Parcel): Customers {
        // customerId and currencySymbol are non-null when written, and !! throws
        // NullPointerException if a parcel yields null here.
        val customerId = source.readString()!!
        val address = source.readString()
        val currencySymbol = source.readString()!!
        val credits = if (source.readInt() != 0) source.readInt() else null
        val city = source.readString()
        val country = source.readString()
        val email = source.readString()
        val fullName = source.readString()
        val region = source.readString()
        val state = source.readString()
        val stars = if (source.readInt() != 0) source.readInt() else null
        val status = source.readString()
        val phone = source.readString()
        val zipCode = source.readString()
        val isExpanded = source.readInt() != 0
        val isDataLoading = source.readInt() != 0
        var customersOrdersList: ArrayList<CustomersOrders>? = null
        if (source.readInt() != 0) {
          // Counts size down to zero, adding one decoded order per pass.
          var size = source.readInt()
          customersOrdersList = ArrayList(size)
          while (size != 0) {
            customersOrdersList.add(CustomersOrders.CREATOR.createFromParcel(source))
            size--
          }
        }
        return Customers(
            customerId, address, currencySymbol, credits, city, country, email, fullName,
            region, state, stars, status, phone, zipCode, isExpanded, isDataLoading,
            customersOrdersList)
      }

      override fun newArray(size: Int): Array<Customers?> {
        return arrayOfNulls(size)
      }
    }
  }
}
