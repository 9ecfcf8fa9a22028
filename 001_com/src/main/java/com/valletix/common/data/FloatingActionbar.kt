/*
 * Describes a floating button that a Moshi-generated adapter reads from JSON and that can be
 * written to an Android Parcel and rebuilt from one. writeToParcel writes the seven fields in
 * declaration order, and createFromParcel reads them back in that same order, so the two must
 * change together.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.json.JsonString
import com.squareup.moshi.JsonClass

/**
 * 悬浮按钮
 */
@JsonClass(generateAdapter = true)
data class FloatingActionbar(@JsonString val action: String? = null,

                             val img: String? = null,
                             val content_id: String? = null,
                             val show_countdown: Int,
                             val hide_countdown: Int,
                             val width: Int,
                             val height:Int): Parcelable {
    /**
     * The three nullable strings go first, then the four ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(img)
        dest.writeString(content_id)
        dest.writeInt(show_countdown)
        dest.writeInt(hide_countdown)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so that the Parcelable framework finds it as a static field
     * of that name.
     */
    companion object CREATOR : Parcelable.Creator<FloatingActionbar> {
        /**
         * These reads are positional and must match writeToParcel exactly. A reorder would put
         * values in the wrong fields, for example by swapping width and height.
         */
        override fun createFromParcel(parcel: Parcel): FloatingActionbar {
            return FloatingActionbar(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt());
        }

        override fun newArray(size: Int): Array<FloatingActionbar?> {
            return arrayOfNulls(size)
        }
    }
}
