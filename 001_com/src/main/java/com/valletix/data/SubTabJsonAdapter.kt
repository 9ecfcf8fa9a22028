/*
 * Converts SubTab to and from a JSON object with four nullable keys, reading them in any order and
 * writing them in a fixed one.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class SubTabJsonAdapter(moshi: Moshi) : JsonAdapter<SubTab>() {

    /**
     * selectName returns an index into this list, and the when branches in fromJson rely on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ai_product_id", "ai_product_url", "book_id", "title"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "ai_product_id"
    )

    /**
     * One String adapter serves ai_product_url, book_id and title alike; the name argument only
     * labels error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "ai_product_url"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SubTab)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SubTab {
        var ai_product_id: Int? = null
        var ai_product_url: String? = null
        var book_id: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options return -1 and are skipped with their value; a missing key stays
            // null, so an empty object yields a SubTab with every field null.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { ai_product_id = nullableIntAdapter.fromJson(reader) }
                1 -> { ai_product_url = nullableStringAdapter.fromJson(reader) }
                2 -> { book_id = nullableStringAdapter.fromJson(reader) }
                3 -> { title = nullableStringAdapter.fromJson(reader) }
            }
        }
        reader.endObject()
        return SubTab(
            ai_product_id = ai_product_id,
            ai_product_url = ai_product_url,
            book_id = book_id,
            title = title
        )
    }

    /**
     * A null SubTab throws instead of being written; null fields go to nullValue, which omits the
     * key unless serializeNulls is set.
     */
    override fun toJson(writer: JsonWriter, value_: SubTab?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ai_product_id"); nullableIntAdapter.toJson(writer, value_.ai_product_id)
        writer.name("ai_product_url"); nullableStringAdapter.toJson(writer, value_.ai_product_url)
        writer.name("book_id"); nullableStringAdapter.toJson(writer, value_.book_id)
        writer.name("title"); nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
