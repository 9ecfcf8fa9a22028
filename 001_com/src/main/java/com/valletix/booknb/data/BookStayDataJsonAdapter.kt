/*
 * Converts BookStayData to and from a JSON object with the keys start and end. start must be
 * present and non-null, while end may be absent or null.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BookStayDataJsonAdapter(moshi: Moshi) : JsonAdapter<BookStayData>() {

    /**
     * The order here fixes what selectName returns in fromJson: 0 is start and 1 is end.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "start",
            "end"
        )
    // Long::class.java is the primitive long type
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "start")
    /**
     * Uses the boxed Long so that a JSON null for end decodes to null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "end")

    override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(BookStayData)").toString()

    override fun fromJson(reader: JsonReader): BookStayData {
        // Kept nullable so the code can tell after the loop whether start was ever read.
        var start: Long? = null
        var end: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                1 -> end = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys, such as {"x":1}, are skipped with their values, so extra
                    // fields do not stop decoding.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing start throws, while a missing end stays null; for example, {"start":5} gives
        // BookStayData(5, null).
        return BookStayData(
            start ?: throw Util.missingProperty("start", "start", reader),
            end
        )
    }

    /**
     * Both keys are written every time, and a null end goes through the nullable adapter instead
     * of raising an error.
     */
    override fun toJson(writer: JsonWriter, value_: BookStayData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        longAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableLongAdapter.toJson(writer, value_.end)
        writer.endObject()
    }
}
