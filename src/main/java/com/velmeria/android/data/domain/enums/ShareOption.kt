/*
 * Enum of share options that can be put in a Parcel by writing the constant's name and rebuilt on
 * read by looking up that name.
 */
package com.velmeria.android.data.domain.enums

import android.os.Parcel
import android.os.Parcelable

enum class ShareOption : Parcelable {
    GENERAL_SHARE, SMS, EMAIL;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ShareOption> {
        override fun createFromParcel(parcel: Parcel): ShareOption {
            // The string read must be one of the three constant names: a null fails at !! and any
            // other text makes valueOf throw.
            return ShareOption.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ShareOption?> {
            return arrayOfNulls(size)
        }
    }
}
