/*
 * A Moshi adapter that carries org.json JSONObject values as raw JSON text in both directions.
 */
package com.valletix.utilkit.json

import com.valletix.logkit.LOG
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.json.JSONObject

internal class JsonObjectJsonAdapter : JsonAdapter<JSONObject>() {
    override fun fromJson(reader: JsonReader): JSONObject? {
        // nextSource yields the current value's raw text, so nested objects reach JSONObject
        // unparsed by Moshi.
        val content = reader.nextSource().use {
            val bufferedSource = it
            bufferedSource.readUtf8()
        }
        return try {
            JSONObject(content)
        } catch (e:Exception){
            LOG.e("""JsonObjectJsonAdapter-> fromJson Exception = $e; content = $content """)
            // Text that is not a valid object yields an empty JSONObject, not null.
            JSONObject()
        }
    }

    override fun toJson(writer: JsonWriter, value: JSONObject?) {
        // A null value writes the literal null, because toString on a null receiver gives "null".
        writer.valueSink().use { it.writeUtf8(value.toString()) }
    }


}
