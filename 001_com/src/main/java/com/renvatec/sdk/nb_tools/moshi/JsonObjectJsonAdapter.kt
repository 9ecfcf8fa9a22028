/*
 * A Moshi adapter between a JSON value and an org.json JSONObject. Reading takes the raw text of
 * the next value and parses it with JSONObject, and writing emits toString() unquoted.
 */
package com.renvatec.sdk.nb_tools.moshi

import com.renvatec.sdk.nb_tools.log.NBLog
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.json.JSONObject

internal class JsonObjectJsonAdapter : JsonAdapter<JSONObject>() {

    override fun fromJson(reader: JsonReader): JSONObject {
        // nextSource consumes the whole next value, so the reader moves past it even when parsing
        // fails.
        val content =  reader.nextSource().use {buffer->
            buffer.readUtf8()
        }

        try {
            return JSONObject(content)
        } catch (e: Exception) {
            NBLog.e("JsonObjectJsonAdapter-> fromJson Exception = $e; content = $content ")
            return JSONObject()
        }
    }

    override fun toJson(writer: JsonWriter, value: JSONObject?) {
        // A null value writes the text null, since toString on a null reference gives "null".
        writer.valueSink()
            .use { it.writeUtf8(value.toString()) }
    }

}
