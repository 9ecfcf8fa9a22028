/*
 * Model that Moshi can map from JSON and that Android can pass in a Parcel. writeToParcel writes
 * title, contents, a presence flag, then the nested button; CREATOR reads them back in that exact
 * order, so both must change together.
 */
package com.valletix.core_book.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinInfo(
    var title: String? = null,
    var contents: MutableList<String>? = null,
    var extra_coin_button: ExtraCoinButton? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeStringList(this.contents)
        // The int flag marks whether a nested button follows, since null cannot be written as a
        // nested object.
        if (this.extra_coin_button == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.extra_coin_button!!.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CoinInfo> {
        override fun createFromParcel(parcel: Parcel): CoinInfo {
            return CoinInfo(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt().run {
                    // Flag 0 means no button was written; any other value means its fields come
                    // next in the parcel.
                    if (equals(0)) {
                        null
                    } else {
                        ExtraCoinButton.CREATOR.createFromParcel(parcel)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CoinInfo?> {
            return arrayOfNulls(size)
        }
    }
}
