/*
 * Holds SMS text and a phone number. It has Gson names for JSON and Parcelable support, and the
 * secondary constructors default the missing fields to empty strings.
 */
package com.velmeria.android.data.domain.share

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmsDetails(
    @SerializedName("sms_content") var smsContent: String,
    @SerializedName("phone_number") var phoneNumber: String
) : Parcelable {
    constructor(phoneNumber: String) : this("", phoneNumber)

    constructor() : this("", "")

    /**
     * Reads content first, then the phone number, matching writeToParcel. It throws if either
     * string read back is null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(smsContent)
        parcel.writeString(phoneNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmsDetails> {
        override fun createFromParcel(parcel: Parcel): SmsDetails {
            return SmsDetails(parcel)
        }

        override fun newArray(size: Int): Array<SmsDetails?> {
            return arrayOfNulls(size)
        }
    }
}
