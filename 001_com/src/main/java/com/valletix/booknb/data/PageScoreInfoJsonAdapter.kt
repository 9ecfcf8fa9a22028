/*
 * Moshi adapter for PageScoreInfo. fromJson matches known keys by index, throws on an explicit
 * JSON null, skips unknown keys, and records in a bitmask which fields were read. If all four were
 * read, it calls the primary constructor. Otherwise it calls the synthetic defaults constructor
 * with that mask so unread fields take their Kotlin defaults. toJson always writes all four keys.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PageScoreInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PageScoreInfo>() {
    /**
     * Option indices 0 to 3 follow this key order, and the when branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recite_score", "repeat_score",
            "recite_finish", "repeat_finish")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
          emptySet(), "reciteScore")

    /**
     * Caches the reflective constructor lookup; concurrent first calls may each look it up, but
     * they store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PageScoreInfo>? = null

    override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PageScoreInfo").append(')') }

    override fun fromJson(reader: JsonReader): PageScoreInfo {
        var reciteScore: Int? = 0
        var followScore: Int? = 0
        var reciteFinish: Int? = 0
        var followFinish: Int? = 0
        // Starts with every bit set, and each field read clears its bit (bit 0 reciteScore through
        // bit 3 followFinish). For example, reading only recite_score and repeat_finish gives -1 &
        // ~1 & ~8 = 0xFFFFFFF6.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reciteScore = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reciteScore", "recite_score", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    followScore = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("followScore", "repeat_score", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    reciteFinish = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("reciteFinish", "recite_finish", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    followFinish = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("followFinish", "repeat_finish", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown keys and their values are consumed, so extra fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits are cleared, so every field appeared. A repeated key
        // overwrites the earlier value and leaves the mask unchanged.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PageScoreInfo(
                    reciteScore!!,
                    followScore!!,
                    reciteFinish!!,
                    followFinish!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                PageScoreInfo::class.java.getDeclaredConstructor(
                    kotlin.Int::class.javaPrimitiveType,
                    kotlin.Int::class.javaPrimitiveType,
                    kotlin.Int::class.javaPrimitiveType,
                    kotlin.Int::class.javaPrimitiveType,
                    kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set bits in mask0 tell the synthetic constructor to use the default for that
            // parameter, so the 0 passed for an unread field is not used; the trailing null fills
            // the marker parameter.
            return localConstructor.newInstance(
                    reciteScore,
                    followScore,
                    reciteFinish,
                    followFinish,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PageScoreInfo?) {
        // A null value is rejected here, so nullable writes must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recite_score")
        intAdapter.toJson(writer, value_.reciteScore)
        writer.name("repeat_score")
        intAdapter.toJson(writer, value_.followScore)
        writer.name("recite_finish")
        intAdapter.toJson(writer, value_.reciteFinish)
        writer.name("repeat_finish")
        intAdapter.toJson(writer, value_.followFinish)
        writer.endObject()
    }
}
