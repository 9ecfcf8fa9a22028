/*
 * Reads and writes AIBookContent as a JSON object with four nullable fields, using one field
 * adapter for each type, each built from the Moshi instance when the adapter is built. fromJson
 * walks the object's names, passes each known value to its adapter, skips unknown ones, and then
 * builds the data class from what it found. toJson writes the four names in a fixed order and
 * passes each value, null or not, to its adapter.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AIBookContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AIBookContent>() {
    /**
     * selectName returns the index in this list, so the when branches 0 to 3 in fromJson must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ai_product_id", "page_data",
            "control_data", "finish_control_id_list")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "ai_product_id")

    /**
     * Built from the parameterized type Map<String, Map<String, AIContent>>, so Moshi reads inner
     * values through whatever adapter it has for AIContent.
     */
    private val nullableMutableMapOfStringMutableMapOfStringAIContentAdapter:
            JsonAdapter<Map<String, Map<String, AIContent>>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, Types.newParameterizedType(Map::class.java, String::class.java,
            AIContent::class.java)), emptySet(), "page_data")

    private val nullableMutableMapOfStringAIContentAdapter:
            JsonAdapter<Map<String, AIContent>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, AIContent::class.java), emptySet(), "control_data")

    private val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "finish_control_id_list")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AIBookContent").append(')')
    }

    /**
     * A field missing from the JSON keeps its null start value, and a repeated name overwrites the
     * earlier value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): AIBookContent {
        var ai_product_id: String? = null
        var page_data: Map<String, Map<String, AIContent>>? = null
        var control_data: Map<String, AIContent>? = null
        var finish_control_id_list: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ai_product_id = nullableStringAdapter.fromJson(reader)
                1 -> page_data =
                        nullableMutableMapOfStringMutableMapOfStringAIContentAdapter.fromJson(reader)
                2 -> control_data = nullableMutableMapOfStringAIContentAdapter.fromJson(reader)
                3 -> finish_control_id_list = nullableMutableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName leaves the value unread, so skipValue must consume it before
                    // hasNext looks for the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AIBookContent(
                ai_product_id = ai_product_id,
                page_data = page_data,
                control_data = control_data,
                finish_control_id_list = finish_control_id_list
        )
    }

    override fun toJson(writer: JsonWriter, value_: AIBookContent?) {
        // A null object cannot be written here because there is no object to open; only a nullSafe
        // wrapper turns it into JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ai_product_id")
        nullableStringAdapter.toJson(writer, value_.ai_product_id)
        writer.name("page_data")
        nullableMutableMapOfStringMutableMapOfStringAIContentAdapter.toJson(writer,
                value_.page_data)
        writer.name("control_data")
        nullableMutableMapOfStringAIContentAdapter.toJson(writer, value_.control_data)
        writer.name("finish_control_id_list")
        nullableMutableListOfStringAdapter.toJson(writer, value_.finish_control_id_list)
        writer.endObject()
    }
}
