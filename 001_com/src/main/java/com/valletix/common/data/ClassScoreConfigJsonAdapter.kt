/*
 * Moshi adapter that converts ClassScoreConfig to and from a JSON object with five snake_case
 * keys. fromJson records in a bit mask which keys appeared, then picks either the primary
 * constructor or the cached Kotlin defaults constructor. toJson writes every property in
 * declaration order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClassScoreConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ClassScoreConfig>() {
    /**
     * 38 is the exact result length: 21 for the prefix, 16 for the name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ClassScoreConfig").append(')')
    }

    /**
     * Cached defaults constructor, looked up by reflection the first time it is needed; concurrent
     * first calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ClassScoreConfig>? = null

    /**
     * The key order fixes the indexes that selectName returns and that the when branches in
     * fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min_score", "class_score",
        "description", "stars", "tips")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "min_score")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    public override fun fromJson(reader: JsonReader): ClassScoreConfig {
        // Starts with every bit set, and each key read clears its bit (min_score 0x1 through tips
        // 0x10), so a set bit marks a property left to its default.
        var _mask0 = -1
        var min_score: Int? = 0
        var class_score: Int? = 0
        var description: String? = null
        var stars: Int? = 0
        var tips: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for an Int property throws via Util.unexpectedNull instead of
                    // falling back to the default.
                    min_score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min_score",
                            "min_score", reader)
                    _mask0 = _mask0 and 0x1.inv()
                }
                1 -> {
                    class_score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("class_score",
                            "class_score", reader)
                    _mask0 = _mask0 and 0x2.inv()
                }
                2 -> {
                    // description accepts null, and an explicit null still clears the bit, so null
                    // is passed rather than the default.
                    description = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x4.inv()
                }
                3 -> {
                    stars = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stars", "stars",
                            reader)
                    _mask0 = _mask0 and 0x8.inv()
                }
                4 -> {
                    tips = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, which happens only when all five keys
        // appeared.
        if (_mask0 == 0xffffffe0.toInt()) {
            return ClassScoreConfig(
                min_score = min_score as Int,
                class_score = class_score as Int,
                description = description,
                stars = stars as Int,
                tips = tips
            )
        }
        // Some fields were absent: use the synthetic defaults constructor with the mask
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<ClassScoreConfig> = this.constructorRef
            ?: ClassScoreConfig::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes the mask after the five values, then null for the marker. For example, JSON with
        // only min_score gives mask 0xfffffffe, so the other four properties take their defaults.
        return localConstructor.newInstance(
                    min_score,
                    class_score,
                    description,
                    stars,
                    tips,
                    _mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ClassScoreConfig?) {
        // Null values are rejected here; callers that want null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min_score")

        intAdapter.toJson(writer, value_.min_score)

        writer.name("class_score")

        intAdapter.toJson(writer, value_.class_score)

        writer.name("description")

        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("stars")

        intAdapter.toJson(writer, value_.stars)

        writer.name("tips")

        nullableStringAdapter.toJson(writer, value_.tips)
        writer.endObject()
    }
}
