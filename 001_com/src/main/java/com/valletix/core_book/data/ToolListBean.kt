/*
 * Holds one tool-list entry as a mutable Moshi-mapped record whose @JvmField properties are public
 * fields. All properties are nullable and default to null except local_icon and corner, which are
 * non-null Ints defaulting to 0; action carries the JsonJSONObject qualifier.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class ToolListBean (
        @JvmField var pop_text: String? = null,
        @JsonJSONObject
        @JvmField var action: JSONObject? = null,
        @JvmField var icon: String? = null,
        @JvmField var local_icon: Int = 0,
        @JvmField var corner_tag: String? = null,
        @JvmField var coin_number: String? = null,
        @JvmField var icon_disable: String? = null,
        @JvmField var sub_title: String? = null,
        @JvmField var name: String? = null,
        @JvmField var title: String? = null,
        @JvmField var corner: Int = 0
)
