/*
 * Holds the nullable fields of a coin tip, with two of its values kept as raw JSON objects.
 */
package com.valletix.core_book.data

import org.json.JSONObject

data class CoinTipsData(
    var tips_type: String? = null,
    var title: String? = null,
    var content: String? = null,
    var coin_count: String? = null,
    var description: String? = null,
    var button: JSONObject? = null,
    var coin_icon: String? = null,
    var visible_event: JSONObject? = null,
)
