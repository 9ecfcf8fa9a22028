/*
 * Holds the medals earned from a click-study action, plus a share payload kept as a raw JSONObject
 * under a custom JSON qualifier.
 */
package com.valletix.booknb.bean

import com.valletix.utilkit.json.JsonJSONObject
import org.json.JSONObject

data class ClickStudy(
    val medals_earned: List<MagicMedalBean>,
    @property:JsonJSONObject
    val wxshare: JSONObject
)
