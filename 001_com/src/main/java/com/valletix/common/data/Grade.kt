/*
 * Holds a grade name and an optional list of GradeItem entries that can be read from JSON or
 * passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order, because a Parcel carries no field names.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Grade (
    val gradename: String? = null,
    val grade: List<GradeItem>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.gradename)
        // A 0 or 1 marker goes before the list so that a null list and an empty list stay
        // distinct. A null list writes only 0, while an empty list writes 1 and then size 0.
        if (grade == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(grade.size)
            for (item in grade) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<Grade>{
            override fun createFromParcel(parcel: Parcel): Grade {
                val gradename = parcel.readString()
                val flag = parcel.readInt()
                val grade = if (flag == 0){
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<GradeItem>(size)
                    for(i in 0 until size){
                        // Each item is read by GradeItem's creator. This matches the direct
                        // item.writeToParcel calls above, which write no per-item null marker.
                        val item = GradeItem.CREATOR.createFromParcel(parcel)
                        list.add(item)
                    }
                    list
                }
                return Grade(gradename,grade)
            }

            override fun newArray(size: Int): Array<Grade?> {
                return arrayOfNulls(size)
            }
        }
    }
}
