/*
 * Holds seven integer counts for the earning rules. A Moshi-generated adapter parses the counts
 * from JSON, and Android passes the object between components as a Parcel. Keys missing from the
 * JSON fall back to the constructor defaults.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * 挣学豆规则实体
 */
@JsonClass(generateAdapter  = true)
data class CoinRule(
    var click: Int = 0,
    var read_duration: Int = 1,
    var recite: Int = 1,
    var `repeat`: Int = 1,
    var video: Int = 0,
    var exercise: Int = 0,
    var pk: Int = 0
) : Parcelable {

    /**
     * Writes the seven fields in constructor order. createFromParcel reads them back by position,
     * so both lists must change together or values shift into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(click)
        parcel.writeInt(read_duration)
        parcel.writeInt(recite)
        parcel.writeInt(`repeat`)
        parcel.writeInt(video)
        parcel.writeInt(exercise)
        parcel.writeInt(pk)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinRule> {
        override fun createFromParcel(parcel: Parcel): CoinRule {
            return CoinRule(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CoinRule?> {
            return arrayOfNulls(size)
        }
    }
}
