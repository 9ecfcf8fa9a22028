/*
 * Pairs an item name with a key, both optional strings, and is built either from JSON or from a
 * Parcel. writeToParcel writes itemname and then key.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GradeItem (
    val itemname: String? = null,
    val key: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.itemname)
        dest.writeString(this.key)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<GradeItem> {
            override fun createFromParcel(parcel: Parcel): GradeItem {
                // Kotlin evaluates arguments left to right, so the first read fills itemname and
                // the second fills key, matching the write order.
                return GradeItem(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<GradeItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
