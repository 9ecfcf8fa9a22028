/*
 * Holds the AI photo payload: a raw action object, image data and a tool list, all nullable, with
 * a generated Moshi adapter.
 */
package com.valletix.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AiPhotoData(

    @JsonJSONObject
    val fish_action: JSONObject?,

    val image_data: ImageData?,

    val tools: List<PhotoTool>?) {
}
