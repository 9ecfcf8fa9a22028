/*
 * Names the two kinds of download and makes them Parcelable by writing only the constant's name.
 */
package com.valletix.core_book.download.data

import android.os.Parcel
import android.os.Parcelable

enum class DownloadType : Parcelable {
    MagicBook,
    Tape;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadType> = (object : Parcelable.Creator<DownloadType> {
            override fun createFromParcel(parcel: Parcel): DownloadType =
                DownloadType.valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<DownloadType>(size)
        })
    }
}
