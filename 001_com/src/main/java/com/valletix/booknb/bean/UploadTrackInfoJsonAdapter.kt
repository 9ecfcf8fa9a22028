/*
 * Converts UploadTrackInfo to and from JSON. fromJson matches each key by its position in options,
 * reads it with one of three delegate adapters, and records in mask0 whether the only defaulted
 * parameter, sub_track_id, appeared. After the object closes, the mask picks either the ordinary
 * constructor or a reflective call to Kotlin's synthetic defaults constructor, which is cached in
 * constructorRef.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadTrackInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UploadTrackInfo>() {
    /**
     * The order of these names fixes the indices selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page_id", "track_id",
            "sub_track_id", "track_text", "localPath", "result")

    /**
     * Shared by all four non-null String properties; a JSON null for any of them is rejected in
     * fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "page_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "sub_track_id")

    private val trackInfoResultAdapter: JsonAdapter<TrackInfoResult> = moshi.adapter(TrackInfoResult::class.java, emptySet(), "result")

    /**
     * Set on the first fromJson call that needs the defaults constructor; it is volatile so a
     * reference written by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<UploadTrackInfo>? = null

    /**
     * Capacity 37 is the exact text length: 21 characters for the prefix, 15 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UploadTrackInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadTrackInfo? {
        var pageId: String? = null
        var trackId: String? = null
        var subTrackId: String? = null
        var trackText: String? = null
        var localPath: String? = null
        var result: TrackInfoResult? = null
        // All bits set means every defaulted parameter is still missing; only the bit for
        // sub_track_id, the third parameter, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key keeps its last value; an explicit null throws at once, while an
                // absent key fails only after endObject.
                0 -> pageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page_id",
                        "page_id", reader)
                1 -> trackId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_id",
                        "track_id", reader)
                2 -> {
                    subTrackId = nullableStringAdapter.fromJson(reader)
                    // Mark the defaulted sub_track_id as present
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> trackText = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("track_text", "track_text", reader)
                4 -> localPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localPath", "localPath", reader)
                5 -> result = trackInfoResultAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: when sub_track_id was read, -1 and 0xfffffffb gives 0xfffffffb, so this branch
        // runs without reflection; when it never appeared, mask0 stays -1 and the else branch
        // runs.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UploadTrackInfo(
                    page_id = pageId ?: throw Util.missingProperty("page_id", "page_id", reader),
                    track_id = trackId ?: throw Util.missingProperty("track_id", "track_id", reader),
                    sub_track_id = subTrackId,
                    track_text = trackText ?: throw Util.missingProperty("track_text", "track_text", reader),
                    localPath = localPath ?: throw Util.missingProperty("localPath", "localPath", reader),
                    result = result ?: throw Util.missingProperty("result", "result", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UploadTrackInfo> = this.constructorRef ?:
                    UploadTrackInfo::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,TrackInfoResult::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 with the bit still set makes the synthetic constructor use the declared
            // default, null, for sub_track_id; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    pageId ?: throw Util.missingProperty("page_id", "page_id", reader),
                    trackId ?: throw Util.missingProperty("track_id", "track_id", reader),
                    subTrackId,
                    trackText ?: throw Util.missingProperty("track_text", "track_text", reader),
                    localPath?:throw Util.missingProperty("localPath", "localPath", reader),
                    result ?: throw Util.missingProperty("result", "result",
                            reader),
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UploadTrackInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page_id")
        stringAdapter.toJson(writer, value_.page_id)
        writer.name("track_id")
        stringAdapter.toJson(writer, value_.track_id)
        writer.name("sub_track_id")
        // sub_track_id is handed to the nullable adapter even when null, while the other five
        // values go through adapters that expect non-null values.
        nullableStringAdapter.toJson(writer, value_.sub_track_id)
        writer.name("track_text")
        stringAdapter.toJson(writer, value_.track_text)
        writer.name("localPath")
        stringAdapter.toJson(writer, value_.localPath)
        writer.name("result")
        trackInfoResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
