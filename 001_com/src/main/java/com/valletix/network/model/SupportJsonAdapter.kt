/*
 * Moshi adapter for Support that reads and writes command and url as nullable strings with one
 * shared adapter. Present keys clear bits in a mask; with both present the constructor is called
 * directly, else a cached synthetic defaults constructor fills the missing ones with null
 * defaults.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Support>() {
    private val options: JsonReader.Options = JsonReader.Options.of("command",
        "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "command")

    @Volatile
    private var constructorRef: Constructor<Support>? = null

    /**
     * 29 is the exact length of GeneratedJsonAdapter(Support).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Support").append(')')
    }

    override fun fromJson(reader: JsonReader): Support {
        var command: String? = null
        var url: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are skipped rather than failing the parse.
                    reader.skipValue()
                }
                0 -> {
                    command = nullableStringAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so an explicit null and a missing
                    // key both end as null here.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, a body with only command gives 0xfffffffe, not 0xfffffffc, and goes through
        // the reflective branch.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            Support(
                command = command,
                url = url
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Support> = this.constructorRef ?:
                    Support::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                command,
                url,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are written in fixed order through the same nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value: Support?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("command")
        nullableStringAdapter.toJson(writer, value.command)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
