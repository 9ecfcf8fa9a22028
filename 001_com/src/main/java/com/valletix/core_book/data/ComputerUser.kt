/*
 * Holds an action as a raw JSONObject plus icon, title and highlight icon strings, all optional
 * and null by default.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass

import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class ComputerUser(@property:JsonJSONObject var action : JSONObject? = null,
                             val icon : String? = null,
                             val title : String? = null,
                             val highlighticon : String? = null)
