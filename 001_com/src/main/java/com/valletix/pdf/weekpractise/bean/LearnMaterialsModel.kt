/*
 * Holds a PDF's url plus an optional size and title, built from JSON through Moshi and passed
 * between components as a Parcelable. writeToParcel writes the three strings in the order
 * createFromParcel reads them back.
 */
package com.valletix.pdf.weekpractise.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LearnMaterialsModel(val pdfUrl: String, val size: String? = null, val title: String? = null) :
    Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.pdfUrl)
    dest.writeString(this.size)
    dest.writeString(this.title)
  }

  class Creator : Parcelable.Creator<LearnMaterialsModel> {
    override fun createFromParcel(parcel: Parcel): LearnMaterialsModel {
      // Reads must follow the write order. The !! makes a parcel with no url string throw instead
      // of building a model with a null pdfUrl.
      return LearnMaterialsModel(parcel.readString()!!, parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<LearnMaterialsModel?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LearnMaterialsModel> = Creator()
  }
}
