/*
 * Holds an id, a name and a jsdata string, all nullable.
 */
package com.valletix.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsData(

    val jsdata: String?,

    val id: Int?,
    val name: String?) {
}
