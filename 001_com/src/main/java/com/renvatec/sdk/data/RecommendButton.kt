/*
 * Holds one recommended button's settings for Moshi to read and write, and keeps its action as
 * both a JSON object and a text copy: initOriAction stores action as text, initAction parses that
 * text back.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class RecommendButton(
    @JsonJSONObject
    var action: JSONObject? = null,
    var oriAction: String? = null,
    var menu_popup: Int? = 0,
    var title: String? = null,
    var icon: String? = null,
    var icon_bg: String? = null,
    val show_tips: Boolean = false
) {

    fun initOriAction() {
        action?.let {
            oriAction = it.toString()
        }
    }


    /**
     * Does nothing when oriAction is null; otherwise it overwrites action, and JSONObject throws
     * if the text is not a JSON object.
     */
    fun initAction() {
        oriAction?.let {
            action = JSONObject(it)
        }
    }

}
