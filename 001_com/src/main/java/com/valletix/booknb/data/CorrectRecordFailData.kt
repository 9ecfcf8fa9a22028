/*
 * Carries an error type and its data string, and can be serialized both by Moshi and as an Android
 * Parcelable.
 */
package com.valletix.booknb.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CorrectRecordFailData(
    var errorType: String,
    val data:String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes errorType and then data; createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorType)
        parcel.writeString(data)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CorrectRecordFailData> =
            object : Parcelable.Creator<CorrectRecordFailData> {
                override fun createFromParcel(parcel: Parcel): CorrectRecordFailData {
                    // Reads the two strings in write order, and the !! throws if the parcel holds
                    // a null at either position.
                    return CorrectRecordFailData(parcel.readString()!!, parcel.readString()!!)
                }

                // Returns an array of nulls of the requested size, for the platform to fill.
                override fun newArray(size: Int): Array<CorrectRecordFailData?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * oss失败
         */
        const val TYPE_OSS = "type_oss"

        /**
         * 评测上报
         */
        const val TYPE_REPORT = "type_report"

    }

}
