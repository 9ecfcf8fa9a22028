/*
 * Converts between JSON objects and ClassZone values with Moshi. fromJson reads keys in any order,
 * matching them by index against options, and records which keys appeared in a bit mask. If all
 * six appeared, the plain constructor builds the result; otherwise a cached, reflectively found
 * defaults constructor lets absent fields take their defaults. toJson always writes all six keys
 * in the same order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

@Suppress(
    "DEPRECATION",
    "unused",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "UNCHECKED_CAST",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "UNCHECKED_CAST",
)
class ClassZoneJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClassZone>() {
    /**
     * Case numbers in fromJson and mask bits 0x1 to 0x20 follow this order, so the list and both
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "coin_number",
        "icon", "pop_text", "action")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * javaObjectType asks for the boxed Integer adapter, so coin_number can hold null and matches
     * the Integer parameter in the reflective constructor below.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "coin_number")

    private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
        setOf(JsonJSONObject()), "action")

    @Volatile
    private var constructorRef: Constructor<ClassZone>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ClassZone").append(')')
    }

    override fun fromJson(reader: JsonReader): ClassZone {
        var name: String? = null
        var title: String? = null
        var coin_number: Int? = null
        var icon: String? = null
        var pop_text: String? = null
        var action: JSONObject? = null
        // All bits start set; reading the key at index n clears bit n, and bits left set mark
        // parameters that take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    coin_number = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    pop_text = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    action = jsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their full value so parsing carries on.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning every key was present. Example: JSON
        // with only name and icon gives -1 and not 0x1 and not 0x8 = -10, which takes the
        // reflective path.
        if (mask0 == -64) {
            return ClassZone(name, title, coin_number, icon, pop_text, action)
        } else {
            @Suppress("LocalVariableName")
            val localConstructorRef = constructorRef
            // The parameter list must match the defaults constructor exactly: the six field types,
            // the int mask, then the marker; a field change in ClassZone needs the same change
            // here.
            return (localConstructorRef ?: ClassZone::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                JSONObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it })
                .newInstance(name, title, coin_number, icon, pop_text, action, mask0, null)
        }
    }

    /**
     * Writes each field, null or not, in options order; a null ClassZone is refused.
     */
    override fun toJson(writer: JsonWriter, value_: ClassZone?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("coin_number")
        intAdapter.toJson(writer, value_.coin_number)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("pop_text")
        stringAdapter.toJson(writer, value_.pop_text)
        writer.name("action")
        jsonObjectAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
