/*
 * Carries the current and next rank scores and descriptions, plus nested lists of next-rank
 * requirements, read from JSON and passed through a Parcel. writeToParcel and Creator must keep
 * the same field order. Each nullable Int is written as a presence flag (1 or 0) followed by its
 * value only when present. Strings are written directly. The requirement lists are written as a
 * flag, then the outer size, then each inner list's size followed by its items in
 * RankingRequirement's own layout.
 */
package com.velmeria.android.data.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Ranking(
    @SerializedName("current_rank_score")
    var scoreCurrent: Int? = 0,

    @SerializedName("current_rank_description")
    var descriptionCurrent: String? = null,

    @SerializedName("next_rank_score")
    var scoreNext: Int? = 0,

    @SerializedName("next_rank_description")
    var descriptionNext: String? = null,

    @SerializedName("next_rank_requirements")
    var requirementsNext: List<List<RankingRequirement>>? = mutableListOf(),
) : Parcelable {

    /**
     * The parcel reads happen in constructor-argument order because Kotlin evaluates arguments
     * left to right, so that order has to match writeToParcel.
     */
    class Creator : Parcelable.Creator<Ranking> {
        override fun createFromParcel(parcel: Parcel): Ranking {
            return Ranking(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // For requirements [[a, b], []], the parcel holds 1, 2, 2, a, b, 0, and this
                    // rebuilds two inner lists of sizes 2 and 0.
                    val requirementsListSize = parcel.readInt()

                    MutableList(requirementsListSize) {
                        // each inner list is written as its size followed by the items
                        val listItemSize = parcel.readInt()

                        MutableList(listItemSize) {
                            // Each item's byte layout is defined only by RankingRequirement, so
                            // changes there carry over here.
                            RankingRequirement.CREATOR.createFromParcel(parcel)
                        }
                    }
                }
                else null
            )
        }

        override fun newArray(size: Int): Array<Ranking?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which the Android Parcelable lookup
         * needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Ranking> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (scoreCurrent != null) {
                writeInt(1)
                writeInt(scoreCurrent!!)
            } else {
                writeInt(0)
            }

            writeString(descriptionCurrent)

            if (scoreNext != null) {
                writeInt(1)
                writeInt(scoreNext!!)
            } else {
                writeInt(0)
            }

            writeString(descriptionNext)

            // A null list is written as a single 0, while an empty list is written as 1 then 0, so
            // the reader can tell the two apart.
            if (requirementsNext != null) {
                writeInt(1)
                writeInt(requirementsNext!!.size)

                requirementsNext?.forEach {
                    writeInt(it.size)

                    it.forEach {
                        it.writeToParcel(this, 0)
                    }
                }
            } else {
                writeInt(0)
            }
        }
    }
}
