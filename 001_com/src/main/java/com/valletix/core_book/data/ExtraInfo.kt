/*
 * Holds two optional strings that Moshi serialises through its generated adapter and that Android
 * components can pass as a Parcelable.
 */
package com.valletix.core_book.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraInfo(
    var taskExtra: String? = null,
    var detailParams: String? = null
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskExtra)
        parcel.writeString(detailParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraInfo> {
        override fun createFromParcel(parcel: Parcel): ExtraInfo {
            // Reads the strings in the order writeToParcel wrote them; swapping either side would
            // swap the two fields.
            return ExtraInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ExtraInfo?> {
            return arrayOfNulls(size)
        }
    }

}
