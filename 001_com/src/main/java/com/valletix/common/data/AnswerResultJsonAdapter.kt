/*
 * Converts AnswerResult to and from JSON with Moshi, using a non-null int adapter for exerciseId
 * and nullable adapters for the other four fields. fromJson reads members by index from the
 * options table and clears one mask bit per field seen. If all five appear it calls the
 * constructor directly. Otherwise it calls a reflective constructor, cached in constructorRef,
 * that applies the declared defaults for fields whose bits are still set. toJson writes all five
 * fields in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "MemberVisibilityCanBePrivate")
class AnswerResultJsonAdapter(moshi: Moshi) : JsonAdapter<AnswerResult>() {
    /**
     * Indices 0 to 4 follow this name order and must match the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("exerciseId", "score", "result", "weakChoiceAnswer", "originScore")

    /**
     * Non-null adapter: exerciseId is a primitive Int in the data class.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet<Annotation>(),
        "exerciseId"
    )

    /**
     * Shared by score and originScore.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet<Annotation>(),
        "score"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet<Annotation>(),
        "result"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet<Annotation>(),
        "weakChoiceAnswer"
    )

    /**
     * Volatile so the cached constructor is visible across threads; a duplicate lookup is
     * harmless.
     */
    @Volatile
    private var constructorRef: Constructor<AnswerResult>? = null

    /**
     * 34 is the length of "GeneratedJsonAdapter(AnswerResult)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AnswerResult").append(')')
    }

    override fun fromJson(reader: JsonReader): AnswerResult {
        // Declared nullable so the null check below can catch a JSON null from intAdapter.
        var exerciseId: Int? = 0
        var score: Float? = null
        var result: Int? = null
        var weakChoiceAnswer: String? = null
        var originScore: Float? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    exerciseId = intAdapter.fromJson(reader)
                    // A JSON null for exerciseId fails with a message naming the field and reader
                    // path instead of being stored.
                    if (exerciseId == null) {
                        throw Util.unexpectedNull(
                            "exerciseId",
                            "exerciseId",
                            reader
                        )
                    }
                    // Bits 0 to 4 stand for exerciseId, score, result, weakChoiceAnswer and
                    // originScore.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    score = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    result = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    weakChoiceAnswer = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    originScore = nullableFloatAdapter.fromJson(reader)
                    // Bit 4 (value 16) marks originScore as present.
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means all five low bits were cleared; with only exerciseId and score present
        // the mask is 0xfffffffc, so reflection fills the rest with null.
        return if (mask == 0xffffffe0.toInt()) {
            AnswerResult(
                exerciseId = exerciseId!!,
                score = score,
                result = result,
                weakChoiceAnswer = weakChoiceAnswer,
                originScore = originScore
            )
        } else {
            // Parameter types must match the data class: primitive int first, boxed Float and Int,
            // String, boxed Float, then the int mask and the marker.
            val localConstructor: Constructor<AnswerResult> =
                this.constructorRef
                    ?: AnswerResult::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Float::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Float::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // If exerciseId was absent it still holds 0, and its set bit makes the constructor use
            // the default anyway.
            localConstructor.newInstance(
                exerciseId, score, result, weakChoiceAnswer, originScore, mask, null
            )
        }
    }

    /**
     * Rejects null; wrap with nullSafe to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: AnswerResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("exerciseId")
        intAdapter.toJson(writer, value_.exerciseId)
        writer.name("score")
        nullableFloatAdapter.toJson(writer, value_.score)
        writer.name("result")
        nullableIntAdapter.toJson(writer, value_.result)
        writer.name("weakChoiceAnswer")
        nullableStringAdapter.toJson(writer, value_.weakChoiceAnswer)
        writer.name("originScore")
        nullableFloatAdapter.toJson(writer, value_.originScore)
        writer.endObject()
    }
}
