/*
 * Tab label model parsed from JSON by Moshi and passed as a Parcelable; getName prefers localized
 * text over the plain name.
 */
package com.valletix.common.data

import android.content.Context
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class TabTitle(
    var image: String? = null,
    @Json(ignore = true)
    var imageRes: Int? = null,
    var name: String? = null,
    val name_lang: NameLang? = null
): Parcelable {
    fun getName(context: Context): String? {
        // A missing name_lang or null localized content becomes empty, so the plain name is
        // returned.
        val nameL = name_lang?.getContent(context, name)?:""
        return if (nameL.isEmpty()) name else nameL
    }
}
