/*
 * Holds the AI material for a book read from JSON: content for each page and track, content keyed
 * by control type, and a list of finished control ids. The lookup methods turn numeric ids into
 * the string keys these maps and the list use.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AIBookContent(
    val ai_product_id: String?,
    val page_data: Map<String, Map<String, AIContent>>?, // Map<PageID, Map<TrackID, AIContent>>
    val control_data: Map<String, AIContent>?, // Map<ControlType, AIContent>
    val finish_control_id_list: List<String>?  // List<ControlID> 学生做过的互动
) {

    fun hasData(): Boolean {
        return ((page_data?.size) ?: 0) > 0 || ((control_data?.size) ?: 0) > 0
    }

    fun getAIContentOfTrack(pageId: Long?, trackId:Int):AIContent? {
        // A null pageId becomes the key "null", so the lookup then matches only an entry stored
        // under that literal key.
        return page_data?.get(pageId.toString())?.get(trackId.toString())
    }

    fun getAIContentOfControl(controlType:String): AIContent? {
        return control_data?.get(controlType)
    }

    //视频是否已经做过了
    fun isVideoDone(controlId: Int): Boolean {
        return finish_control_id_list?.isNotEmpty() == true && finish_control_id_list.indexOf(
            controlId.toString()
        ) != -1
    }

}
