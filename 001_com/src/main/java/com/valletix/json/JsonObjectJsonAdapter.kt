/*
 * Moshi adapter that converts between a JSON value and an org.json JSONObject by way of the
 * value's raw text.
 */
package com.valletix.json

import com.valletix.logkit.LOG
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.json.JSONObject

internal class JsonObjectJsonAdapter: JsonAdapter<JSONObject>() {

    override fun fromJson(reader: JsonReader): JSONObject {
        // nextSource reads the whole next value as raw JSON text, including any nested content.
        val content = reader.nextSource().use {
            it.readUtf8()
        }

        return try {
            JSONObject(content)
        } catch (e: Exception) {
            LOG.e("JsonObjectJsonAdapter-> fromJson Exception = $e; content = $content ")
            // Content that is not an object, such as an array, is logged and replaced by an empty
            // JSONObject.
            JSONObject()
        }
    }

    override fun toJson(writer: JsonWriter, value: JSONObject?) {
        writer.valueSink().use {
            // A null value writes the text null, since Kotlin's toString on null returns null.
            it.writeUtf8(value.toString())
        }
    }
}
