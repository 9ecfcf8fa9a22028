/*
 * Holds a count, name, icon and action, and carries them through JSON via Moshi and between
 * Android components via Parcel. The Parcel constructor must read values in exactly the order
 * writeToParcel writes them: presence flag and count, then name, icon and action. Any change on
 * one side must be mirrored on the other.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.json.JsonString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackageBean(
    val count: Int?,
    val name: String?,
    val icon: String?,
    @JsonString val action: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // A leading 0 marks a null count, otherwise the value follows.
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Parcel has no null Int, so a 1 or 0 flag comes before the value and tells the reader
        // whether a count follows.
        if (count == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(count)
        }
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this companion as a static field named CREATOR, which is the field Parcelable
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<PackageBean> {
        override fun createFromParcel(parcel: Parcel): PackageBean {
            return PackageBean(parcel)
        }

        override fun newArray(size: Int): Array<PackageBean?> {
            return arrayOfNulls(size)
        }
    }
}
