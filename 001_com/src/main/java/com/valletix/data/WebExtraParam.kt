/*
 * Holds two optional strings that WebExtraParamJsonAdapter reads and writes as JSON and that
 * Android can carry in a Parcel.
 */
package com.valletix.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebExtraParam(
    val aiPhotoUrls: String? = null,
    val subject: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional reads in createFromParcel: aiPhotoUrls first, then
     * subject.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(aiPhotoUrls)
        dest.writeString(subject)
    }

    companion object CREATOR : Parcelable.Creator<WebExtraParam> {
        override fun createFromParcel(parcel: Parcel): WebExtraParam {
            return WebExtraParam(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<WebExtraParam?> {
            return arrayOfNulls(size)
        }
    }

}
