/*
 * Turns a JSON object into a RecommendButton and back. fromJson reads whichever of seven known
 * names appear and records in a bit mask which ones were seen. If all seven were seen it calls the
 * primary constructor. Otherwise it calls the Kotlin default-argument constructor, which it looks
 * up by reflection once and caches, so missing fields get their declared defaults. toJson always
 * writes all seven names in a fixed order.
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

internal class RecommendButtonJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendButton>() {

    /**
     * The order of these names gives the indexes that selectName returns and the bit each field
     * clears, so 0 is action (bit 1) and 6 is show_tips (bit 64).
     */
    private val options = JsonReader.Options.of(
            "action",
            "oriAction",
            "menu_popup",
            "title",
            "icon",
            "icon_bg",
            "show_tips")

    /**
     * Looked up with the JsonJSONObject qualifier, so whatever adapter Moshi holds for that
     * qualifier handles action in both directions.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "oriAction")

    /**
     * Uses the boxed Integer type so that a JSON null can be read into menu_popup.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "menu_popup")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "show_tips")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("RecommendButton").append(')')
    }

    override fun fromJson(reader: JsonReader): RecommendButton = reader.run {
        var action: JSONObject? = null
        var oriAction: String? = null
        // Starts as null, not 0; when menu_popup is absent its mask bit stays set and the
        // constructor supplies the default 0 instead.
        var menuPopup: Int? = null
        var title: String? = null
        var icon: String? = null
        var iconBg: String? = null
        var showTips: Boolean? = false
        // Each field read clears its bit; bits still set tell the default constructor which defaults to use.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
                0 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    oriAction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    menuPopup = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    iconBg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    showTips = booleanAdapter.fromJson(reader)
                    // Only show_tips rejects an explicit JSON null, because the property is a
                    // non-null Boolean; the other fields accept null.
                    if (showTips == null) {
                        throw Util.unexpectedNull("show_tips", "show_tips", reader)
                    }
                    mask0 = mask0 and (64.inv())
                }
            }
        }
        endObject()
        // Clearing bits 1 through 64 from -1 leaves -128, so this branch runs only when every name
        // was present. The !! cannot fail here because a null show_tips has already thrown.
        return@run if (mask0 == -128) {
            RecommendButton(action, oriAction, menuPopup, title, icon, iconBg,
                    showTips!!)
        } else {
            // Example: JSON holding only title gives mask0 = -1 and not 8 = -9, so the constructor
            // fills the six other fields with their defaults, such as menu_popup 0 and show_tips
            // false. The final null fills the marker parameter.
            @Suppress("UNCHECKED_CAST")
            (this@RecommendButtonJsonAdapter.constructorRef ?: (RecommendButton::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@RecommendButtonJsonAdapter.constructorRef = it }))
                    .newInstance(action, oriAction, menuPopup, title, icon, iconBg, showTips,
                            mask0, null)
        }
    }

    @Volatile
    private var constructorRef: Constructor<RecommendButton>? = null

    override fun toJson(writer: JsonWriter, value_: RecommendButton?) {
        // A null object is refused rather than written; nullable callers must use the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("oriAction")
        nullableStringAdapter.toJson(writer, value_.oriAction)
        writer.name("menu_popup")
        nullableIntAdapter.toJson(writer, value_.menu_popup)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("icon_bg")
        nullableStringAdapter.toJson(writer, value_.icon_bg)
        writer.name("show_tips")
        booleanAdapter.toJson(writer, value_.show_tips)
        writer.endObject()
    }
}
