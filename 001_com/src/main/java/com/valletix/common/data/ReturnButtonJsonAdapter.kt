/*
 * Converts ReturnButton to and from a JSON object with a single "action" entry, whose value goes
 * through a JSONObject adapter resolved with the JsonJSONObject qualifier. Any other names are
 * skipped on read, and a missing action leaves it null.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

class ReturnButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnButton>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action")

    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    /**
     * The capacity 34 is 21 characters of prefix, 12 of the class name and one parenthesis.
     */
    override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(").append("ReturnButton").append(')').toString()

    override fun fromJson(reader: JsonReader): ReturnButton {
        var action: JSONObject? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReturnButton(
                action = action
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReturnButton?) {
        // Only a null ReturnButton itself is rejected; a null action is handed to the field
        // adapter to write.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)

        writer.endObject()
    }
}
