/*
 * Parcelable data holder for a named, iconed group of Grade items; Moshi generates its JSON
 * adapter, and every field has a default.
 */
package com.valletix.common.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass

@kotlinx.android.parcel.Parcelize
@JsonClass(generateAdapter = true)
data class Section(val sectionname:String? = null, // 分類名稱
                   val sectionicon:String? = null, // 分类icon
                   val display:Int = 0, // 分類類型
                   val section:List<Grade>? = null

) : Parcelable {

}
