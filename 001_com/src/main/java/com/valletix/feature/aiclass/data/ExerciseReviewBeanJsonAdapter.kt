/*
 * Converts ExerciseReviewBean to and from JSON with Moshi under the keys my_answer, correct,
 * content, correct_rate_total, index and version. Reading tracks which keys appeared in a bitmask;
 * when all six are present it calls the primary constructor directly, otherwise it calls the
 * Kotlin defaults constructor through reflection so absent fields take the data class's declared
 * defaults. That reflective constructor is looked up once and cached for later calls, and writing
 * emits all six names in a fixed order.
 */
package com.valletix.feature.aiclass.data

import com.valletix.common.data.Exercise
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ExerciseReviewBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ExerciseReviewBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("my_answer", "correct",
        "content", "correct_rate_total", "index", "version")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "my_answer")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "correct")

    private val nullableExerciseAdapter: JsonAdapter<Exercise?> =
            moshi.adapter(Exercise::class.java, emptySet(), "content")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "correct_rate_total")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "index")

    /**
     * Cached lookup of the defaults constructor; volatile so a value stored by one thread is seen
     * by others, and concurrent first calls at worst repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ExerciseReviewBean>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(ExerciseReviewBean)")
    }

    override fun fromJson(reader: JsonReader): ExerciseReviewBean {
        var myAnswer: String? = null
        var correct: Boolean? = false
        var content: Exercise? = null
        var correctRateTotal: Float? = 0f
        var index: Int? = 0
        var version: String? = null
        // Bit n stands for option n and starts set; each key read clears its bit, and a bit still
        // set tells the defaults constructor to use the declared default for that parameter.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    myAnswer = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    correct = booleanAdapter.fromJson(reader)
                    // Primitive-backed fields reject a JSON null with an exception naming the
                    // field, rather than falling back to the default.
                    if (correct == null) {
                        throw Util.unexpectedNull("correct", "correct", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    content = nullableExerciseAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    correctRateTotal = floatAdapter.fromJson(reader)
                    if (correctRateTotal == null) {
                        throw Util.unexpectedNull("correct_rate_total", "correct_rate_total", reader)
                    }
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    index = intAdapter.fromJson(reader)
                    if (index == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // Only bits 0 to 5 are used, so 0xffffffc0 means every key was present; reading only
        // correct and index clears bits 1 and 4, leaving 0xffffffed, which takes the reflective
        // path with defaults for the other four.
        if (mask == 0xffffffc0.toInt()) {
            // All parameters with defaults are non-null, we can call the constructor
            return ExerciseReviewBean(myAnswer, correct!!, content, correctRateTotal!!, index!!,
                    version)
        }
        val localConstructor: Constructor<ExerciseReviewBean>? = this.constructorRef
        // The parameter list mirrors the six properties, followed by the mask Int and the marker
        // type that the Kotlin defaults constructor takes.
        val constructor: Constructor<ExerciseReviewBean> =
                localConstructor ?: ExerciseReviewBean::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType, Exercise::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The trailing null fills the marker parameter; values passed for fields whose mask bit is
        // still set are ignored in favour of the defaults.
        return constructor.newInstance(myAnswer, correct, content, correctRateTotal, index, version,
                mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ExerciseReviewBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("my_answer")
        nullableStringAdapter.toJson(writer, value_.my_answer)
        writer.name("correct")
        booleanAdapter.toJson(writer, value_.correct)
        writer.name("content")
        nullableExerciseAdapter.toJson(writer, value_.content)
        writer.name("correct_rate_total")
        floatAdapter.toJson(writer, value_.correct_rate_total)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
