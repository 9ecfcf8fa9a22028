/*
 * Carries one optional semester text that can be read from JSON or sent through a Parcel as a
 * single string. The string is written and read back in the same position.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GradeTips (
    val semester_text: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.semester_text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GradeTips> {
            override fun createFromParcel(parcel: Parcel): GradeTips {
                // A null string written by writeToParcel comes back as null, which the nullable
                // field accepts.
                return GradeTips(parcel.readString())
            }

            override fun newArray(size: Int): Array<GradeTips?> {
                return arrayOfNulls(size)
            }
        }
    }
}
