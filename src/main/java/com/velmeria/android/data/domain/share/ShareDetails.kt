/*
 * Bundles a share option with the SMS and email details, and flattens all three into a single
 * Parcel.
 */
package com.velmeria.android.data.domain.share

import android.os.Parcel
import android.os.Parcelable

import com.velmeria.android.data.domain.enums.ShareOption

data class ShareDetails(
    var shareOption: ShareOption,
    var smsDetails: SmsDetails,
    var emailDetails: EmailDetails
) : Parcelable {
    /**
     * Reads the enum by name, where a missing name becomes "" and enumValueOf throws. The nested
     * details are read inline from the same parcel.
     */
    private constructor(parcel: Parcel) : this(
        enumValueOf(parcel.readString() ?: ""),
        SmsDetails.createFromParcel(parcel),
        EmailDetails.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareOption.name)
        // Nested objects are written straight into this parcel with no class header, so the read
        // order in the private constructor must match exactly.
        smsDetails.writeToParcel(parcel, 0)
        emailDetails.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareDetails> {
        override fun createFromParcel(parcel: Parcel): ShareDetails {
            return ShareDetails(parcel)
        }

        override fun newArray(size: Int): Array<ShareDetails?> {
            return arrayOfNulls(size)
        }
    }
}
