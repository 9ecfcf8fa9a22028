/*
 * Converts ComputerUser to and from JSON with four optional keys. The action value passes through
 * an adapter chosen by the JsonJSONObject qualifier, the other three through one shared
 * nullable-string adapter. As fields are read, a bitmask records which appeared and picks between
 * the plain constructor and a cached reflective one that fills absent fields with defaults. toJson
 * always writes all four keys in table order.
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

@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class ComputerUserJsonAdapter(moshi: Moshi) : JsonAdapter<ComputerUser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action",
            "icon",
            "title",
            "highlighticon")


    /**
     * Creating this adapter fails when the class is constructed if no factory supplies a
     * JSONObject adapter for the JsonJSONObject qualifier, because Moshi has no built-in one.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "icon")

    @Volatile
    private var constructorRef: Constructor<ComputerUser>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ComputerUser").append(')') }

    override fun fromJson(reader: JsonReader): ComputerUser? {
        var action: JSONObject? = null
        var icon: String? = null
        var title: String? = null
        var highlighticon: String? = null
        // Four fields use bits 0 to 3; bits start set and each is cleared once its key is read,
        // even when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    highlighticon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are all clear. Example: an object carrying only title gives
        // mask0 0xfffffffb, so the reflective constructor runs and action, icon and highlighticon
        // take their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            ComputerUser(action, icon, title, highlighticon)
        } else {
            // The constructor lookup runs once per adapter and is then cached; concurrent first
            // calls may each look it up, which only repeats the work.
            val localConstructor: Constructor<ComputerUser> = this.constructorRef ?:
            ComputerUser::class.java.getDeclaredConstructor(JSONObject::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            localConstructor.newInstance(action, icon, title, highlighticon, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ComputerUser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.action)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("highlighticon")
        nullableStringAdapter.toJson(writer, value.highlighticon)
        writer.endObject()
    }
}
