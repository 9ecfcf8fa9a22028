/*
 * Converts RetApiResponse<T> to and from JSON for Moshi. fromJson matches keys against a fixed
 * options table, reads strings with one shared adapter and data with the adapter for T, and
 * records present fields in a bitmask. With all seven present it calls the constructor directly;
 * otherwise the cached synthetic defaults constructor fills absent fields with their declared
 * defaults.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class RetApiResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<RetApiResponse<T>>() {
    /**
     * Moshi supplies the type arguments of the requested RetApiResponse<X>; exactly one is
     * required because the data adapter uses types[0].
     */
    init {
        require(types.count() == 1) {
            "TypeVariable mismatch: Expecting ${1} type for generic type variables [T], but received ${types.count()}"
        }
    }

    /**
     * The index order here is what selectName returns, and it must match the when branches in
     * fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "retcode", "msg", "message",
        "data", "description", "desc", "tips"
    )

    /**
     * One adapter instance is shared by all six String fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "retcode")

    private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<RetApiResponse<T>>? = null

    override fun fromJson(reader: JsonReader): RetApiResponse<T> {
        var retcode: String? = null
        var msg: String? = null
        var message: String? = null
        var data: T? = null
        var description: String? = null
        var desc: String? = null
        var tips: String? = null

        // Starts at -1; each field read clears its own bit, retcode bit 0 through tips bit 6, even
        // when its JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra server fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    retcode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    msg = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    message = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    data = this.nullableTNullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    desc = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    tips = this.nullableStringAdapter.fromJson(reader)  // 处理 tips 字段
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()

        // All seven bits cleared leaves 0xFFFFFF80; for example a body with only retcode and data
        // leaves 0xFFFFFFF6 and takes the reflective branch.
        return if (mask0 == 
                    (0) + 
                    (0) + 
                    (0) + 
                    (0) + 
                    (0) + 
                    (0) + 
                    (0) + 
                    (0xFFFFFF80.toInt())
        ) {
            RetApiResponse(
                retcode = retcode,
                msg = msg,
                message = message,
                data = data,
                description = description,
                desc = desc,
                tips = tips
            )
        } else {
            // Mirrors the Kotlin defaults constructor: the seven fields with data erased to
            // Object, then the mask and a marker passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<RetApiResponse<T>> = this.constructorRef ?: (RetApiResponse::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Object::class.java, 
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<RetApiResponse<T>>).also { this.constructorRef = it }

            // Bits still set in mask0 tell the constructor which parameters to replace with their
            // defaults.
            localConstructor.newInstance(
                retcode, msg, message, data, description, desc, tips, mask0, null
            )
        }
    }

    /**
     * Null values are rejected; callers wanting null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: RetApiResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retcode")
        this.nullableStringAdapter.toJson(writer, value.retcode)
        writer.name("msg")
        this.nullableStringAdapter.toJson(writer, value.msg)
        writer.name("message")
        this.nullableStringAdapter.toJson(writer, value.message)
        writer.name("data")
        this.nullableTNullableAnyAdapter.toJson(writer, value.data)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value.description)
        writer.name("desc")
        this.nullableStringAdapter.toJson(writer, value.desc)
        writer.name("tips")
        this.nullableStringAdapter.toJson(writer, value.tips)  // 序列化 tips 字段
        writer.endObject()
    }

    /**
     * 36 is the exact length of the built string.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RetApiResponse").append(')')
    }
}
