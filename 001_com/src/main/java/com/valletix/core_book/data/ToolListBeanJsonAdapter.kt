/*
 * Turns JSON objects into ToolListBean values and back with Moshi. fromJson matches each key
 * against the fixed name list and decodes it with the adapter for its type. It also clears one bit
 * for each key it finds. When all eleven keys appeared it calls the primary constructor; otherwise
 * it uses the reflective defaults constructor, so absent properties take their declared defaults.
 * toJson writes the same eleven keys in the same order. The key order in options, the bit each
 * branch clears and the argument order in both constructor calls must stay in step.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class ToolListBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ToolListBean>() {
    /**
     * A key's index in this list is the value selectName returns and also the mask bit cleared for
     * that key; for example "name" is index 8, bit 0x100.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pop_text",
        "action",
        "icon",
        "local_icon",
        "corner_tag",
        "coin_number",
        "icon_disable",
        "sub_title",
        "name",
        "title",
        "corner")

    /**
     * Shared by all nine string properties; the name given here only labels errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "pop_text")

    /**
     * Looked up with the JsonJSONObject qualifier, so Moshi returns whichever adapter is
     * registered for JSONObject with that annotation.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java,
            setOf(JsonJSONObject()), "action")

    /**
     * Non-null Int adapter shared by local_icon and corner; a JSON null for either fails through
     * Util.unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "local_icon")

    /**
     * Defaults constructor, found by reflection the first time it is needed and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ToolListBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ToolListBean)"

    override fun fromJson(reader: JsonReader): ToolListBean? {
        var popText: String? = null
        var action: JSONObject? = null
        var icon: String? = null
        // The placeholder 0 is passed only when the key is absent, and then the mask tells the
        // constructor to use the default instead.
        var local_icon: Int? = 0
        var corner_tag: String? = null
        var coin_number: String? = null
        var icon_disable: String? = null
        var sub_title: String? = null
        var name: String? = null
        var title: String? = null
        var corner: Int? = 0
        // All bits start set, and bit i is cleared when key i is read; a bit still set later means
        // that property takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed whole, name and value, so the reader stays aligned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    popText = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    local_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "local_icon", "local_icon", reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    corner_tag = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    coin_number = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    icon_disable = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    sub_title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    corner = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("corner",
                        "corner", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 has exactly the low eleven bits cleared, so this holds only when every key
        // was present. If only "name" and "title" came, bits 8 and 9 are cleared, mask is
        // 0xfffffcff and the defaults path runs.
        if (mask == 0xfffff800.toInt()) {
            // local_icon and corner are non-null here because they start at 0 and their branches
            // reject null.
            return ToolListBean(popText,
                action,
                icon,
                local_icon!!,
                corner_tag,
                coin_number,
                icon_disable,
                sub_title,
                name,
                title,
                corner!!)
        } else {
            // Some fields were absent: use the synthetic defaults constructor
            val localConstructor: Constructor<ToolListBean> = constructorRef ?: ToolListBean::class.java.getDeclaredConstructor(String::class.java,
                JSONObject::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                // Caches the lookup. The parameters are the eleven properties, the Int mask and
                // the marker type Kotlin appends to defaults constructors.
                this@ToolListBeanJsonAdapter.constructorRef = this
            }
            // The last two arguments are the mask, whose set bits select defaults, and null for
            // the marker parameter.
            return localConstructor.newInstance(popText,
                action,
                icon,
                local_icon,
                corner_tag,
                coin_number,
                icon_disable,
                sub_title,
                name,
                title,
                corner,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ToolListBean?) {
        if (value_ == null) {
            // Null values are rejected; callers that want null output must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, null ones included; whether a null pair shows in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("pop_text")
        nullableStringAdapter.toJson(writer, value_.pop_text)
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("local_icon")
        intAdapter.toJson(writer, value_.local_icon)
        writer.name("corner_tag")
        nullableStringAdapter.toJson(writer, value_.corner_tag)
        writer.name("coin_number")
        nullableStringAdapter.toJson(writer, value_.coin_number)
        writer.name("icon_disable")
        nullableStringAdapter.toJson(writer, value_.icon_disable)
        writer.name("sub_title")
        nullableStringAdapter.toJson(writer, value_.sub_title)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("corner")
        intAdapter.toJson(writer, value_.corner)
        writer.endObject()
    }
}
