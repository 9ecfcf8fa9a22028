/*
 * A Moshi adapter for DigitalPostResult.TrackInfo that maps track_id, track_text and result.
 * fromJson reads the object once and flags each known key it meets. It then copies only the
 * flagged values onto a new TrackInfo, so absent keys keep the class defaults. toJson writes all
 * three keys in a fixed order. One nullable string adapter serves both text fields.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DigitalPostResult_TrackInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DigitalPostResult.TrackInfo>() {
    /**
     * selectName returns 0 for track_id, 1 for track_text and 2 for result, matching this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("track_id", "track_text",
            "result")

    /**
     * Reused for track_id and track_text because both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "track_id")

    /**
     * Moshi resolves this from SimpleEvalResult; its shape is not defined here.
     */
    private val nullableSimpleEvalResultAdapter: JsonAdapter<SimpleEvalResult?> =
            moshi.adapter(SimpleEvalResult::class.java, emptySet(), "result")

    /**
     * 49 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("DigitalPostResult.TrackInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DigitalPostResult.TrackInfo {
        reader.beginObject()
        var track_idSet: Boolean = false
        var track_id: String? = null
        var track_textSet: Boolean = false
        var track_text: String? = null
        var resultSet: Boolean = false
        var result: SimpleEvalResult? = null

        while (reader.hasNext()) {
            // Unrecognized keys and their values are skipped, so extra server fields do not break
            // parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // All three fields accept JSON null; an explicit null still sets the flag and
                    // is copied.
                    track_id = nullableStringAdapter.fromJson(reader)
                    track_idSet = true
                }
                1 -> {
                    track_text = nullableStringAdapter.fromJson(reader)
                    track_textSet = true
                }
                2 -> {
                    result = nullableSimpleEvalResultAdapter.fromJson(reader)
                    resultSet = true
                }
            }
        }
        reader.endObject()

        // For example, {"track_id":"7","extra":1} gives track_id "7", with track_text and result
        // left null.
        return DigitalPostResult.TrackInfo().apply {
            if (track_idSet) {
                this.track_id = track_id
            }
            if (track_textSet) {
                this.track_text = track_text
            }
            if (resultSet) {
                this.result = result
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DigitalPostResult.TrackInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are written as null or dropped, depending on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("track_id")
        nullableStringAdapter.toJson(writer, value_.track_id)
        writer.name("track_text")
        nullableStringAdapter.toJson(writer, value_.track_text)
        writer.name("result")
        nullableSimpleEvalResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
