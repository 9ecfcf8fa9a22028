/*
 * Converts BookAuth to and from JSON with Moshi. fromJson reads the six known keys through
 * per-type adapters and skips any others. A bit mask records which defaulted fields appeared. When
 * all three did, the primary constructor is called directly; otherwise Kotlin's defaults
 * constructor is called through cached reflection, so absent fields get their declared defaults.
 * toJson writes every field in a fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookAuthJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookAuth>() {
    /**
     * selectName returns a key's position in this list, 0 to 5, or -1 for an unknown key, so the
     * when branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error_code", "errmsg",
        "auth_user", "auth_dev", "useNewAuthInterface", "isBuy")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "error_code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "errmsg")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isBuy")

    /**
     * Looked up the first time fromJson needs defaults and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<BookAuth>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("BookAuth").append(')')
    }

    override fun fromJson(reader: JsonReader): BookAuth {
        // A set bit marks a parameter left to its default. Reading error_code, useNewAuthInterface
        // or isBuy clears bit 0, 4 or 5, matching their constructor positions.
        var mask0 = -1
        var error_code: Int? = 0
        var errmsg: String? = null
        var auth_user: String? = null
        var auth_dev: String? = null
        var useNewAuthInterface: Int? = 0
        var isBuy: Boolean? = false

        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // An explicit JSON null for a non-null field raises an error instead of
                        // falling back to the default.
                        error_code = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("error_code", "error_code", this)
                        mask0 = mask0 and 0x1.inv()
                    }
                    1 -> errmsg = nullableStringAdapter.fromJson(this)
                    2 -> auth_user = nullableStringAdapter.fromJson(this)
                    3 -> auth_dev = nullableStringAdapter.fromJson(this)
                    4 -> {
                        useNewAuthInterface = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("useNewAuthInterface", "useNewAuthInterface", this)
                        mask0 = mask0 and 0x10.inv()
                    }
                    5 -> {
                        isBuy = booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("isBuy", "isBuy", this)
                        mask0 = mask0 and 0x20.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
        }
        // All defaulted fields present: call the primary constructor directly
        return if (mask0 == 0x31.inv()) {
            // Example: with all three fields read, mask0 equals 0x31.inv(), so this branch runs.
            // If only error_code is read, mask0 is 0x1.inv(), so the reflective branch runs, and
            // useNewAuthInterface and isBuy become 0 and false. Absent strings stay null in both
            // branches.
            BookAuth(
                error_code = error_code!!,
                errmsg = errmsg,
                auth_user = auth_user,
                auth_dev = auth_dev,
                useNewAuthInterface = useNewAuthInterface!!,
                isBuy = isBuy!!
            )
        } else {
            val localConstructor: Constructor<BookAuth> =
                this.constructorRef ?: BookAuth::class.java.getDeclaredConstructor(Int::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.java,
                    Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask follows the six values, and the trailing null fills the constructor-marker
            // slot.
            localConstructor.newInstance(error_code, errmsg, auth_user, auth_dev, useNewAuthInterface, isBuy, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BookAuth?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All six names are written in the options order, with strings going through the nullable
        // adapter.
        writer.run {
            beginObject()
            name("error_code")
            intAdapter.toJson(writer, value.error_code)
            name("errmsg")
            nullableStringAdapter.toJson(writer, value.errmsg)
            name("auth_user")
            nullableStringAdapter.toJson(writer, value.auth_user)
            name("auth_dev")
            nullableStringAdapter.toJson(writer, value.auth_dev)
            name("useNewAuthInterface")
            intAdapter.toJson(writer, value.useNewAuthInterface)
            name("isBuy")
            booleanAdapter.toJson(writer, value.isBuy)
            endObject()
        }
    }
}
