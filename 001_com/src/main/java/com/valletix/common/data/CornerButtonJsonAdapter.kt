/*
 * Converts CornerButton to and from JSON objects with Moshi. fromJson walks the object's keys,
 * matches each one against options by index and hands the value to an adapter for that field's
 * type. toJson writes the four fields in a fixed order through the same adapters. The action field
 * uses an adapter looked up with the JsonJSONObject qualifier, and the three text fields share one
 * nullable string adapter.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

internal class CornerButtonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CornerButton>() {
    /**
     * The index of each name here is the branch picked in fromJson, so this order must match the
     * when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "text_1", "text_2",
        "text_3")

    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java, setOf(CornerButtonJsonAdapterAnnotationImpl()),
            "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "text_1")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CornerButton").append(')')
    }

    override fun fromJson(reader: JsonReader): CornerButton {
        var action: JSONObject? = null
        var text_1: String? = null
        var text_2: String? = null
        var text_3: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value wins; a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                1 -> text_1 = nullableStringAdapter.fromJson(reader)
                2 -> text_2 = nullableStringAdapter.fromJson(reader)
                3 -> text_3 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and the value together keeps the reader positioned on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CornerButton(
            action = action,
            text_1 = text_1,
            text_2 = text_2,
            text_3 = text_3
        )
    }

    override fun toJson(writer: JsonWriter, value: CornerButton?) {
        if (value == null) {
            // A null CornerButton is rejected here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.action)

        writer.name("text_1")
        nullableStringAdapter.toJson(writer, value.text_1)

        writer.name("text_2")
        nullableStringAdapter.toJson(writer, value.text_2)

        writer.name("text_3")
        nullableStringAdapter.toJson(writer, value.text_3)

        writer.endObject()
    }
}
