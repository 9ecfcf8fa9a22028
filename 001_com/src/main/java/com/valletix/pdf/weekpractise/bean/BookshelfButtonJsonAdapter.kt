/*
 * Converts BookshelfButton to and from JSON with Moshi. fromJson walks the object once, matches
 * keys against a fixed option list and records which of the six fields appeared in a bit mask. It
 * then builds the object either directly or through the Kotlin default-argument constructor, so
 * absent fields take their declared defaults. toJson writes the six fields back in the same order
 * through the same delegate adapters. Both delegates are resolved from the Moshi instance at
 * construction, so the JsonJSONObject-qualified JSONObject adapter must be available there.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

internal class BookshelfButtonJsonAdapter (moshi: Moshi) : JsonAdapter<BookshelfButton>() {

    /**
     * Option indexes 0 to 5 follow this order and are the values the when branches in fromJson
     * switch on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action",  "text",
        "disable_text",
        "icon",
        "icon_grey",
        "highlighticon")

    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
        setOf(JsonJSONObject()), "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "text")

    @Volatile private var constructorRef: Constructor<BookshelfButton>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BookshelfButton").append(')')
    }

    override fun fromJson(reader: JsonReader): BookshelfButton? {
        var action: JSONObject? = null
        var text: String? = null
        var disable_text: String? = null
        var icon: String? = null
        var icon_grey: String? = null
        var highlighticon: String? = null
        // Starts with all bits set, and each field read clears its own bit (action 0x1 up to
        // highlighticon 0x20), so a bit still set marks a field missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    disable_text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    icon_grey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    highlighticon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // all six fields were present, so no defaults are needed
        return if (mask0 == -64) {
            @Suppress("UNCHECKED_CAST")
            BookshelfButton(
                action = action,
                text = text,
                disable_text = disable_text,
                icon = icon,
                icon_grey = icon_grey,
                highlighticon = highlighticon
            )
        } else {
            // Example: JSON holding only text leaves mask0 = -3, so the synthetic constructor gets
            // that mask and uses defaults for the five missing fields. The trailing null fills the
            // DefaultConstructorMarker slot.
            val localConstructor: Constructor<BookshelfButton> = this.constructorRef ?:
            BookshelfButton::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                action,
                text,
                disable_text,
                icon,
                icon_grey,
                highlighticon,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BookshelfButton?) {
        // Only a null top-level value throws; the fields inside go through nullable delegates and
        // may be null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("disable_text")
        nullableStringAdapter.toJson(writer, value_.disable_text)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("icon_grey")
        nullableStringAdapter.toJson(writer, value_.icon_grey)
        writer.name("highlighticon")
        nullableStringAdapter.toJson(writer, value_.highlighticon)
        writer.endObject()
    }
}
