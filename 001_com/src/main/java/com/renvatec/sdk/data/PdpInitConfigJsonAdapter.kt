/*
 * Converts PdpInitConfig to and from JSON objects with Moshi, reading the three known keys and
 * skipping any others. While reading, fromJson records in a bit mask which keys appeared. If all
 * three appeared, it calls the primary constructor directly. Otherwise it uses the Kotlin
 * default-argument constructor, passing the mask so the class's own defaults fill the absent
 * fields; that constructor is looked up by reflection once and cached in a volatile field shared
 * by later calls. toJson writes all three keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PdpInitConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PdpInitConfig>() {
    /**
     * selectName returns each name's position in this list, so 0, 1 and 2 select the matching
     * branches below and -1 means an unknown key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isAiAudioByChannel",
        "isEvaluateHint", "appSignatures")

    @Suppress("UNCHECKED_CAST")
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "isAiAudioByChannel")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appSignatures")

    @Volatile
    private var constructorRef: Constructor<PdpInitConfig>? = null

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("PdpInitConfig").append(')')
        }

    override fun fromJson(reader: JsonReader): PdpInitConfig {
        // These starting values only stand in for absent keys; when a key is missing its mask bit
        // stays set and the constructor's default replaces the value.
        var isAiAudioByChannel: Boolean? = false
        var isEvaluateHint: Boolean? = false
        var appSignatures: String? = null
        // -1 has every bit set, and each key clears one bit: bit 0 (and -2), bit 1 (and -3), bit 2
        // (and -5). If only isEvaluateHint appears, the mask ends at -3.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isAiAudioByChannel = booleanAdapter.fromJson(reader)
                    // A JSON null for a non-null Boolean raises a data error naming the field and
                    // the reader's path instead of storing null.
                    if (isAiAudioByChannel == null) {
                        throw Util.unexpectedNull("isAiAudioByChannel", "isAiAudioByChannel", reader)
                    }
                    mask = mask and -2
                }
                1 -> {
                    // isEvaluateHint cannot be null

                    isEvaluateHint = booleanAdapter.fromJson(reader)
                    if (isEvaluateHint == null) {
                        throw Util.unexpectedNull("isEvaluateHint", "isEvaluateHint", reader)
                    }
                    mask = mask and -3
                }
                2 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // overrides any default.
                    appSignatures = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // -1 and -2 and -3 and -5 gives -8, so -8 means all three keys were read and no defaults
        // are needed.
        return if (mask == -8) {
            PdpInitConfig(
                isAiAudioByChannel = isAiAudioByChannel!!,
                isEvaluateHint = isEvaluateHint!!,
                appSignatures = appSignatures
            )
        } else {
            // Concurrent first calls may each look up the constructor and store it; they store the
            // same constructor.
            val localConstructor: Constructor<PdpInitConfig> = this.constructorRef ?:
                    PdpInitConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the synthetic constructor which parameters to replace with defaults,
            // and the trailing null fills the marker parameter.
            localConstructor.newInstance(
                isAiAudioByChannel,
                isEvaluateHint,
                appSignatures,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws NullPointerException; nullable values need the adapter wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PdpInitConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isAiAudioByChannel")
        booleanAdapter.toJson(writer, value_.isAiAudioByChannel)
        writer.name("isEvaluateHint")
        booleanAdapter.toJson(writer, value_.isEvaluateHint)
        writer.name("appSignatures")
        nullableStringAdapter.toJson(writer, value_.appSignatures)
        writer.endObject()
    }
}
