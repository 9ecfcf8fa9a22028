/*
 * Holds one AI photo entry read by Moshi, with optional nested sub-tabs.
 */
package com.valletix.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIPhotoItem(
    val image:String? = null,
    val title:String? = null,
    val ai_product_id: Int? = null,
    val sub_tabs: List<AIPhotoSubTab>? = null,
)
