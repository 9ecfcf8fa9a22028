/*
 * Holds one menu entry's FlowMenuType, normal, pressed and disabled icons, titles, tips and JSON
 * action and extra data; only action is mutable.
 */
package com.valletix.core_book.data

import org.json.JSONObject

data class ItemMenu(
    val type: FlowMenuType,
    val normalIcon: String? = null,
    val pressedIcon: String? = null,
    val disableIcon: String? = null,
    val title: String? = null,
    var action: JSONObject? = null,
    val tips: String? = null,
    val disableTitle: String? = null,
    val extra: JSONObject? = null,
    val page: String? = null,
    val share_point: String? = null,
)
