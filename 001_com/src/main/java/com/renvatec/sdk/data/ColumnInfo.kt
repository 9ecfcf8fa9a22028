/*
 * Holds six optional string fields and can pass them through an Android Parcel, reading them back
 * in the order they were written. It is also marked with @JsonClass so Moshi uses a dedicated
 * adapter class for it.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnInfo(
    var read_duration_coin: String? = null,
    var click_coin: String? = null,
    var repeat_coin: String? = null,
    var recite_coin: String? = null,
    var video_coin: String? = null,
    var exercise_coin: String? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the constructor parameter order that createFromParcel relies on;
     * swapping two lines would swap those fields after a round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(read_duration_coin)
        writeString(click_coin)
        writeString(repeat_coin)
        writeString(recite_coin)
        writeString(video_coin)
        writeString(exercise_coin)
    }

    class Creator : Parcelable.Creator<ColumnInfo> {
        override fun createFromParcel(parcel: Parcel): ColumnInfo = with(parcel) {
            ColumnInfo(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString()

            )
        }

        override fun newArray(size: Int): Array<ColumnInfo?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColumnInfo> = Creator()
    }
}
