/*
 * Converts UpdateItem to and from JSON objects keyed icon, subtitle and title, where every value
 * is an optional string. Moshi pairs this adapter with UpdateItem through its generateAdapter
 * flag. One nested string adapter reads and writes each value, including JSON null.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateItemJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateItem>() {
    /**
     * The order of these names sets the indexes matched in fromJson: 0 is icon, 1 is subtitle and
     * 2 is title.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "subtitle", "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "icon")

    override fun toString(): String {
        val sb = StringBuilder(32)
        sb.append("GeneratedJsonAdapter(").append("UpdateItem").append(')')
        return sb.toString()
    }

    /**
     * A key missing from the object leaves its field null, and a repeated key keeps its last
     * value, so {"title":"A","title":"B"} gives title B.
     */
    override fun fromJson(reader: JsonReader): UpdateItem {
        var icon: String? = null
        var subtitle: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> icon = nullableStringAdapter.fromJson(reader)
                1 -> subtitle = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        return UpdateItem(
            icon = icon,
            subtitle = subtitle,
            title = title
        )
    }

    /**
     * Always writes the three names in a fixed order and hands null field values to the string
     * adapter instead of leaving them out here.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
