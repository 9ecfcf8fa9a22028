/*
 * Reads and writes AdsButton JSON with Moshi, sending all four string keys through one nullable
 * string adapter. No parameter has a default, so fromJson collects the values into locals and
 * always calls the constructor directly. A key that is missing or null leaves its field null.
 * toJson writes the four keys in a fixed order and throws on a null button.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdsButtonJsonAdapter(moshi: Moshi) : JsonAdapter<AdsButton>() {
    /**
     * The index of each name is the branch number in the when inside fromJson, so the two must
     * stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "text", "type",
            "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "position")

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("AdsButton").append(')') }

    override fun fromJson(reader: JsonReader): AdsButton {
        var position: String? = null
        var text: String? = null
        var type: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    position = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    text = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // JSON do not make parsing fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdsButton(
            position,
            text,
            type,
            url
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdsButton?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        nullableStringAdapter.toJson(writer, value_.position)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
