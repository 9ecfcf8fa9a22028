/*
 * Wraps an optional CoinRule so Moshi can read it and Android can pass it as a Parcelable.
 * writeToParcel writes a 0 or 1 flag before the rule, and Creator reads that flag first, so the
 * two must keep the same order.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RuleInfo(
    var coin_rule: CoinRule? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (coin_rule == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coin_rule!!.writeToParcel(parcel, flags)
        }
    }

    class Creator : Parcelable.Creator<RuleInfo> {
        override fun createFromParcel(parcel: Parcel): RuleInfo {
            // A flag of 0 gives a RuleInfo with no rule; any other value reads a CoinRule from the
            // rest of the parcel.
            return RuleInfo(
                if (parcel.readInt() == 0) null else CoinRule.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<RuleInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RuleInfo> = Creator()
    }
}
