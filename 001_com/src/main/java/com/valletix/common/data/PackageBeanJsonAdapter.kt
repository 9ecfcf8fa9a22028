/*
 * Converts PackageBean to and from a JSON object with the keys count, name, icon and action.
 * Delegate adapters are obtained from Moshi once, at construction. A single plain String adapter
 * is shared by name and icon, while action uses the String adapter that Moshi resolves for the
 * JsonString qualifier. fromJson collects each key into a local and builds the bean after the
 * object closes. toJson always writes all four keys in a fixed order.
 */
package com.valletix.common.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PackageBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PackageBean>() {
    /**
     * The position of each name is the number selectName returns in fromJson, so reordering this
     * list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "name", "icon", "action")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null yields a null count rather
     * than failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "count")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
                    setOf(JsonString()), "action")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PackageBean").append(')')
    }

    /**
     * Absent keys leave their field null, and a repeated key keeps the last value read. For
     * example, {"name":"a","name":"b"} gives name "b".
     */
    override fun fromJson(reader: JsonReader): PackageBean {
        var count: Int? = null
        var name: String? = null
        var icon: String? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> icon = nullableStringAdapter.fromJson(reader)
                3 -> action = nullableStringAtJsonStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PackageBean(
                count = count,
                name = name,
                icon = icon,
                action = action
        )
    }

    override fun toJson(writer: JsonWriter, value_: PackageBean?) {
        // A null bean is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        nullableIntAdapter.toJson(writer, value_.count)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("action")
        nullableStringAtJsonStringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
