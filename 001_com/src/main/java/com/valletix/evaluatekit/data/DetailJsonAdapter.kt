/*
 * Reads and writes Detail as a JSON object with keys word, chWord and score, passing all three
 * through one nullable String adapter. fromJson clears a mask bit for each key it sees and skips
 * unknown keys. When all three arrived, it calls the primary constructor; otherwise the reflective
 * default-arguments constructor, cached in constructorRef, fills the missing ones with their
 * defaults. toJson always writes the three keys in that order.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailJsonAdapter(moshi: Moshi) : JsonAdapter<Detail>() {
    /**
     * Indices 0 to 2 select the when branches in fromJson and the mask bit each clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("word", "chWord", "score")

    /**
     * One adapter serves all three properties; JSON null is stored as null rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "word")

    @Volatile
    private var constructorRef: Constructor<Detail>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Detail").append(')')
    }

    override fun fromJson(reader: JsonReader): Detail {
        reader.beginObject()
        var word: String? = null
        var chWord: String? = null
        var score: String? = null
        // Bit n is cleared once the n-th field has been read
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    word = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    chWord = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    score = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared. Example: a payload with only word gives
        // mask 0xfffffffe, so the else branch lets chWord and score take their defaults.
        if (mask == 0xfffffff8.toInt()) {
            return Detail(word, chWord, score)
        } else {
            // Missing fields fall back to their defaults via the synthetic default-arguments constructor
            var localConstructor: Constructor<Detail>? = this.constructorRef
            if (localConstructor == null) {
                // The signature is the three String properties, the int bitmask and the marker
                // type of the default-arguments constructor.
                localConstructor = Detail::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // mask decides which arguments get defaults; the trailing null fills the marker slot.
            return localConstructor!!.newInstance(word, chWord, score, mask, null)
        }
    }

    /**
     * Null Detail values are rejected here. Callers needing null output wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Detail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("word")
        nullableStringAdapter.toJson(writer, value_.word)
        writer.name("chWord")
        nullableStringAdapter.toJson(writer, value_.chWord)
        writer.name("score")
        nullableStringAdapter.toJson(writer, value_.score)
        writer.endObject()
    }
}
