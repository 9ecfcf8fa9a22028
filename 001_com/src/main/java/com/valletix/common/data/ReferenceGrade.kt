/*
 * Carries four nullable strings from JSON and between Android components as a Parcel; remind is
 * marked with JsonString for the Moshi adapter.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.json.JsonString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferenceGrade(
    @JsonString val remind: String?,
    val deadline: String?,
    val grade: String?,
    val title: String?
) : android.os.Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the argument order in createFromParcel, or values land in the
        // wrong fields on reading.
        dest.writeString(remind)
        dest.writeString(deadline)
        dest.writeString(grade)
        dest.writeString(title)
    }

    class Creator : Parcelable.Creator<ReferenceGrade> {
        override fun createFromParcel(parcel: Parcel): ReferenceGrade {
            return ReferenceGrade(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ReferenceGrade?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes a static field named CREATOR, which Android's Parcelable lookup
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReferenceGrade> = Creator()
    }
}
