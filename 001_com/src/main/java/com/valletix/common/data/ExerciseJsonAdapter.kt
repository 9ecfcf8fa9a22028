/*
 * Converts `Exercise` objects to and from JSON objects using Moshi's streaming `JsonReader` and
 * `JsonWriter`. Each property is handled by a child adapter taken from the `Moshi` instance when
 * this adapter is built. Properties of the same type share one adapter. `fromJson` matches
 * incoming names against a fixed option table and tracks which of the 19 properties were seen. It
 * then builds the object directly, or through the reflective constructor that fills in Kotlin
 * default values when some properties were absent. `toJson` writes all 19 names in one fixed
 * order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExerciseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Exercise>() {
    @Volatile
    private var constructorRef: Constructor<Exercise>? = null

    /**
     * `selectName` returns a name's position in this list, and the `when` branches in `fromJson`
     * depend on that. Reordering, inserting or removing an entry must be matched there and in the
     * mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("difficulty_level",
            "question", "id", "score", "max_duration", "answer_analyse", "analyse", "nonautomaticPlay",
            "correct_answer", "type", "sub_type", "options", "source_sequence", "destination_sequence",
            "_check", "question_image", "class_score_configs", "verityScore", "isVerityCorrect")

    /**
     * This one string adapter serves all five nullable string properties, so a JSON null is
     * accepted for any of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "difficulty_level")

    private val nullableQuestionBeanAdapter: JsonAdapter<QuestionBean?> = moshi.adapter(QuestionBean::class.java,
            emptySet(), "question")

    /**
     * `intAdapter` is shared by `id`, `score` and `max_duration`. A JSON null for a non-null type
     * is returned as null here, and `fromJson` turns that into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableAnalyseAdapter: JsonAdapter<Analyse?> = moshi.adapter(Analyse::class.java, emptySet(),
            "analyse")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "nonautomaticPlay")

    /**
     * The list adapters are requested as `MutableList` of the element type. They are then used for
     * the `List` properties of `Exercise`. `source_sequence` and `destination_sequence` share one
     * adapter.
     */
    private val nullableMutableListOfOptionsBeanAdapter: JsonAdapter<List<OptionsBean>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, OptionsBean::class.java), emptySet(), "options")

    private val nullableMutableListOfContentBeanAdapter: JsonAdapter<List<ContentBean>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, ContentBean::class.java), emptySet(), "source_sequence")

    private val nullableCheckAdapter: JsonAdapter<Check?> = moshi.adapter(Check::class.java, emptySet(),
            "_check")

    private val nullableMutableListOfClassScoreConfigAdapter: JsonAdapter<List<ClassScoreConfig>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, ClassScoreConfig::class.java), emptySet(), "class_score_configs")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "verityScore")

    /**
     * Gives a fixed label for debugging output and does not describe any instance.
     */
    override fun toString(): String = StringBuilder(30)
            .append("GeneratedJsonAdapter(").append("Exercise").append(')').toString()

    /**
     * Reads one JSON object into an `Exercise`. Non-null properties fail with Moshi's
     * unexpected-null error when the JSON holds null. A duplicated name keeps its last value. A
     * missing property gets the default declared on `Exercise`, not the local initial value below.
     */
    override fun fromJson(reader: JsonReader): Exercise {
        var difficulty_level: String? = null
        var question: QuestionBean? = null
        // These starting values only fill constructor slots. When a property is absent, the
        // reflective path ignores its slot and applies the class default instead.
        var id: Int? = 0
        var score: Int? = 0
        var max_duration: Int? = 0
        var answer_analyse: String? = null
        var analyse: Analyse? = null
        var nonautomaticPlay: Boolean? = false
        var correct_answer: String? = null
        var type: String? = null
        var sub_type: String? = null
        var options: List<OptionsBean>? = null
        var source_sequence: List<ContentBean>? = null
        var destination_sequence: List<ContentBean>? = null
        var _check: Check? = null
        var question_image: String? = null
        var class_score_configs: List<ClassScoreConfig>? = null
        var verityScore: Float? = 0f
        var isVerityCorrect: Boolean? = false
        // Each bit still set marks a property that was absent and takes its default value.
        var mask0 = -1
        // Throws if the next token is not the start of an object, so arrays or bare values at this
        // point are rejected.
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch indexes 0 to 18 follow the option table. Branch k clears bit k of `mask0`.
            // For example, index 2 ("id") clears bit 2 with `0xfffffffb`.
            when (reader.selectName(this.options)) {
                // An explicit JSON null still clears the bit, so a present null is kept and does
                // not fall back to the default.
                0 -> difficulty_level = nullableStringAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> question = nullableQuestionBeanAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffffffd.toInt() }
                2 -> {
                    // Unlike the nullable branches, a null here throws before the bit is cleared,
                    // so the object is never built with a missing required value.
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    score = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("score", "score", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    max_duration = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("max_duration", "max_duration", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> answer_analyse = nullableStringAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xffffffdf.toInt() }
                6 -> analyse = nullableAnalyseAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xffffffbf.toInt() }
                7 -> {
                    nonautomaticPlay = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("nonautomaticPlay", "nonautomaticPlay", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> correct_answer = nullableStringAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffffeff.toInt() }
                9 -> type = nullableStringAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffffdff.toInt() }
                10 -> sub_type = nullableStringAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffffbff.toInt() }
                11 -> options = nullableMutableListOfOptionsBeanAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffff7ff.toInt() }
                12 -> source_sequence = nullableMutableListOfContentBeanAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xffffefff.toInt() }
                13 -> destination_sequence = nullableMutableListOfContentBeanAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xffffdfff.toInt() }
                14 -> _check = nullableCheckAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xffffbfff.toInt() }
                15 -> question_image = nullableStringAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xffff7fff.toInt() }
                16 -> class_score_configs = nullableMutableListOfClassScoreConfigAdapter.fromJson(reader)
                        .also { mask0 = mask0 and 0xfffeffff.toInt() }
                17 -> {
                    verityScore = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("verityScore", "verityScore", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    isVerityCorrect = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isVerityCorrect", "isVerityCorrect", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped after its name so the reader sits at the next name
                    // for the following `hasNext` check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // `0xfff80000` means bits 0 to 18 are all cleared, so every property appeared and the
        // plain constructor can be used. If only "id" was missing, `mask0` would be `0xfff80004`
        // and the else branch runs.
        return if (mask0 == 0xfff80000.toInt()) {
            // Every `!!` here holds a value, because each non-null variable starts non-null and is
            // only reassigned after its null check.
            Exercise(
                    difficulty_level = difficulty_level,
                    question = question,
                    id = id!!,
                    score = score!!,
                    max_duration = max_duration!!,
                    answer_analyse = answer_analyse,
                    analyse = analyse,
                    nonautomaticPlay = nonautomaticPlay!!,
                    correct_answer = correct_answer,
                    type = type,
                    sub_type = sub_type,
                    options = options,
                    source_sequence = source_sequence,
                    destination_sequence = destination_sequence,
                    _check = _check,
                    question_image = question_image,
                    class_score_configs = class_score_configs,
                    verityScore = verityScore!!,
                    verityCorrect = isVerityCorrect!!
            )
        } else {
            // The parameter list must match `Exercise`'s defaults-aware constructor exactly: the
            // 19 property types with primitives for `Int`, `Float` and `Boolean`, then an `Int`
            // mask and the marker type. A change to `Exercise`'s properties requires updating this
            // list.
            val localConstructor: Constructor<Exercise> = this.constructorRef
                    ?: Exercise::class.java.getDeclaredConstructor(String::class.java,
                    QuestionBean::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Analyse::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, List::class.java, List::class.java, List::class.java,
                    Check::class.java, String::class.java, List::class.java, Float::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // `mask0` is passed as the defaults mask, in which set bits ask Kotlin to use the
            // declared default. The trailing null fills the marker parameter.
            localConstructor.newInstance(difficulty_level, question, id, score,
                    max_duration, answer_analyse, analyse, nonautomaticPlay, correct_answer, type, sub_type,
                    options, source_sequence, destination_sequence, _check, question_image,
                    class_score_configs, verityScore, isVerityCorrect, mask0, null)
        }
    }

    /**
     * Writes names in the same order as the option table. Note that the `verityCorrect` property
     * goes out under the "isVerityCorrect" key that `fromJson` reads.
     */
    override fun toJson(writer: JsonWriter, value_: Exercise?) {
        // Rejects a null value instead of writing JSON null. The message points to `nullSafe()`,
        // the Moshi wrapper that handles null before calling this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("difficulty_level")
        nullableStringAdapter.toJson(writer, value_.difficulty_level)
        writer.name("question")
        nullableQuestionBeanAdapter.toJson(writer, value_.question)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("max_duration")
        intAdapter.toJson(writer, value_.max_duration)
        writer.name("answer_analyse")
        nullableStringAdapter.toJson(writer, value_.answer_analyse)
        writer.name("analyse")
        nullableAnalyseAdapter.toJson(writer, value_.analyse)
        writer.name("nonautomaticPlay")
        booleanAdapter.toJson(writer, value_.nonautomaticPlay)
        writer.name("correct_answer")
        nullableStringAdapter.toJson(writer, value_.correct_answer)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("sub_type")
        nullableStringAdapter.toJson(writer, value_.sub_type)
        writer.name("options")
        nullableMutableListOfOptionsBeanAdapter.toJson(writer, value_.options)
        writer.name("source_sequence")
        nullableMutableListOfContentBeanAdapter.toJson(writer, value_.source_sequence)
        writer.name("destination_sequence")
        nullableMutableListOfContentBeanAdapter.toJson(writer, value_.destination_sequence)
        writer.name("_check")
        nullableCheckAdapter.toJson(writer, value_._check)
        writer.name("question_image")
        nullableStringAdapter.toJson(writer, value_.question_image)
        writer.name("class_score_configs")
        nullableMutableListOfClassScoreConfigAdapter.toJson(writer, value_.class_score_configs)
        writer.name("verityScore")
        floatAdapter.toJson(writer, value_.verityScore)
        // The key differs from the property name, so renaming either side breaks the round trip
        // with `fromJson`.
        writer.name("isVerityCorrect")
        booleanAdapter.toJson(writer, value_.verityCorrect)
        writer.endObject()
    }
}
