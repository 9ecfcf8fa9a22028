/*
 * Holds four optional like-related values, each null by default; the JSONObject field carries
 * @JsonJSONObject.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import org.json.JSONObject

data class LikeData(
    val fav_count: Int? = null,
    val fav_url: String? = null,
    val is_fav: Boolean? = null,
    @JsonJSONObject
    val fav_trans_param: JSONObject? = null
)
