/*
 * Converts V21EvalAudioQuestion to and from a JSON object with nine fixed keys, using Moshi
 * adapters fetched once per instance for each field type. fromJson accepts keys in any order and
 * rejects JSON null for non-nullable fields. It records in a bitmask which defaulted parameters
 * were present. It then calls the primary constructor directly, or, if any were missing, calls the
 * synthetic defaults constructor by reflection so Kotlin's default values apply. toJson writes
 * every key in a fixed order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class V21EvalAudioQuestionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<V21EvalAudioQuestion>() {
    /**
     * Key order fixes the indices selectName returns, so each when branch in fromJson must match
     * its position, from 0 for command to 8 for micphoneIconPoint.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("command", "enginetype",
        "coretype", "activityid", "words", "show_words", "trans_params", "eva_duration",
        "micphoneIconPoint")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "command")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "activityid")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "words")

    /**
     * Resolves to the same String adapter as stringAdapter; the only difference is that fromJson
     * keeps its null result for trans_params instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "trans_params")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "eva_duration")

    private val nullableMicphoneIconPointAdapter: JsonAdapter<MicphoneIconPoint?> =
        moshi.adapter(MicphoneIconPoint::class.java, emptySet(), "micphoneIconPoint")

    /**
     * Holds the defaults constructor after the first lookup; concurrent first calls may each look
     * it up, and volatile makes the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<V21EvalAudioQuestion>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("V21EvalAudioQuestion").append(')') }

    override fun fromJson(reader: JsonReader): V21EvalAudioQuestion {
        var command: String? = null
        var enginetype: String? = null
        var coretype: String? = null
        // The int and float locals start non-null so that, when their keys are absent, newInstance
        // still gets boxed values for primitive parameters; the set mask bit then makes the
        // constructor use the declared default.
        var activityid: Int? = 0
        var words: List<String>? = null
        var show_words: List<String>? = null
        var trans_params: String? = null
        var eva_duration: Float? = 0f
        var micphoneIconPoint: MicphoneIconPoint? = null
        // A set bit marks a parameter that was absent and keeps its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value, so extra payload fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // command has no default, so it has no mask bit; if it is absent, the object build
                // throws missingProperty.
                0 -> command = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("command",
                        "command", reader)
                1 -> {
                    enginetype = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("enginetype", "enginetype", reader)
                    // Each constant clears the bit at the parameter's position: enginetype is
                    // parameter 1, so 0xfffffffd clears bit 1, and micphoneIconPoint at 8 uses
                    // 0xfffffeff.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    coretype = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("coretype", "coretype", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    activityid = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("activityid", "activityid", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    words = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("words", "words", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    show_words = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("show_words", "show_words", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // A JSON null is kept as null but still counts as present, clearing bit 6 so
                    // the default is not used.
                    trans_params = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    eva_duration = floatAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("eva_duration", "eva_duration", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    micphoneIconPoint = nullableMicphoneIconPointAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffe01 has bits 1 to 8 cleared, meaning every defaulted parameter was read. Bit 0
        // and the higher bits are never cleared. Example: if only trans_params is missing, mask0
        // is 0xfffffe41 and the reflective path runs.
        if (mask0 == 0xfffffe01.toInt()) {
            // The casts and !! cannot fail here, because the mask shows each of these locals was
            // assigned a non-null value.
            return V21EvalAudioQuestion(
                command = command ?: throw Util.missingProperty("command", "command", reader),
                enginetype = enginetype as String,
                coretype = coretype as String,
                activityid = activityid!!,
                words = words as List<String>,
                show_words = show_words as List<String>,
                trans_params = trans_params,
                eva_duration = eva_duration!!,
                micphoneIconPoint = micphoneIconPoint
            )
        }
        // The synthetic constructor takes the nine parameters, then the int mask, then a marker
        // argument that is passed as null below.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: V21EvalAudioQuestion::class.java
            .getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, List::class.java, List::class.java, String::class.java, Float::class.javaPrimitiveType, MicphoneIconPoint::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // mask0 tells the constructor which parameters to replace with their declared defaults.
        return localConstructor.newInstance(
            command ?: throw Util.missingProperty("command", "command", reader),
            enginetype,
            coretype,
            activityid,
            words,
            show_words,
            trans_params,
            eva_duration,
            micphoneIconPoint,
            mask0,
            null
        )
    }

    /**
     * All nine keys are always written; nullable fields are passed to their adapters even when
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: V21EvalAudioQuestion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("command")
        stringAdapter.toJson(writer, value_.command)
        writer.name("enginetype")
        stringAdapter.toJson(writer, value_.enginetype)
        writer.name("coretype")
        stringAdapter.toJson(writer, value_.coretype)
        writer.name("activityid")
        intAdapter.toJson(writer, value_.activityid)
        writer.name("words")
        listOfStringAdapter.toJson(writer, value_.words)
        writer.name("show_words")
        listOfStringAdapter.toJson(writer, value_.show_words)
        writer.name("trans_params")
        nullableStringAdapter.toJson(writer, value_.trans_params)
        writer.name("eva_duration")
        floatAdapter.toJson(writer, value_.eva_duration)
        writer.name("micphoneIconPoint")
        nullableMicphoneIconPointAdapter.toJson(writer, value_.micphoneIconPoint)
        writer.endObject()
    }
}
