/*
 * A single rank requirement that Ranking stores inside its nested lists when parcelling. Its
 * writer emits the description, then a presence flag followed by the value for each nullable
 * field, and its Creator reads them back in that same order.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable

class RankingRequirement(
    var description: String? = null,
    var qualifies: Boolean? = false,
    var completed: Int? = null,
) : Parcelable {

    class Creator : Parcelable.Creator<RankingRequirement> {
        override fun createFromParcel(parcel: Parcel): RankingRequirement {
            // The arguments are evaluated left to right, which matches the write order: the
            // string, then the qualifies flag and value, then the completed flag and value.
            return RankingRequirement(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<RankingRequirement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankingRequirement> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)

        if (qualifies != null) {
            dest.writeInt(1)
            // The Boolean is stored as an int after its flag, so null, false and true become 0,
            // then 1 0, then 1 1.
            dest.writeInt(if (qualifies!!) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (completed != null) {
            dest.writeInt(1)
            dest.writeInt(completed!!)
        } else {
            dest.writeInt(0)
        }
    }
}
