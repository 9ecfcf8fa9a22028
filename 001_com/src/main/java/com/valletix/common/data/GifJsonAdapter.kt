/*
 * Converts Gif objects to and from JSON objects with the keys rel_path and full_url, reading and
 * writing both through one shared nullable String adapter. fromJson walks the object key by key
 * and keeps the last value seen for a repeated key. A key that never appears stays null, and the
 * Gif constructor is called directly with both values. toJson writes the two keys back in a fixed
 * order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GifJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Gif>() {
    /**
     * The order of these names fixes the indexes that selectName returns: 0 for rel_path, 1 for
     * full_url and -1 for any other key. The when branches below must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rel_path",
        "full_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "rel_path")

    /**
     * The capacity 25 is the exact length of "GeneratedJsonAdapter(Gif)": a 21-character prefix, 3
     * for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString (25) {
        append("GeneratedJsonAdapter(").append("Gif").append(')') }

    override fun fromJson(reader: JsonReader): Gif {
        var rel_path: String? = null
        var full_url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rel_path = nullableStringAdapter.fromJson(reader)
                1 -> full_url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Gif(
            rel_path = rel_path,
            full_url = full_url
        )
    }

    override fun toJson(writer: JsonWriter, value_: Gif?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rel_path")
        nullableStringAdapter.toJson(writer, value_.rel_path)
        writer.name("full_url")
        nullableStringAdapter.toJson(writer, value_.full_url)
        writer.endObject()
    }
}
