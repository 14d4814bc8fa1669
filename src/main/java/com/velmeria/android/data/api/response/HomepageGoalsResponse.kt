/*
 * Holds the homepage goal figures that Gson parses from JSON, mapping snake_case keys through
 * SerializedName, and lets the object travel between Android components in a Parcel. writeToParcel
 * and CREATOR.createFromParcel must agree field by field, because the reader takes values back in
 * exactly the order the writer emits them.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomepageGoalsResponse(
        var prv: Float? = null,
        var active: Int = 0,
        var tgrv: String? = "0",
        var recruitment: Int? = null,
        @SerializedName("tgrv_goal")
        var tgrvGoals: Float? = null,
        @SerializedName("prv_goal")
        var prvGoals: Float? = null,
        @SerializedName("recruitment_goal")
        var recruitmentGoals: Int? = null,
        @SerializedName("currency_symbol")
        var currencySymbol: String? = null,
        @SerializedName("is_defined")
        var isDefined: Int = 0
) : Parcelable {

    // Nullable numbers are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The mutable property is copied into a local so the compiler can smart-cast it to
        // non-null for writeFloat; the same pattern repeats for each nullable number.
        val prv = this.prv
        if (prv != null) {
            parcel.writeInt(1)
            parcel.writeFloat(prv)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(active)
        // writeString accepts null, so tgrv and currencySymbol are written without a presence
        // flag.
        parcel.writeString(tgrv)
        val recruitment = this.recruitment
        if (recruitment != null) {
            parcel.writeInt(1)
            parcel.writeInt(recruitment)
        } else {
            parcel.writeInt(0)
        }
        val tgrvGoals = this.tgrvGoals
        if (tgrvGoals != null) {
            parcel.writeInt(1)
            parcel.writeFloat(tgrvGoals)
        } else {
            parcel.writeInt(0)
        }
        val prvGoals = this.prvGoals
        if (prvGoals != null) {
            parcel.writeInt(1)
            parcel.writeFloat(prvGoals)
        } else {
            parcel.writeInt(0)
        }
        val recruitmentGoals = this.recruitmentGoals
        if (recruitmentGoals != null) {
            parcel.writeInt(1)
            parcel.writeInt(recruitmentGoals)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(currencySymbol)
        parcel.writeInt(isDefined)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static field it looks up when it rebuilds
     * this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<HomepageGoalsResponse> {
        override fun createFromParcel(parcel: Parcel): HomepageGoalsResponse {
            // Arguments are read in the same order that writeToParcel wrote them. For example, a
            // null prv leaves a single 0 int, so the next readInt yields active. Adding or
            // reordering a field on one side only shifts every later value.
            return HomepageGoalsResponse(
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<HomepageGoalsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
