/*
 * Carries optional photo URLs and a subject as extra web page data, which can be read from JSON by
 * Moshi and passed in Android parcels.
 */
package com.valletix.aibasic.web.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebExtraParam(
    val aiPhotoUrls: String? = null,
    val subject: String? = null //学科
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other swaps the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aiPhotoUrls)
        parcel.writeString(subject)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebExtraParam> {
        override fun createFromParcel(parcel: Parcel): WebExtraParam {
            return WebExtraParam(parcel)
        }

        override fun newArray(size: Int): Array<WebExtraParam?> {
            return arrayOfNulls(size)
        }
    }
}
