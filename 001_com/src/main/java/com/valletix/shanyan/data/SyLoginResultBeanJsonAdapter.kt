/*
 * Converts SyLoginResultBean to and from JSON with Moshi, matching only the "token" key and
 * delegating its value to Moshi's nullable String adapter, so a JSON null or missing token both
 * give a null token.
 */
package com.valletix.shanyan.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class SyLoginResultBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SyLoginResultBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("SyLoginResultBean").append(')')
        }

    override fun fromJson(reader: JsonReader): SyLoginResultBean {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "token" and -1 for any other key; unknown keys are skipped
            // with their values so extra fields never fail parsing.
            when (reader.selectName(options)) {
                0 -> token = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SyLoginResultBean(
            token = token
        )
    }

    /**
     * Only a non-null bean can be written; the token key is always emitted, as JSON null when the
     * token is absent.
     */
    override fun toJson(writer: JsonWriter, value_: SyLoginResultBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
