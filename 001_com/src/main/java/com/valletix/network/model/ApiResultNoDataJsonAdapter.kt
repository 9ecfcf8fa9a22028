/*
 * Maps ApiResultNoData to and from a JSON object with keys message and code. fromJson records in a
 * two-bit mask which keys appeared. With both present it calls the primary constructor; otherwise
 * Kotlin's defaults constructor, found by reflection and cached in constructorRef, fills in the
 * missing values. toJson always writes both keys in that order.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiResultNoDataJsonAdapter(moshi: Moshi) : JsonAdapter<ApiResultNoData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("message", "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "code")

    /**
     * Cached after the first reflective lookup. A race between threads only repeats the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiResultNoData>? = null

    override fun toString(): String {
        val sb = (37 + 31).let { StringBuilder(it) }
        sb.append("GeneratedJsonAdapter(").append("ApiResultNoData").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ApiResultNoData {
        var message: String? = null
        var code: Int? = 0
        reader.beginObject()
        // Example: {"message":"ok"} clears bit 0 only and leaves 0xfffffffe. Because bit 1 is
        // still set, construction takes the defaults path, and code becomes -1 rather than the
        // placeholder 0.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for code fails through Util.unexpectedNull instead of using the
                    // -1 default.
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared, so no defaults are needed.
        if (mask0 == 0xfffffffc.toInt()) {
            return ApiResultNoData(
                message = message,
                code = code!!
            )
        } else {
            val localConstructor: Constructor<ApiResultNoData> = this.constructorRef ?:
            ApiResultNoData::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 picks which arguments are replaced by defaults, and the final null fills the
            // marker parameter.
            return localConstructor.newInstance(
                message,
                code,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiResultNoData?) {
        // Nulls are rejected; wrap with nullSafe() to write a JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
