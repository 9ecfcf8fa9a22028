/*
 * Converts AIContent to and from a JSON object with seven nullable fields. Both action fields
 * share one JSONObject adapter qualified by JsonJSONObject, and the four text fields share one
 * String adapter. fromJson fills whatever names it finds and skips unknown ones, so absent fields
 * stay null. toJson writes all seven names in the order of the options list.
 */
package com.valletix.booknb.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import org.json.JSONObject

class AIContentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AIContent>() {
    /**
     * The indexes 0 to 6 returned by selectName follow this order, which the when in fromJson
     * depends on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action",
            "wrong_book_action", "title", "type", "icon", "in_wrong_book", "tips")

    /**
     * The JsonJSONObject qualifier makes Moshi choose the adapter registered for that annotation
     * rather than an unqualified JSONObject adapter.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java,
            setOf(JsonJSONObject()), "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null reads as null instead of being
     * rejected as it would be for a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "in_wrong_book")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AIContent").append(')')
    }

    /**
     * Each local starts as null and stays null if its key is missing; a duplicate key overwrites
     * the earlier value.
     */
    override fun fromJson(reader: JsonReader): AIContent {
        var action: JSONObject? = null
        var wrong_book_action: JSONObject? = null
        var title: String? = null
        var type: String? = null
        var icon: String? = null
        var in_wrong_book: Boolean? = null
        var tips: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                1 -> wrong_book_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> icon = nullableStringAdapter.fromJson(reader)
                5 -> in_wrong_book = nullableBooleanAdapter.fromJson(reader)
                6 -> tips = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed after skipName, or the reader would be out of
                    // step for the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AIContent(
                action = action,
                wrong_book_action = wrong_book_action,
                title = title,
                type = type,
                icon = icon,
                in_wrong_book = in_wrong_book,
                tips = tips
        )
    }

    /**
     * A null value_ throws, because this adapter always opens an object; wrap it with nullSafe to
     * write JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AIContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("wrong_book_action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.wrong_book_action)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("in_wrong_book")
        nullableBooleanAdapter.toJson(writer, value_.in_wrong_book)
        writer.name("tips")
        nullableStringAdapter.toJson(writer, value_.tips)
        writer.endObject()
    }
}
