/*
 * Describes a push item, holding an action, an image name, ids, a close flag and a start time.
 * Moshi builds it from JSON through a generated adapter, and it implements Parcelable by hand so
 * it can move between Android components. The parcel is written and read field by field in one
 * matching order.
 */
package com.valletix.common.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.json.JsonString
import com.valletix.manager.ActivityManager
import com.valletix.utils.FileUtil
import com.squareup.moshi.JsonClass
import java.io.File

@JsonClass(generateAdapter = true)
data class AppPush(
    @JsonString val action: String?,
    val b_image: String?,
    val push_id: String?,
    val content_id: String?,
    val show_close: Int = 0,
    val start_time: String?
) : Parcelable {

    /**
     * Computed on every access from b_image through FileUtil, using the application held by
     * ActivityManager.
     */
    val adImageFile: File
        get() = FileUtil.getCachedFile(ActivityManager.application, b_image)

    override fun describeContents(): Int = 0

    /**
     * The order of writes must match the order of reads in createFromParcel, or fields land in the
     * wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(b_image)
        dest.writeString(push_id)
        dest.writeString(content_id)
        dest.writeInt(show_close)
        dest.writeString(start_time)
    }

    /**
     * The companion is named CREATOR, the field Android looks up to rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<AppPush> {
        override fun createFromParcel(parcel: Parcel): AppPush {
            return AppPush(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the given size, which the platform fills.
         */
        override fun newArray(size: Int): Array<AppPush?> {
            return arrayOfNulls(size)
        }
    }
}
