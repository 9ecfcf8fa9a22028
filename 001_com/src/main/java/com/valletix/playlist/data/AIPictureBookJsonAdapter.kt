/*
 * Converts the AIPictureBook response wrapper to and from JSON with the keys code, data and
 * description. The nested data object is handed to whatever adapter Moshi supplies for
 * PicBookData. Reading rejects a missing or null code, while data and description default to null.
 * Writing always emits all three keys.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AIPictureBookJsonAdapter(moshi: Moshi) : JsonAdapter<AIPictureBook>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(kotlin.Int::class.javaPrimitiveType!!,
            emptySet(), "code")

    private val nullablePicBookDataAdapter: JsonAdapter<PicBookData?> = moshi.adapter(PicBookData::class.java,
            emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AIPictureBook").append(')') }

    override fun fromJson(reader: JsonReader): AIPictureBook {
        // Kept nullable so that an absent code can be told apart from a code of 0 after the loop.
        var code: Int? = null
        var data: PicBookData? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for code fails here with an unexpected-null error, before it
                // can reach the missing-property check.
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                1 -> data = nullablePicBookDataAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping keeps extra server fields from breaking parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"data":null} throws a missing-property error for code, while {"code":0}
        // yields an object whose isSuccess() is true, with null data and description.
        return AIPictureBook(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                data = data,
                description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: AIPictureBook?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("data")
        nullablePicBookDataAdapter.toJson(writer, value_.data)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
