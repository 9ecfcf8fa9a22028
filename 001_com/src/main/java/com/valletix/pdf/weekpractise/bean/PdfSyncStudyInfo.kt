/*
 * Mutable JSON holder for directory ids and a raw JSONObject read through the JsonJSONObject
 * qualifier.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PdfSyncStudyInfo(
    var directory_id_list: MutableList<Int>? = null,
    @JsonJSONObject
    var trans_param: JSONObject? = null
)
