/*
 * Converts VideoMaterial to and from a JSON object with the keys "action" and "title", handing
 * each value to a nullable sub-adapter obtained from Moshi at construction. fromJson reads keys in
 * any order and records in a bitmask which ones appeared. It then calls the primary constructor if
 * both appeared, or else the Kotlin defaults constructor, which is found by reflection and cached.
 * toJson writes both keys in a fixed order and rejects a null value.
 */
package com.valletix.playlist.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class VideoMaterialJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoMaterial>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action",
            "title")

    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
            moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<VideoMaterial>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("VideoMaterial").append(')') }

    override fun fromJson(reader: JsonReader): VideoMaterial? {
        var action: JSONObject? = null
        var title: String? = null
        // Each set bit marks a property not yet read, and -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means both properties were read, so no defaults are needed.
        return if (mask0 == 0xfffffffc.toInt()) {
            VideoMaterial(
                action = action,
                title = title
            )
        } else {
            // Example: reading only title leaves mask 0xfffffffd, and the still-set bit 0 tells
            // the synthetic constructor to use action's declared default.
            val localConstructor: Constructor<VideoMaterial> = this.constructorRef ?:
                    VideoMaterial::class.java.getDeclaredConstructor(JSONObject::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                action,
                title,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoMaterial?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
