/*
 * Holds one menu item's icon, name, colour strings, page objects and action JSON, and turns its
 * pages into a lookup keyed by page number as a string.
 */
package com.renvatec.sdk.componentui.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PdpBottomMenuItem(
    val icon: String? = null,
    val name: String? = null,
    val icon_disable:String? = null,
    val title_color:String? = null,
    val disable_title_color:String? = null,
    val pages: List<JSONObject>? = null,
    @JsonJSONObject val action:JSONObject? = null,
){


    fun getPageNumberMap(): Map<String, JSONObject> {
        val map = mutableMapOf<String, JSONObject>()
        pages?.forEach { page ->
            var startPageNum = page.optInt("start_page_num", -100)
            var endPageNum = page.optInt("end_page_num", -100)
            if (startPageNum < 0 || endPageNum < 0) {
                map[startPageNum.toString()] = page
                map[endPageNum.toString()] = page
            }
            else for (index in startPageNum..endPageNum) { map[index.toString()] = page }

        }
        return map
    }
}
