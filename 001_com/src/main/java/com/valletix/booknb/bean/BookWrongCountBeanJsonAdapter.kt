/*
 * Reads and writes BookWrongCountBean as a JSON object with the keys exp_count, coin and
 * exercise_count, all through one shared nullable Int adapter. fromJson matches keys by index and
 * builds the bean once the object closes. toJson writes all three names and passes each value,
 * null included, to that adapter.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BookWrongCountBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookWrongCountBean>() {
    /**
     * The order of these names fixes the indices 0, 1 and 2 in fromJson, so reordering them would
     * swap fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exp_count", "coin",
            "exercise_count")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "exp_count")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("BookWrongCountBean").append(')') }

    override fun fromJson(reader: JsonReader): BookWrongCountBean {
        var exp_count: Int? = null
        var coin: Int? = null
        var exercise_count: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not listed gives -1. For example, {"coin":5,"x":1} sets coin to 5 and skips x
            // together with its value.
            when (reader.selectName(options)) {
                0 -> exp_count = nullableIntAdapter.fromJson(reader)
                1 -> coin = nullableIntAdapter.fromJson(reader)
                2 -> exercise_count = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent or null key leaves its field null, and a repeated key keeps its last value.
        return BookWrongCountBean(
            exp_count = exp_count,
            coin = coin,
            exercise_count = exercise_count
        )
    }

    override fun toJson(writer: JsonWriter, value_: BookWrongCountBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exp_count")
        nullableIntAdapter.toJson(writer, value_.exp_count)
        writer.name("coin")
        nullableIntAdapter.toJson(writer, value_.coin)
        writer.name("exercise_count")
        nullableIntAdapter.toJson(writer, value_.exercise_count)
        writer.endObject()
    }
}
