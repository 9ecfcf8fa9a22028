/*
 * Reads and writes PngCopy as a JSON object keyed has_origin, origin, rel_path, full_url, is_gif
 * and gif. Nested Origin and Gif values are handed to whatever adapters Moshi supplies for those
 * types, so their JSON shape is decided there. One Boolean adapter serves both flags, and one
 * String adapter serves both rel_path and full_url. fromJson maps each key to a local and passes
 * all six to the constructor at the end.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PngCopyJsonAdapter(moshi: Moshi) : JsonAdapter<PngCopy>() {
    /**
     * This order fixes indices 0 to 5 in fromJson, so inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("has_origin", "origin", "rel_path", "full_url", "is_gif", "gif")

    /**
     * javaObjectType requests the boxed Boolean adapter, so a JSON null gives a null flag instead
     * of failing as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "has_origin")

    private val nullableOriginAdapter: JsonAdapter<Origin?> = moshi.adapter(Origin::class.java, emptySet(), "origin")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rel_path")

    private val nullableGifAdapter: JsonAdapter<Gif?> = moshi.adapter(Gif::class.java, emptySet(), "gif")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("PngCopy").append(')')
    }

    /**
     * Nothing ties is_gif to gif or has_origin to origin. For example, {"is_gif":true} alone
     * yields is_gif true with gif null.
     */
    override fun fromJson(reader: JsonReader): PngCopy {
        var has_origin: Boolean? = null
        var origin: Origin? = null
        var rel_path: String? = null
        var full_url: String? = null
        var is_gif: Boolean? = null
        var gif: Gif? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> has_origin = nullableBooleanAdapter.fromJson(reader)
                1 -> origin = nullableOriginAdapter.fromJson(reader)
                2 -> rel_path = nullableStringAdapter.fromJson(reader)
                3 -> full_url = nullableStringAdapter.fromJson(reader)
                4 -> is_gif = nullableBooleanAdapter.fromJson(reader)
                5 -> gif = nullableGifAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PngCopy(
                has_origin = has_origin,
                origin = origin,
                rel_path = rel_path,
                full_url = full_url,
                is_gif = is_gif,
                gif = gif
        )
    }

    override fun toJson(writer: JsonWriter, value_: PngCopy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, one name per field, whether or not the
        // value is null.
        writer.beginObject()
        writer.name("has_origin")
        nullableBooleanAdapter.toJson(writer, value_.has_origin)
        writer.name("origin")
        nullableOriginAdapter.toJson(writer, value_.origin)
        writer.name("rel_path")
        nullableStringAdapter.toJson(writer, value_.rel_path)
        writer.name("full_url")
        nullableStringAdapter.toJson(writer, value_.full_url)
        writer.name("is_gif")
        nullableBooleanAdapter.toJson(writer, value_.is_gif)
        writer.name("gif")
        nullableGifAdapter.toJson(writer, value_.gif)
        writer.endObject()
    }
}
