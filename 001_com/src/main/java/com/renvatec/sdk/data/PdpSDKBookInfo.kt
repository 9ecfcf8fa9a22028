/*
 * Describes a book opened through the SDK, with its two visible pages and an optional controller,
 * and makes it Parcelable. writeToParcel and the Parcel constructor use the same field order. Each
 * page is preceded by a 0/1 presence flag and is written by PdpPageInfo's own parcel methods, so
 * its fields are nested in the stream. The controller goes through writeValue and readValue.
 */
package com.renvatec.sdk.data

import android.os.Parcel
import android.os.Parcelable
import com.renvatec.sdk.init.manager.IBookController

/*
 * PDP SDK 书本信息
 */
data class PdpSDKBookInfo(
    val bookId: String, //使用点读 sdk 的书籍id
    val openedBookId: String,// 客户的教材 id 或者领读课 id
    val bookName: String,
    val bookCover: String,
    val categoryLesson: String,// pdl、 picturebook、micro
    val isBuy: Boolean,
    var engineType: String? = "", //点读引擎实现类型
    var leftPage: PdpPageInfo? = null,
    var rightPage: PdpPageInfo? = null,
    var buttonAction: String? = null,//button 类型
    var controller: IBookController? = null//用于 hybrid 客户
):Parcelable{
    /**
     * The first five strings are read with !!, so a parcel holding null in any of those positions
     * throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()!=0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else PdpPageInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else PdpPageInfo.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readValue(PdpSDKBookInfo::class.java.classLoader) as IBookController?
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookId)
        parcel.writeString(openedBookId)
        parcel.writeString(bookName)
        parcel.writeString(bookCover)
        parcel.writeString(categoryLesson)
        // isBuy is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if(isBuy==true) 1 else 0)
        parcel.writeString(engineType)
        // Without the flag the reader could not tell an absent page from the start of a nested
        // page's fields.
        if (leftPage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            leftPage!!.writeToParcel(parcel, flags)
        }
        if (rightPage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rightPage!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(buttonAction)
        // writeValue handles only types Parcel knows how to marshal, such as Parcelable or
        // Serializable; any other controller implementation makes this call throw a
        // RuntimeException.
        parcel.writeValue(controller)
    }


    companion object CREATOR : Parcelable.Creator<PdpSDKBookInfo> {
        override fun createFromParcel(parcel: Parcel): PdpSDKBookInfo {
            return PdpSDKBookInfo(parcel)
        }
        override fun newArray(size: Int): Array<PdpSDKBookInfo?> {
            return arrayOfNulls(size)
        }
    }

}
