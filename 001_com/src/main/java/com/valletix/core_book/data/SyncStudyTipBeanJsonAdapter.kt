/*
 * Converts SyncStudyTipBean to and from JSON with Moshi. fromJson reads the object once, matches
 * each key against the options table, decodes its value with one of three delegate adapters and
 * clears that key's bit in a mask. If all eleven keys were seen it calls the constructor directly;
 * otherwise it calls the defaults-aware constructor by reflection, cached in constructorRef.
 * toJson writes the same eleven names in the same order.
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

class SyncStudyTipBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SyncStudyTipBean>() {
    public override fun toString(): String =
        "GeneratedJsonAdapter(SyncStudyTipBean)"

    /**
     * selectName returns the index of a name in this list, so the list order must match the when
     * branches and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "video_url", "title",
        "coins", "subtitle", "vip_icon", "text", "style", "item_id", "action", "show_tga_event")

    /**
     * One String adapter serves all seven string properties; the last argument is only the
     * property name Moshi puts in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "icon")

    /**
     * The boxed Integer type lets this adapter accept JSON null. It serves both coins and style.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "coins")

    /**
     * The JsonJSONObject qualifier makes Moshi pick the adapter registered for that annotation;
     * both JSONObject properties share it.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    /**
     * Filled on the first read that takes the reflection path and reused after that; volatile so a
     * constructor stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<SyncStudyTipBean>? = null

    override fun fromJson(reader: JsonReader): SyncStudyTipBean {
        reader.beginObject()
        var icon: String? = null
        var video_url: String? = null
        var title: String? = null
        var coins: Int? = null
        var subtitle: String? = null
        var vip_icon: String? = null
        var text: String? = null
        var style: Int? = null
        var item_id: String? = null
        var action: JSONObject? = null
        var show_tga_event: JSONObject? = null
        // Starts with every bit set. Bit n is cleared when options entry n is read, even if its
        // value is JSON null, and a repeated key overwrites the earlier value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    video_url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    coins = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    vip_icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    style = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    item_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    show_tga_event = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfffff800 has only the low eleven bits clear, so equality means every key appeared.
        // Example: a body holding only icon and coins clears bits 0 and 3, leaving 0xfffffff6, so
        // it takes the reflection path.
        if (mask0 == 0xfffff800.toInt()) {
            // All parameters were read, call the constructor directly
            return SyncStudyTipBean(icon, video_url, title, coins, subtitle, vip_icon, text, style,
                item_id, action, show_tga_event)
        }
        // Reflection fallback to call Kotlin primary constructor considering default values
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<SyncStudyTipBean> = this.constructorRef ?:
            SyncStudyTipBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                JSONObject::class.java, JSONObject::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Bits still set in mask0 tell the synthetic constructor which parameters take their
        // declared defaults; the trailing null fills the marker slot.
        return localConstructor.newInstance(icon, video_url, title, coins, subtitle, vip_icon, text,
            style, item_id, action, show_tga_event, mask0,
            null)
    }

    /**
     * Unlike a JSON null property, a null bean is rejected here; wrapping the adapter with
     * nullSafe() handles null output.
     */
    override fun toJson(writer: JsonWriter, value_: SyncStudyTipBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null; the writer's serializeNulls setting
        // decides whether such a pair appears in the output.
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value_.video_url)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("coins")
        nullableIntAdapter.toJson(writer, value_.coins)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("vip_icon")
        nullableStringAdapter.toJson(writer, value_.vip_icon)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("style")
        nullableIntAdapter.toJson(writer, value_.style)
        writer.name("item_id")
        nullableStringAdapter.toJson(writer, value_.item_id)
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("show_tga_event")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.show_tga_event)
        writer.endObject()
    }
}
