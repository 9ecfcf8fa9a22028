/*
 * Converts SimpleDetail to and from a JSON object keyed word, char and score, and reads and writes
 * all three through one nullable String adapter. fromJson uses the same bit-mask scheme as
 * PostTrackInfoJsonAdapter. When a key is missing, it falls back to a defaults constructor found
 * by reflection and cached.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * JSON 解析适配器
 */
class SimpleDetailJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleDetail>() {
    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>

    @Volatile
    private var constructorRef: Constructor<SimpleDetail>? = null

    override fun toString(): String {
        // 34 equals 21 prefix characters, 12 name characters and one parenthesis.
        return StringBuilder(34)
            .append("GeneratedJsonAdapter(")
            .append("SimpleDetail")
            .append(')')
            .toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SimpleDetail {
        var score: String? = null
        var char: String? = null
        var word = null as String?
        var mask0 = -1
        // Each key read clears bit 1, 2 or 4 whatever its value, so an explicit null differs from
        // an absent key.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both name and value keeps the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    word = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    char = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    score = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        var constructor: Constructor<SimpleDetail>?
        if (mask0 == -8) {
            return SimpleDetail(word, char, score)
        } else {
            constructor = this.constructorRef
            if (constructor == null) {
                constructor = SimpleDetail::class.java.getDeclaredConstructor(
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // For example, {"score":"90"} leaves mask0 at -1 & ~4 = -5, so word and char take
            // their defaults, both null here.
            val `instance` = constructor!!.newInstance(word, char, score, mask0, null)
            return `instance` as SimpleDetail
        }
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: SimpleDetail?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including nulls, which the writer omits unless serializeNulls
        // is set.
        writer.beginObject()
        writer.name("word")
        nullableStringAdapter.toJson(writer, value_.word)
        writer.name("char")
        nullableStringAdapter.toJson(writer, value_.char)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value_.score)
        writer.endObject()
    }


    init {
        val options : JsonReader.Options
        options = JsonReader.Options.of("word", "char", "score")

        this.options = options
        // One String adapter serves all three fields; "word" is only the name passed to the
        // lookup.
        val nullableStringAdapter = moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "word"
        )
        this.nullableStringAdapter = nullableStringAdapter
    }
}
