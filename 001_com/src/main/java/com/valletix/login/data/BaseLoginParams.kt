/*
 * Holds a phone number and a from_stage value. The value can be turned into JSON by its generated
 * Moshi adapter and passed between Android components as a Parcelable.
 */
package com.valletix.login.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseLoginParams(open val phone: String?, open val from_stage: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phone)
        dest.writeString(from_stage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseLoginParams> {
        /**
         * Reads the two strings in the same order that writeToParcel wrote them. Changing the
         * order on either side would swap phone and from_stage.
         */
        override fun createFromParcel(parcel: Parcel): BaseLoginParams {
            return BaseLoginParams(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BaseLoginParams?> {
            return arrayOfNulls(size)
        }
    }
}
