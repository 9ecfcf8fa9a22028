/*
 * Menu item model read through Moshi's generated adapter, where every field has a default, so keys
 * missing from the JSON become null, or 0 for the two icon ints.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * The JsonJSONObject qualifier on action tells Moshi to use the adapter registered for that
 * qualifier.
 */
@JsonClass(generateAdapter = true)
data class MenuListBean(

        @property:JsonJSONObject
        @JvmField
        var action: JSONObject? = null,

        @JvmField
        var title: String? = null,

        @JvmField
        var name: String? = null,

        @JvmField
        var highlighticon: String? = null,

        @JvmField
        var icon: String? = null,

        @JvmField
        var pop_text: String? = null,

        @JvmField
        var coin_number: String? = null,
        @JvmField
        var press_icon: Int = 0,
        @JvmField
        var normal_icon: Int = 0,
)
