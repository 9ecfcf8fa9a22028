/*
 * Turns JSON objects into AiToolsItem instances and back with Moshi. fromJson matches each key to
 * an index in options and decodes it through a shared nullable adapter. It clears one bit in a
 * mask for every known field it sees and skips unknown keys. If all seven fields were present it
 * calls the normal constructor. Otherwise it calls the defaults constructor through reflection,
 * passing the mask so that absent fields keep their declared defaults. toJson writes the fields by
 * name in declaration order.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class AiToolsItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AiToolsItem>() {
    /**
     * Each name's position is the index selectName returns, so this order must stay in step with
     * the when branches 0 to 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title",
            "image", "backgroundColor", "action", "tip_icon", "type")

    /**
     * One adapter serves all six String fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * The Moshi instance must be able to supply a JSONObject adapter, or this lookup throws when
     * the adapter is built.
     */
    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java, emptySet(), "action")

    /**
     * Caches the reflected defaults constructor after its first lookup. Concurrent first calls may
     * each look it up, but they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AiToolsItem>? = null

    /**
     * The capacity matches the result length: 21 for "GeneratedJsonAdapter(", 11 for "AiToolsItem"
     * and 1 for ")", giving 33.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AiToolsItem").append(')')
    }

    override fun fromJson(reader: JsonReader): AiToolsItem? {
        var name: String? = null
        var title: String? = null
        var image: String? = null
        var backgroundColor: String? = null
        var action: JSONObject? = null
        var tip_icon: String? = null
        var type: String? = null
        // All bits start set, and bit n is cleared when field n is read, from bit 0 for name up to
        // bit 6 for type.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not listed in options come back as -1.
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and its value are both skipped so the reader stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so an explicit null is
                    // treated as a supplied value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    backgroundColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    action = nullableJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    tip_icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 means all seven low bits are cleared, so every field was present. If only
        // name and type appear, the mask is 0xffffffbe and the reflective path runs instead.
        if (mask0 == 0xffffff80.toInt()) {
            return AiToolsItem(
                name = name,
                title = title,
                image = image,
                backgroundColor = backgroundColor,
                action = action,
                tip_icon = tip_icon,
                type = type
            )
        } else {
            // The parameters are the seven field types, then the int mask, then the marker type.
            // Set bits tell the constructor to use the default value for that field.
            val localConstructor = constructorRef
            ?: AiToolsItem::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        JSONObject::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                name,
                title,
                image,
                backgroundColor,
                action,
                tip_icon,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AiToolsItem?) {
        // Only non-null values can be written here, so callers with nullable values need the
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field name is written in declaration order. Whether null values are emitted
        // depends on the writer's null settings.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("backgroundColor")
        nullableStringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("action")
        nullableJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("tip_icon")
        nullableStringAdapter.toJson(writer, value_.tip_icon)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
