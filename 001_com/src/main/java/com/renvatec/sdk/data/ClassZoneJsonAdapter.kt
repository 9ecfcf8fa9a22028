/*
 * Converts between JSON objects and ClassZone with Moshi, using the six keys name, title,
 * coin_number, icon, pop_text and action. fromJson walks the object once. It stores each known
 * key's value and clears that key's bit in a mask. It then builds ClassZone directly when all six
 * keys appeared, or otherwise through a cached reflective defaults constructor. toJson writes the
 * same six keys in a fixed order. The per-type adapters and the constructor cache are created once
 * per adapter instance and shared by every call.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class ClassZoneJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClassZone>() {
    /**
     * selectName returns the index of a key in this list, so the order here must match the 0 to 5
     * branches in fromJson; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title",
        "coin_number", "icon", "pop_text", "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "coin_number")

    /**
     * Looked up with the JsonJSONObject qualifier, so Moshi supplies the adapter registered for
     * that annotation rather than one for a plain JSONObject.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    @Volatile
    private var constructorRef: Constructor<ClassZone>? = null

    /**
     * Capacity 31 is the exact length of GeneratedJsonAdapter(ClassZone).
     */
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
        // Starts with every bit set, and bit n is cleared once key n is read. A key whose value is
        // JSON null still clears its bit, so null is passed on instead of the default. A repeated
        // key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    coin_number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    pop_text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their whole value, however deeply
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, meaning all six keys appeared. Example:
        // with only name and title present, mask0 is 0xfffffffc, so the reflective branch runs.
        return if (mask0 == 0xffffffc0.toInt()) {
            ClassZone(
                name,
                title,
                coin_number,
                icon,
                pop_text,
                action
            )
        } else {
            // Kotlin's defaults constructor takes the six values plus the mask and a marker. Each
            // parameter whose bit is still set gets its declared default in place of the null
            // passed here.
            val localConstructor: Constructor<ClassZone> = this.constructorRef ?:
            ClassZone::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                name,
                title,
                coin_number,
                icon,
                pop_text,
                action,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ClassZone?) {
        // Null values must be handled by a nullSafe wrapper, so a null reaching this adapter fails
        // at once.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are always written; whether null values appear in the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("coin_number")
        nullableIntAdapter.toJson(writer, value_.coin_number)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("pop_text")
        nullableStringAdapter.toJson(writer, value_.pop_text)
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.endObject()
    }
}
