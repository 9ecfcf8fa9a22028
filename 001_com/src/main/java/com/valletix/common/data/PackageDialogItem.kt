/*
 * A name paired with an action, carried through JSON by Moshi and through Android Parcels as two
 * strings.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.json.JsonString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageDialogItem(
        val name: String?,
        @JsonString val action: String?
) : Parcelable {
    /**
     * Reads name and then action, the same order writeToParcel uses. Swapping either side would
     * silently exchange the two values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackageDialogItem> {
        override fun createFromParcel(parcel: Parcel): PackageDialogItem {
            return PackageDialogItem(parcel)
        }

        override fun newArray(size: Int): Array<PackageDialogItem?> {
            return arrayOfNulls(size)
        }
    }
}
