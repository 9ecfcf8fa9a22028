/*
 * Reads and writes PhotoTool as a JSON object holding a group string and a list of PhotoToolItem,
 * with each value handled by an adapter obtained from Moshi in the constructor.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PhotoToolJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoTool>() {

    private val options: JsonReader.Options = JsonReader.Options.of("group", "list")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "group"
    )

    /**
     * Elements are read and written by whichever adapter this Moshi instance returns for
     * PhotoToolItem.
     */
    private val nullableListOfPhotoToolItemAdapter: JsonAdapter<List<PhotoToolItem>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PhotoToolItem::class.java), emptySet(), "list"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PhotoTool)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PhotoTool {
        var group: String? = null
        var list: List<PhotoToolItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped with their value; a missing key leaves its local null and a
            // repeated key keeps the last value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { group = nullableStringAdapter.fromJson(reader) }
                1 -> { list = nullableListOfPhotoToolItemAdapter.fromJson(reader) }
            }
        }
        reader.endObject()
        // Arguments are passed by position, so this order must follow PhotoTool's parameter order.
        return PhotoTool(group, list)
    }

    /**
     * Throws on a null value rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PhotoTool?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group"); nullableStringAdapter.toJson(writer, value_.group)
        writer.name("list"); nullableListOfPhotoToolItemAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
