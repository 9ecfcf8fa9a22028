/*
 * Holds six optional coin values as strings, readable from JSON through Moshi and passable between
 * Android components as a Parcelable. The parcel side writes and reads the fields by position, so
 * both halves must keep the same order.
 */
package com.valletix.core_book.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ColumnInfo(
    @JvmField var read_duration_coin: String? = null,
    @JvmField var click_coin: String? = null,
    @JvmField var repeat_coin: String? = null,
    @JvmField var recite_coin: String? = null,
    @JvmField var video_coin: String? = null,
    @JvmField var exercise_coin: String? = null
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Field order here must match the readString order in createFromParcel, since a parcel carries
     * no names; null strings survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(read_duration_coin)
        writeString(click_coin)
        writeString(repeat_coin)
        writeString(recite_coin)
        writeString(video_coin)
        writeString(exercise_coin)
    }

    companion object CREATOR : Parcelable.Creator<ColumnInfo> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ColumnInfo(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ColumnInfo>(size)
    }
}
