/*
 * Holds command data that Moshi reads and writes through WeekPractiseCommandModelJsonAdapter and
 * that can be written to and read from a Parcel. writeToParcel and CREATOR.createFromParcel mirror
 * each other field by field. urlAddDirectoryId rewrites url in place with a directory id taken
 * from directory_id or from PdfPreference.
 */
package com.valletix.pdf.weekpractise.bean

import android.os.Parcel
import android.os.Parcelable
import com.valletix.extension.addUrlQuery
import com.valletix.pdf.weekpractise.preference.PdfPreference
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeekPractiseCommandModel(
    val command: String? = null,
    val pdf_name: String? = "",
    val directory_id: Int? = -1,
    val title: String? = null,
    var url: String? = null,
    val book_id: String? = null,
    var forbidback: Boolean = false,
    val daka: Boolean = false) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel exactly, because any change
     * shifts every later field. Booleans are stored as the ints 1 and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(command)
        parcel.writeString(pdf_name)
        // A flag marks whether directory_id is present
        if (directory_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(directory_id)
        }
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(book_id)
        parcel.writeInt(if (forbidback) 1 else 0)
        parcel.writeInt(if (daka)1 else 0)
    }

    /**
     * Only a positive directory_id is used. A null, 0 or the default -1 falls back to the id
     * stored for book_id, and an empty stored id leaves url unchanged. A null url stays null in
     * every branch.
     */
    fun urlAddDirectoryId() {
        url =  if (directory_id != null && directory_id > 0) {
            url?.addUrlQuery("directory_id" to directory_id)
        }else {
            val selectDirId = PdfPreference.getSelectedDirId(book_id)
            if (selectDirId.isNotEmpty()){
                url?.addUrlQuery("directory_id" to selectDirId)
            }else{
                url
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeekPractiseCommandModel> {
        override fun createFromParcel(parcel: Parcel): WeekPractiseCommandModel {
            // Reads in the order that writeToParcel wrote. A leading 0 means directory_id was
            // null; otherwise the next int is its value. Any nonzero int becomes true.
            return WeekPractiseCommandModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WeekPractiseCommandModel?> {
            return arrayOfNulls(size)
        }
    }
}
