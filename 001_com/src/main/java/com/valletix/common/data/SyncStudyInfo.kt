/*
 * Data class of nullable fields, read and written through a generated Moshi adapter; the
 * JsonJSONObject qualifier routes trans_param to an adapter registered for that annotation.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class SyncStudyInfo(
        val unit_id_list: MutableList<Int>?,
        val exp_page_id_list:MutableList<Int>?,
        val finish_page_id_list:MutableList<String>?,
        val status:Int?,
        @JsonJSONObject
        val trans_param:JSONObject?,
        val title:String?
)
