/*
 * Holds one study-tip entry as an immutable Moshi-mapped record. Every property is nullable with a
 * null default, and action and show_tga_event are JSONObject values tagged with the JsonJSONObject
 * qualifier.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class SyncStudyTipBean(
        val icon: String? = null,
        val video_url: String? = null,
        val title: String? = null,
        val coins: Int? = null,
        val subtitle: String? = null,
        val vip_icon: String? = null,
        val text: String? = null,
        val style: Int? = null,
        val item_id: String? = null,
        @JsonJSONObject
        val action: JSONObject? = null,
        @JsonJSONObject
        val show_tga_event: JSONObject? = null
)
