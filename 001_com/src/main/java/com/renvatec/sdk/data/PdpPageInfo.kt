/*
 * Holds one page's identifiers and optional JSON extension data, and flattens them into an Android
 * Parcel and back. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. A 0/1 flag precedes pageId, and extensionInfo travels as its JSON text, which is
 * parsed again on read.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class PdpPageInfo(
    var pageNo: String?, // pageNo为0=>封面，1~N=> 页码，N+1=>封底, 点读笔或扫描该字段为0=>封面，1~N=> 最近页, N+1~M=>其他页
    var pageId: Long?,
    var audioId:String?,
    var unitId:String?,
    var chapterId:String?,
    var extensionInfo: JSONObject?=null) : Parcelable {
    /**
     * The flag int is read before the long, mirroring the write, so 0 yields a null pageId.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()?.let { JSONObject(it) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageNo)
        // writeLong cannot carry null, so a flag written first tells the reader whether a long
        // follows.
        if (pageId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(pageId!!)
        }
        parcel.writeString(audioId)
        parcel.writeString(unitId)
        parcel.writeString(chapterId)
        parcel.writeString(extensionInfo?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PdpPageInfo> {
        override fun createFromParcel(parcel: Parcel): PdpPageInfo {
            return PdpPageInfo(parcel)
        }

        override fun newArray(size: Int): Array<PdpPageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
