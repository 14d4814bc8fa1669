/*
 * Holds email content, subject and address. It uses Gson names for JSON and implements Parcelable
 * so it can be passed between Android components.
 */
package com.velmeria.android.data.domain.share

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EmailDetails(
    @SerializedName("email_content") val emailContent: String,
    @SerializedName("email_subject") var emailSubject: String,
    @SerializedName("email_address") var emailAddress: String
) : Parcelable {
    /**
     * Sets both content and subject to empty strings, leaving only the address set.
     */
    constructor(emailAddress: String) : this("", "", emailAddress)

    /**
     * Reads fields in the same order writeToParcel writes them (content, subject, address), and
     * throws if any string read back is null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emailContent)
        parcel.writeString(emailSubject)
        parcel.writeString(emailAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion under the required name CREATOR when it rebuilds instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<EmailDetails> {
        override fun createFromParcel(parcel: Parcel): EmailDetails {
            return EmailDetails(parcel)
        }

        override fun newArray(size: Int): Array<EmailDetails?> {
            return arrayOfNulls(size)
        }
    }
}
