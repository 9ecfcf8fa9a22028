/*
 * Maps PackageDialogItem to and from a JSON object with the keys name and action. name goes
 * through Moshi's plain nullable String adapter. action, in both directions, goes through the
 * String adapter Moshi resolves for the JsonString qualifier. fromJson fills locals and builds the
 * item once the object closes.
 */
package com.valletix.common.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PackageDialogItemJsonAdapter(moshi: Moshi) : JsonAdapter<PackageDialogItem>() {
    /**
     * Position 0 is name and position 1 is action, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java,
                    setOf(JsonString()), "action")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PackageDialogItem").append(')')
    }

    /**
     * For {"name":"a","extra":1}, selectName yields 0 and then -1, giving name "a" and a null
     * action.
     */
    override fun fromJson(reader: JsonReader): PackageDialogItem {
        var name: String? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> action = nullableStringAtJsonStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PackageDialogItem(
                name = name,
                action = action
        )
    }

    override fun toJson(writer: JsonWriter, value_: PackageDialogItem?) {
        // A null item is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("action")
        nullableStringAtJsonStringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
