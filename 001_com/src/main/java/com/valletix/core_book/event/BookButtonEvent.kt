/*
 * Event payload that carries a button type string and an optional JSON object.
 */
package com.valletix.core_book.event

import org.json.JSONObject

data class BookButtonEvent(val buttonType: String, val data: JSONObject?)
