/*
 * Pairs icon and name strings with an action kept as a raw JSONObject.
 */
package com.valletix.booknb.bean

import com.valletix.utilkit.json.JsonJSONObject
import org.json.JSONObject

data class MagicMedalBean(
    val icon: String,
    val name: String,
    @JsonJSONObject val action: JSONObject
)
