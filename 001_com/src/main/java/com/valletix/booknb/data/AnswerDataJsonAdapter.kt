/*
 * Converts AnswerData to and from a JSON object with the single name answered_image, using Moshi's
 * nullable String adapter. Reading skips any other names and leaves the field null when it is
 * absent.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AnswerDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnswerData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("answered_image")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "answered_image")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AnswerData").append(')')
    }

    override fun fromJson(reader: JsonReader): AnswerData {
        // Stays null if the key is absent or its value is JSON null.
        var answered_image: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> answered_image = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnswerData(
                answered_image = answered_image
        )
    }

    /**
     * Throws on a null value_; otherwise it always writes answered_image, and whether a null value
     * then appears depends on the writer's null setting.
     */
    override fun toJson(writer: JsonWriter, value_: AnswerData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("answered_image")
        nullableStringAdapter.toJson(writer, value_.answered_image)
        writer.endObject()
    }
}
