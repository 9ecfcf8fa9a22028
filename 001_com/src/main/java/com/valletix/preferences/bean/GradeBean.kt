/*
 * Holds a grade code, a term code and the text shown for them, each with a default value, and can
 * travel through Android Parcels and Moshi JSON.
 */
package com.valletix.preferences.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GradeBean(
    var grade: String = "3",
    var term: String = "a",
    var gradeText: String = "三年级上"
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the same order that createFromParcel reads them; changing one order
     * without the other swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(grade)
            writeString(term)
            writeString(gradeText)
        }
    }

    /**
     * Joins grade and term with no separator, so the default values give "3a".
     */
    fun getGradeParams(): String {
        return "$grade$term"
    }

    companion object CREATOR : Parcelable.Creator<GradeBean> {
        override fun createFromParcel(parcel: Parcel): GradeBean {
            // The non-null assertions hold for parcels made by writeToParcel, since it only writes
            // the bean's non-null strings.
            parcel.run {
                return GradeBean(
                    readString()!!,
                    readString()!!,
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<GradeBean?> {
            return arrayOfNulls(size)
        }
    }
}
