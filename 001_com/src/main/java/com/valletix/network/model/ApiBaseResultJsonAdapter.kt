/*
 * Reads and writes ApiBaseResult<T> as a JSON object with keys message, code and data, using Moshi
 * adapters for String, int and the caller-supplied type of T. fromJson walks the object once,
 * stores each known field and records in a bit mask which fields appeared. If all three appeared
 * it calls the primary constructor. Otherwise it calls Kotlin's defaults constructor through
 * reflection, so missing fields get their declared defaults. toJson writes the three keys in a
 * fixed order, and the only mutable state is the cached reflective constructor.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiBaseResultJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<ApiBaseResult<T>>() {

    init {
        // T is the only type variable, so the array must hold one type. For
        // ApiBaseResult<List<Book>> it holds just List<Book>, and any other count fails here with
        // IllegalArgumentException.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * The order here fixes what selectName returns below: message is 0, code is 1, data is 2, and
     * any unlisted key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "code", "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "code")

    /**
     * The data adapter is looked up from types[0] as Any? and then cast, because the element type
     * is known only at run time.
     */
    @Suppress("UNCHECKED_CAST")
    private val nullableTNullableAnyAdapter: JsonAdapter<T> =
        moshi.adapter<Any?>(types[0], emptySet(), "data") as JsonAdapter<T>

    @Volatile
    private var constructorRef: Constructor<ApiBaseResult<T>>? = null

    override fun toString(): String {
        val sb = (35 + 31 + 1).let { StringBuilder(it) }
        sb.append("GeneratedJsonAdapter(").append("ApiBaseResult").append(')')
        return sb.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ApiBaseResult<T> {
        var message: String? = null
        // Placeholder only: if code is absent its mask bit stays set, and the defaults constructor
        // puts in -1 instead.
        var code: Int? = 0
        var data: T? = null
        reader.beginObject()
        // All bits start set, and each field read clears its own bit (message bit 0, code bit 1,
        // data bit 2). A bit still set means that argument takes its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is kept as null because the bit is still cleared. The
                    // empty-string default applies only when the key is absent.
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for code is rejected through Util.unexpectedNull rather than
                    // falling back to -1.
                    code = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    data = nullableTNullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: an object with code and data but no message ends with mask0 at 0xfffffff9, with
        // bit 0 still set. The else branch then runs and message becomes the empty-string default.
        // Only 0xfffffff8 means all three fields were read.
        if (mask0 == 0xfffffff8.toInt()) {
            return ApiBaseResult(
                message = message,
                code = code!!,
                data = data
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiBaseResult<T>> =
                this.constructorRef ?: (ApiBaseResult::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Any::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ) as Constructor<ApiBaseResult<T>>).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                message,
                code,
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiBaseResult<T>?) {
        if (value_ == null) {
            // A null value is rejected here. Wrapping the adapter with nullSafe() makes Moshi
            // write a JSON null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its value is null, and whether a null actually appears
        // depends on the writer's null settings.
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("data")
        nullableTNullableAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
