/*
 * Holds one team member's details as parsed from JSON by Gson and lets the object travel between
 * Android components as a Parcelable. The SerializedName annotations map snake_case JSON keys onto
 * the properties, and properties without one are matched by their own name. The secondary
 * constructor and writeToParcel must handle the fields in the same order: the nullable rank is
 * preceded by a 1/0 presence flag, and each Boolean is stored as a 1/0 Int. The CREATOR companion
 * rebuilds instances from a Parcel through that constructor.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.velmeria.android.data.domain.TeamMemberItem

/**
 * Properties declared with defaults can be left out when constructing in Kotlin, but writeToParcel
 * still writes every one of them.
 */
data class TeamMember(
    var level: String?,
    var email: String?,
    var phone: String?,
    var country: String?,
    var rank: Ranking? = null,
    var isExpanded: Boolean = false,

    @SerializedName("customer_id")
    var customerId: Int = 0,

    @SerializedName("long_status")
    var longStatus: String = "",

    @SerializedName("short_status")
    var shortStatus: String = "",

    @SerializedName("full_name")
    var fullName: String?,

    @SerializedName("prv")
    var personalRetailValue: String?,

    @SerializedName("tgrv")
    var totalGroupRetailValue: String?,

    @SerializedName("enroller_id")
    var enrollerId: String?,

    @SerializedName("enroller_full_name")
    var enrollerFullName: String?,

    @SerializedName("sponsor_id")
    var sponsorId: String?,

    @SerializedName("sponsor_full_name")
    var sponsorFullName: String?,

    @SerializedName("created_date")
    var createdDate: String?,

    @SerializedName("rank_id")
    var rankId: String?,

    @SerializedName("rank_description")
    var rankDescription: String?,

    @SerializedName("period_volume_paid_rank_id")
    var periodVolumePaidRankId: String?,

    @SerializedName("period_volume_paid_rank_description")
    var periodVolumePaidRankDescription: String?,

    @SerializedName("last_month_prv")
    var lastMonthPrv: String?,

    @SerializedName("is_mentee")
    var isMentee: String?,

    @SerializedName("is_active")
    var isActive: Boolean = false,

    @SerializedName("recruitment")
    var newBg: String?,

    @SerializedName("prv_goal")
    var prvGoal: String?,

    @SerializedName("recruitment_goal")
    var recruitmentGoal: Int = 0,

    @SerializedName("tgrv_goal")
    var tgrvGoal: String?,

    @SerializedName("short_rank_description")
    var shortRankDescription: String? = null,

    @SerializedName("currency_symbol")
    var currencySymbol: String?

) : TeamMemberItem(), Parcelable {

    // Reads values positionally in exactly the order writeToParcel writes them, so adding,
    // removing or reordering a field must be mirrored there. longStatus and shortStatus are
    // asserted non-null because they are non-nullable and writeToParcel always writes a real
    // string for them.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // A nonzero flag means writeToParcel wrote a Ranking right after it, so Ranking's own
            // creator consumes those bytes next.
            Ranking.CREATOR.createFromParcel(parcel)
        } else {
            // A zero flag means nothing was written for rank, so no bytes are consumed and the
            // following read lines up with isExpanded.
            null
        },
        parcel.readInt() != 0,
        parcel.readInt(),

        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(level)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(country)
        // Writes the presence flag first so the reader knows whether Ranking data follows. Without
        // it, a null rank would shift every later field.
        parcel.writeInt(if (rank != null) 1 else 0)
        rank?.writeToParcel(parcel, 0)
        // Booleans go out as 1 or 0 and are read back with != 0, so true round-trips as 1 and
        // false as 0.
        parcel.writeInt(if (isExpanded) 1 else 0)
        parcel.writeInt(customerId)
        parcel.writeString(longStatus)
        parcel.writeString(shortStatus)
        parcel.writeString(fullName)
        parcel.writeString(personalRetailValue)
        parcel.writeString(totalGroupRetailValue)
        parcel.writeString(enrollerId)
        parcel.writeString(enrollerFullName)
        parcel.writeString(sponsorId)
        parcel.writeString(sponsorFullName)
        parcel.writeString(createdDate)
        parcel.writeString(rankId)
        parcel.writeString(rankDescription)
        parcel.writeString(periodVolumePaidRankId)
        parcel.writeString(periodVolumePaidRankDescription)
        parcel.writeString(lastMonthPrv)
        parcel.writeString(isMentee)
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(newBg)
        parcel.writeString(prvGoal)
        parcel.writeInt(recruitmentGoal)
        parcel.writeString(tgrvGoal)
        parcel.writeString(shortRankDescription)
        parcel.writeString(currencySymbol)
    }

    // Returning 0 declares no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Always reports 1 as this item's type for TeamMemberItem, whatever the field values.
    override val type: Int get() = 1

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // framework looks up to unparcel this class.
    companion object CREATOR : Parcelable.Creator<TeamMember> {
        override fun createFromParcel(parcel: Parcel): TeamMember {
            return TeamMember(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, to be filled as elements
         * are unparcelled.
         */
        override fun newArray(size: Int): Array<TeamMember?> {
            return arrayOfNulls(size)
        }
    }
}
