/*
 * Converts between JSON objects and BottomButton values with Moshi. The constructor gets one Moshi
 * adapter per field type. fromJson reads the object's keys once, matches each against options by
 * index, stores the value and clears that key's bit in a mask. When the object closes, the mask
 * picks the plain constructor if all eleven keys were seen, or else a reflectively found defaults
 * constructor so missing fields keep their declared defaults. toJson writes all eleven keys back
 * in a fixed order.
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
class BottomButtonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BottomButton>() {
    /**
     * selectName returns an index into this list, so the cases 0 to 10 in fromJson and the mask
     * bits 0x1 to 0x400 depend on this order; inserting a name in the middle means renumbering
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "book_id", "icon",
        "command", "url", "icon_hl", "icon_grey", "title", "update_time", "vip_icon", "show_tips")

    /**
     * The JsonJSONObject qualifier makes Moshi look up an adapter registered for JSONObject with
     * that annotation, and building this adapter fails if none exists; the last argument only
     * names the field in error messages.
     */
    private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
        setOf(JsonJSONObject()), "action")

    /**
     * One string adapter serves all nine string fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "book_id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "show_tips")

    @Volatile
    private var constructorRef: Constructor<BottomButton>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BottomButton").append(')')
    }

    override fun fromJson(reader: JsonReader): BottomButton {
        var action: JSONObject? = null
        var book_id: String? = null
        var icon: String? = null
        var command: String? = null
        var url: String? = null
        var icon_hl: String? = null
        var icon_grey: String? = null
        var title: String? = null
        var update_time: String? = null
        var vip_icon: String? = null
        var show_tips: Boolean? = false
        // Every bit starts set, and bit n is cleared when the key at options index n is read; a
        // bit still set later tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = jsonObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    book_id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    command = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    icon_hl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    icon_grey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    update_time = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    vip_icon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // A JSON null for show_tips is rejected with a JsonDataException naming the
                    // key and reader path, so show_tips never becomes null here.
                    show_tips = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("show_tips", "show_tips", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys not in options are dropped together with their whole value, nested
                    // objects and arrays included, so extra keys do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2048 is -1 with the low eleven bits cleared, so it means every key appeared (a repeated
        // key just overwrites the earlier value). Example: JSON holding only title gives -1 and
        // not 0x80 = -129, so the else branch runs. show_tips!! cannot throw, since show_tips
        // starts false and case 10 never stores null.
        if (mask0 == -2048) {
            return BottomButton(action, book_id, icon, command, url, icon_hl, icon_grey, title,
                    update_time, vip_icon, show_tips!!)
        } else {
            @Suppress("LocalVariableName")
            val localConstructorRef = constructorRef
            // The Kotlin defaults constructor takes the eleven fields, then the mask and a marker;
            // for each set bit it ignores the passed value and uses the declared default, so the
            // nulls and false held for absent keys do not reach the object.
            return (localConstructorRef ?: BottomButton::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it })
                .newInstance(action, book_id, icon, command, url, icon_hl, icon_grey, title,
                update_time, vip_icon, show_tips, mask0, null)
        }
    }

    /**
     * Writes every field, null or not, in options order; a null BottomButton is refused rather
     * than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: BottomButton?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        jsonObjectAdapter.toJson(writer, value_.action)
        writer.name("book_id")
        stringAdapter.toJson(writer, value_.book_id)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("command")
        stringAdapter.toJson(writer, value_.command)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("icon_hl")
        stringAdapter.toJson(writer, value_.icon_hl)
        writer.name("icon_grey")
        stringAdapter.toJson(writer, value_.icon_grey)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("update_time")
        stringAdapter.toJson(writer, value_.update_time)
        writer.name("vip_icon")
        stringAdapter.toJson(writer, value_.vip_icon)
        writer.name("show_tips")
        booleanAdapter.toJson(writer, value_.show_tips)
        writer.endObject()
    }
}
