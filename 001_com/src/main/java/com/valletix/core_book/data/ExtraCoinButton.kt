/*
 * Holds a coin button's action, label text and tips, readable from JSON through Moshi and storable
 * in a Parcel. Only text and tips go through a Parcel, written and read in the same order.
 */
package com.valletix.core_book.data

import android.os.Parcel
import android.os.Parcelable
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class ExtraCoinButton(
        @property:JsonJSONObject
        @JvmField var action:JSONObject? = null,
        @JvmField var text:String = "",
        @JvmField var tips:String = ""
):Parcelable {

        override fun describeContents()= 0

        // The action is not parcelled; it is restored as null.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(text)
                writeString(tips)
            }
        }

        class Creator: Parcelable.Creator<ExtraCoinButton> {
            /**
             * Reads text, then tips, matching writeToParcel. The !! throws if either string is
             * null, and action is left at its null default.
             */
            override fun createFromParcel(parcel:Parcel): ExtraCoinButton =  ExtraCoinButton(
                    text = parcel.readString()!!,
                    tips = parcel.readString()!!
            )

            override fun newArray(size:Int) = Array<ExtraCoinButton?>(size) { null }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExtraCoinButton> = Creator()
        }
    }
