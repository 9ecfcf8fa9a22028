/*
 * Holds an update entry's icon, subtitle and title, all optional. It is read from JSON through
 * Moshi's generated adapter and can be passed between Android components as a Parcelable.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateItem(
    val icon: String?,
    val subtitle: String?,
    val title: String?
) : Parcelable {

    /**
     * Writes the three strings in icon, subtitle, title order, and createFromParcel reads them
     * back by position in that same order, so both orders must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(subtitle)
        dest.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateItem> {
        override fun createFromParcel(parcel: Parcel): UpdateItem {
            return UpdateItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UpdateItem?> {
            return arrayOfNulls(size)
        }
    }
}
