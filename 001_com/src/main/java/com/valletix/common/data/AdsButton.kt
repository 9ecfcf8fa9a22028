/*
 * Describes one ad button, read from JSON by AdsButtonJsonAdapter and passed around as a
 * Parcelable.
 */
package com.valletix.common.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class AdsButton(
    val position: String?,
    val text: String?,
    val type: String?,
    val url: String?
) : Parcelable
