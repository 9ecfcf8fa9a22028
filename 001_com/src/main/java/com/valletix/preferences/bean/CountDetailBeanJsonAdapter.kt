/*
 * Converts CountDetailBean to and from a JSON object with the keys count and details, passing each
 * value to an adapter fetched once from the given Moshi instance. fromJson accepts the keys in any
 * order, keeps the last value when a key repeats, skips unknown keys, and throws on a JSON null or
 * a missing key. toJson writes both keys in a fixed order and rejects a null bean.
 */
package com.valletix.preferences.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CountDetailBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CountDetailBean>() {
    /**
     * selectName returns the position of the matched name in this list, so 0 means count and 1
     * means details; reordering the names would swap the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "details")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "count")

    /**
     * The value type is given as the boxed Integer class, because a map's type argument must be an
     * object type, not the primitive int.
     */
    private val mutableMapOfStringIntAdapter: JsonAdapter<Map<String, Int>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                    Int::class.javaObjectType), emptySet(), "details")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CountDetailBean").append(')')
    }

    override fun fromJson(reader: JsonReader): CountDetailBean {
        // These stay null until their key is read, so null after the loop means the key never
        // appeared.
        var count: Int? = null
        var details: Map<String, Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again and overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                            "count", reader)
                }
                1 -> {
                    details = mutableMapOfStringIntAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("details", "details", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor has no default values, so a missing key cannot be filled in and throws
        // instead.
        return CountDetailBean(
                count = count ?: throw Util.missingProperty("count", "count", reader),
                details = details ?: throw Util.missingProperty("details", "details", reader)
        )
    }

    /**
     * A null bean is refused; wrapping this adapter with nullSafe() is how a null gets written.
     */
    override fun toJson(writer: JsonWriter, value_: CountDetailBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("details")
        mutableMapOfStringIntAdapter.toJson(writer, value_.details)
        writer.endObject()
    }
}
