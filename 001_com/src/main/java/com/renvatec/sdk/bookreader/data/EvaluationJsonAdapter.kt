/*
 * Converts Evaluation objects to and from JSON with Moshi, using one delegate adapter per value
 * type, each fetched once from the Moshi instance at construction. fromJson matches each key by
 * its index in options and reads it with the matching delegate. It records which of the nine
 * constructor fields it saw in a bitmask, and that mask picks either the plain constructor or a
 * reflective one. audio_start is not a constructor argument and is assigned after the object
 * exists.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.evaluatekit.data.EvalResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvaluationJsonAdapter(moshi: Moshi) : JsonAdapter<Evaluation>() {
    /**
     * Holds the defaults-aware constructor after its first reflective lookup, so later reads that
     * miss a field skip the lookup. It is volatile so a handle stored by one thread is visible to
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<Evaluation>? = null

    /**
     * selectName returns a key's index in this list, so this order must match cases 0 to 9 in
     * fromJson; a key not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "evaluation", "text", "trans", "audio_end", "followScore", "reciteScore", "followEvaluation", "reciteEvaluation", "audio_start")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "evaluation")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "audio_end")
    /**
     * The boxed Float type gives a null-tolerant adapter for the two score fields, while
     * floatAdapter below uses the primitive type for audio_start.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "followScore")
    private val nullableEvalResultAdapter: JsonAdapter<EvalResult?> = moshi.adapter(EvalResult::class.java, emptySet(), "followEvaluation")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "audio_start")

    override fun toString(): String {
        return buildString(32) { append("GeneratedJsonAdapter(Evaluation)") }
    }

    override fun fromJson(reader: JsonReader): Evaluation {
        var id = 0
        var audioEnd = 0L
        reader.beginObject()
        // Each property read clears its bit; any bit still set falls back to the constructor default.
        var mask0 = -1
        var evaluation: String? = null
        var text: String? = null
        var trans: String? = null
        var followScore: Float? = null
        var reciteScore: Float? = null
        var followEvaluation: EvalResult? = null
        var reciteEvaluation: EvalResult? = null
        var audioStart: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // id and audio_end are non-null in Evaluation, so an explicit JSON null for
                    // either fails here instead of falling back to a default.
                    id = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    evaluation = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    text = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    trans = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    audioEnd = this.longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("audio_end", "audio_end", reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    followScore = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    reciteScore = this.nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and -65
                }
                7 -> {
                    followEvaluation = this.nullableEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and -129
                }
                8 -> {
                    reciteEvaluation = this.nullableEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and -257
                }
                9 -> {
                    // Clears no mask bit because audio_start is not a constructor argument. An
                    // explicit null throws, while an absent key leaves audioStart null for the
                    // fallback below.
                    audioStart = this.floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "audio_start",
                            "audio_start",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        val result: Evaluation
        // -512 has only its low nine bits clear, which happens only when all nine constructor keys
        // were read, so the ordinary constructor gets every value. For example, JSON with only id
        // and text leaves mask0 as -1 and -2 and -5 = -6, so the else branch runs.
        if (mask0 == -512) {
            result = Evaluation(id, evaluation, text, trans, audioEnd, followScore, reciteScore, followEvaluation, reciteEvaluation)
        } else {
            // The extra Int parameter receives mask0, whose set bits tell the synthetic
            // constructor which arguments to replace with defaults. The marker parameter receives
            // null.
            val localConstructor: Constructor<Evaluation> = this.constructorRef
                ?: Evaluation::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    EvalResult::class.java,
                    EvalResult::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            result = localConstructor.newInstance(
                id,
                evaluation,
                text,
                trans,
                audioEnd,
                followScore,
                reciteScore,
                followEvaluation,
                reciteEvaluation,
                mask0,
                null
            )
        }
        // When the key was absent, the value set during construction is kept.
        result.audio_start = audioStart ?: result.audio_start
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Evaluation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options. Null values go to the nullable adapters,
        // and the writer's serializeNulls setting decides whether those keys appear.
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value_.id)
        writer.name("evaluation")
        this.nullableStringAdapter.toJson(writer, value_.evaluation)
        writer.name("text")
        this.nullableStringAdapter.toJson(writer, value_.text)
        writer.name("trans")
        this.nullableStringAdapter.toJson(writer, value_.trans)
        writer.name("audio_end")
        this.longAdapter.toJson(writer, value_.audio_end)
        writer.name("followScore")
        this.nullableFloatAdapter.toJson(writer, value_.followScore)
        writer.name("reciteScore")
        this.nullableFloatAdapter.toJson(writer, value_.reciteScore)
        writer.name("followEvaluation")
        this.nullableEvalResultAdapter.toJson(writer, value_.followEvaluation)
        writer.name("reciteEvaluation")
        this.nullableEvalResultAdapter.toJson(writer, value_.reciteEvaluation)
        writer.name("audio_start")
        // The getter gives milliseconds; the JSON holds seconds, as fromJson stores them.
        this.floatAdapter.toJson(writer, value_.audio_start / 1000)
        writer.endObject()
    }
}
