/*
 * Holds one earning-rule entry, a title and a list of content strings, which Moshi reads through a
 * generated adapter and Android passes between components in a Parcel.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * 挣学豆规则单元实体
 */
@JsonClass(generateAdapter  = true)
data class CoinInfo(
    var title: String? = null,
    var contents: MutableList<String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(contents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoinInfo> {
        override fun createFromParcel(parcel: Parcel): CoinInfo {
            // Reads the title and then the list, in the same order writeToParcel writes them;
            // changing one order without the other misaligns the fields.
            return CoinInfo(parcel.readString(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<CoinInfo?> {
            return arrayOfNulls(size)
        }
    }
}
