/*
 * Holds one footer entry read by a Moshi-generated adapter. Every property has a default, so any
 * missing key falls back to it, and action is read through the JsonJSONObject-qualified adapter.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.core_book.data.MenuSizeMode
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class Footer(
        val text: String? = null,
        val icon_hl: String? = null,
        val icon_grey: String? = null,
        val icon: String? = null,
        val tips: Boolean? = null,
        val tipIcon: String? = null,
        @JsonJSONObject
        val action: JSONObject? = null,
        val disabled: Int? = null,
        var sizeMode: MenuSizeMode = MenuSizeMode.MINI
)
