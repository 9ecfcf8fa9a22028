/*
 * Converts VideoTrackInfo to and from JSON with Moshi. fromJson reads named fields in any order
 * through one delegate adapter per field type and records in a bitmask which defaulted fields
 * actually appeared. It then calls either the primary constructor or, reflectively, the synthetic
 * defaults constructor so that absent fields get their declared defaults. toJson writes all eleven
 * fields in a fixed order. The defaults constructor is looked up once and cached in constructorRef
 * for later reads.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.json.JSONObject

class VideoTrackInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoTrackInfo>() {
    /**
     * selectName returns the position of a name in this list, and both the when branches and the
     * mask bits in fromJson are keyed by that position, so reordering names means renumbering
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scene", "business", "eid",
        "task_id", "milesson_item_id", "book_id", "page_id", "trans_param", "video_duration",
        "video_length", "control_info")

    /**
     * One delegate serves every field of the same type; the last argument is the property name
     * Moshi reports if the adapter lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "scene")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "task_id")

    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
        emptySet(), "trans_param")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "video_duration")

    @Volatile
    private var constructorRef: Constructor<VideoTrackInfo>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("VideoTrackInfo").append(')')
    }

    /**
     * A required string that appears as JSON null throws unexpectedNull at once, while one absent
     * from the object throws missingProperty only after the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): VideoTrackInfo {
        var scene: String? = null
        var business: String? = null
        var eid: String? = null
        var task_id: String? = null
        var milesson_item_id: String? = null
        var book_id: String? = null
        var page_id: String? = null
        var trans_param: JSONObject? = null
        // These zeros are placeholders; if the keys are absent, the mask bit stays set and the
        // constructor's own default is used instead.
        var video_duration: Long? = 0L
        var video_length: Long? = 0L
        var control_info: JSONObject? = null
        // All bits start set, and reading field n clears bit n; a bit still set later tells the
        // defaults constructor to use that parameter's default. Bits 0 to 2 are never cleared
        // because the required fields have no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
                0 -> {
                    scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene",
                        "scene", reader)
                }
                1 -> {
                    business = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("business",
                        "business", reader)
                }
                2 -> {
                    eid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eid", "eid",
                        reader)
                }
                3 -> {
                    task_id = nullableStringAdapter.fromJson(reader)
                    // task_id is index 3, so 0xfffffff7 clears bit 3 (value 8); an explicit JSON
                    // null still counts as present and stores null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    milesson_item_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    book_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    page_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    trans_param = nullableJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // A JSON null for a Long field is rejected rather than turned into 0, because
                    // the property type is non-nullable.
                    video_duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "video_duration", "video_duration", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    video_length = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "video_length", "video_length", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    control_info = nullableJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff807 is -1 with bits 3 through 10 cleared, meaning every defaulted field appeared
        // and no defaults are needed. If only scene, business, eid and task_id arrived, mask0 is
        // 0xfffffff7 and the reflective branch runs.
        if (mask0 == 0xfffff807.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VideoTrackInfo(
                scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
                business = business ?: throw Util.missingProperty("business", "business",
                    reader),
                eid = eid ?: throw Util.missingProperty("eid", "eid", reader),
                task_id = task_id,
                milesson_item_id = milesson_item_id,
                book_id = book_id,
                page_id = page_id,
                trans_param = trans_param,
                video_duration = video_duration!!,
                video_length = video_length!!,
                control_info = control_info
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") // Can't use array literals for vararg of primitive types
            val constructorRef = this.constructorRef ?:
            VideoTrackInfo::class.java.getDeclaredConstructor(*arrayOf<Class<*>>(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                JSONObject::class.java,
                Long::class.java,
                Long::class.java,
                JSONObject::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER!!)
            ).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask and a null marker slot;
            // the constructor fills in defaults for each parameter whose mask bit is still set.
            return constructorRef.newInstance(
                scene ?: throw Util.missingProperty("scene", "scene", reader),
                business ?: throw Util.missingProperty("business", "business", reader),
                eid ?: throw Util.missingProperty("eid", "eid", reader),
                task_id,
                milesson_item_id,
                book_id,
                page_id,
                trans_param,
                video_duration,
                video_length,
                control_info,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: VideoTrackInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the options order, each through the same delegate that fromJson
        // uses for it, so reading and writing stay symmetric.
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value.scene)
        writer.name("business")
        stringAdapter.toJson(writer, value.business)
        writer.name("eid")
        stringAdapter.toJson(writer, value.eid)
        writer.name("task_id")
        nullableStringAdapter.toJson(writer, value.task_id)
        writer.name("milesson_item_id")
        nullableStringAdapter.toJson(writer, value.milesson_item_id)
        writer.name("book_id")
        nullableStringAdapter.toJson(writer, value.book_id)
        writer.name("page_id")
        nullableStringAdapter.toJson(writer, value.page_id)
        writer.name("trans_param")
        nullableJSONObjectAdapter.toJson(writer, value.trans_param)
        writer.name("video_duration")
        longAdapter.toJson(writer, value.video_duration)
        writer.name("video_length")
        longAdapter.toJson(writer, value.video_length)
        writer.name("control_info")
        nullableJSONObjectAdapter.toJson(writer, value.control_info)
        writer.endObject()
    }
}
