/*
 * Reads and writes DigitalPostResult as JSON for Moshi. fromJson walks the object once, notes
 * which of score and track_info were present, then builds a fresh DigitalPostResult and copies
 * only the seen values over its defaults. toJson always writes both keys in a fixed order. The
 * list adapter gets its element adapter from Moshi, which for the @JsonClass TrackInfo is the
 * generated TrackInfo adapter.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DigitalPostResultJsonAdapter(moshi: Moshi) : JsonAdapter<DigitalPostResult>() {
    /**
     * The position here is what selectName returns: 0 means score and 1 means track_info.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("score", "track_info")

    /**
     * Built for the primitive int type, so score is never stored as null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "score")

    private val nullableListOfTrackInfoAdapter:
            JsonAdapter<MutableList<DigitalPostResult.TrackInfo>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                    DigitalPostResult.TrackInfo::class.java), emptySet(), "track_info")

    /**
     * 39 is only the builder's starting capacity; the text is the adapter's name.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DigitalPostResult").append(')')
    }

    override fun fromJson(reader: JsonReader): DigitalPostResult {
        reader.beginObject()
        var scoreSet: Boolean = false
        var score: Int = 0
        var track_infoSet: Boolean = false
        var track_info: MutableList<DigitalPostResult.TrackInfo>? = null

        while (reader.hasNext()) {
            // A result of -1 means a key not in options; its value is skipped so extra fields
            // don't stop parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null score fails the whole parse instead of falling back to 0.
                    score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score",
                            "score", reader)
                    scoreSet = true
                }
                1 -> {
                    // The value may be null; the flag still records that the key was given, so an
                    // explicit null is copied.
                    track_info = nullableListOfTrackInfoAdapter.fromJson(reader)
                    track_infoSet = true
                }
            }
        }
        reader.endObject()

        // Missing keys keep the class defaults; for example, {"score":5} yields score 5 and
        // track_info null.
        return DigitalPostResult().apply {
            if (scoreSet) {
                this.score = score
            }
            if (track_infoSet) {
                this.track_info = track_info
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DigitalPostResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        // The key is always named; a null list appears as null only if the writer serializes
        // nulls.
        writer.name("track_info")
        nullableListOfTrackInfoAdapter.toJson(writer, value_.track_info)
        writer.endObject()
    }
}
