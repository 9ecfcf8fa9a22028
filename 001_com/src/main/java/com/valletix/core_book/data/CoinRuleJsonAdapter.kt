/*
 * Converts CoinRule to and from a JSON object with seven integer keys, using one shared Int
 * adapter for every value. fromJson reads keys in any order, ignores unknown ones and rejects null
 * values. It clears one bit per key it finds in a mask. If all seven keys were present, it calls
 * the constructor directly. Otherwise it hands the mask to a cached reflective default-arguments
 * constructor, so absent keys take the defaults declared in CoinRule. toJson always writes all
 * seven keys.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinRuleJsonAdapter(moshi: Moshi) : JsonAdapter<CoinRule>() {
    /**
     * The position of each name is the index selectName returns, and it matches the bit number
     * cleared below: click is 0 (bit value 1) and pk is 6 (bit value 64).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("click", "read_duration", "recite",
            "repeat", "video", "exercise", "pk")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "click")

    @Volatile
    private var constructorRef: Constructor<CoinRule>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CoinRule").append(')')
    }

    override fun fromJson(reader: JsonReader): CoinRule {
        // These zeros only fill the slots of absent keys; the mask tells the constructor to ignore
        // them and use its own defaults.
        var click: Int? = 0
        var readDuration: Int? = 0
        var recite: Int? = 0
        var repeat: Int? = 0
        var video: Int? = 0
        var exercise: Int? = 0
        var pk: Int? = 0
        // Each set bit in the low seven means that key has not been read yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for an Int key throws Moshi's JsonDataException naming the key
                    // and path, instead of storing null.
                    click = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click",
                            "click", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    readDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "read_duration", "read_duration", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    recite = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recite",
                            "recite", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    repeat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeat",
                            "repeat", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    video = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video",
                            "video", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    exercise = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exercise",
                            "exercise", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    pk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pk", "pk",
                            reader)
                    mask0 = mask0 and (64.inv())
                }
            }
        }
        reader.endObject()
        // -128 has exactly the low seven bits cleared, so no default is needed.
        if (mask0 == -128) {
            // Every property was present, call the constructor directly
            return CoinRule(
                    click!!,
                    readDuration!!,
                    recite!!,
                    repeat!!,
                    video!!,
                    exercise!!,
                    pk!!
            )
        } else {
            // Reflection fallback for default values
            val localConstructor = constructorRef ?: CoinRule::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The mask is passed as the eighth int, followed by null for the marker parameter; for
            // example, JSON with only click set to 3 gives mask0 = -2, so click becomes 3 while
            // read_duration, recite and repeat become 1 and video, exercise and pk become 0.
            return localConstructor.newInstance(click,
                    readDuration,
                    recite,
                    repeat,
                    video,
                    exercise,
                    pk,
                    mask0, null)
        }
    }

    /**
     * Unlike reading, writing has no optional keys: every field is emitted as a number, in the
     * same order as the options list.
     */
    override fun toJson(writer: JsonWriter, value_: CoinRule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("click")
        intAdapter.toJson(writer, value_.click)
        writer.name("read_duration")
        intAdapter.toJson(writer, value_.read_duration)
        writer.name("recite")
        intAdapter.toJson(writer, value_.recite)
        writer.name("repeat")
        intAdapter.toJson(writer, value_.repeat)
        writer.name("video")
        intAdapter.toJson(writer, value_.video)
        writer.name("exercise")
        intAdapter.toJson(writer, value_.exercise)
        writer.name("pk")
        intAdapter.toJson(writer, value_.pk)
        writer.endObject()
    }
}
