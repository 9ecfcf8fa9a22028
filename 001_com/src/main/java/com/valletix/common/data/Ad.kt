/*
 * Holds one ad that AdJsonAdapter reads from JSON, and can be passed between Android components as
 * a Parcelable.
 */
package com.valletix.common.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Ad(
    val ads_button: List<AdsButton>?,
    val countdown_time: Long?,
    val id: Int = 0,
    val content_id: String?,
    val img: String?,
    val url: String?

) : Parcelable
