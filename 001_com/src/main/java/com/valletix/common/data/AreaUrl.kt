/*
 * Parcelable value with a generated Moshi adapter; is_setted defaults to false when missing.
 */
package com.valletix.common.data

import android.os.Parcelable
import com.valletix.json.JsonString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@kotlinx.parcelize.Parcelize
data class AreaUrl(
  @[JsonString] val action: String?,
  var area_name: String?,
  val is_setted: Boolean = false
) : Parcelable
