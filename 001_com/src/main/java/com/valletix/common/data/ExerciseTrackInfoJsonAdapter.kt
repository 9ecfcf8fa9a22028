/*
 * Converts ExerciseTrackInfo to and from JSON with Moshi. fromJson reads keys in any order,
 * matches each name against options, and decodes its value with the adapter for that type, while a
 * bit mask records which defaulted properties appeared. If all of them appeared, it calls the
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection and caches that constructor in constructorRef. toJson writes every property under the
 * same keys in declaration order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class ExerciseTrackInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExerciseTrackInfo>() {

    /**
     * selectName returns the index of the matching name in this list, so this order must match the
     * numbered branches in fromJson and the constructor's parameter order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("scene", "business", "eid", "task_id", "milesson_item_id",
            "book_id", "page_id", "trans_param", "finish_timu", "right_timu", "total_timu",
            "duration")

    /**
     * One adapter per value type serves every property of that type; the trailing name is only the
     * first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "scene")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "task_id")
    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java, emptySet(), "trans_param")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "finish_timu")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")

    @Volatile
    private var constructorRef: Constructor<ExerciseTrackInfo>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("ExerciseTrackInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ExerciseTrackInfo {
        var scene: String? = null
        var business: String? = null
        var eid: String? = null
        var task_id: String? = null
        var milesson_item_id: String? = null
        var book_id: String? = null
        var page_id: String? = null
        var trans_param: JSONObject? = null
        // These primitives start at 0 only so the reflective call has a value to pass; while their
        // mask bit is still set, the constructor applies the Kotlin default instead.
        var finish_timu: Int? = 0
        var right_timu: Int? = 0
        var total_timu: Int? = 0
        var duration: Long? = 0L
        // Bits 3 to 11 stand for constructor parameters task_id through duration. All bits start
        // set, meaning "use the default", and each property that is read clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be skipped so the reader ends up at the
                    // next key.
                    reader.skipValue()
                }
                // A JSON null for a required string fails at once; a key that is absent is caught
                // later by missingProperty.
                0 -> scene = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scene", "scene", reader)
                1 -> business = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("business", "business", reader)
                2 -> eid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eid", "eid", reader)
                3 -> {
                    task_id = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 3 means an explicit JSON null overrides the default, even
                    // though the default is also null.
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
                    // Unlike the nullable strings, a JSON null here is rejected rather than left
                    // at zero.
                    finish_timu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("finish_timu", "finish_timu", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    right_timu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("right_timu", "right_timu", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    total_timu = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("total_timu", "total_timu", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff007 is the starting mask with bits 3 to 11 cleared, so this holds only when all
        // nine defaulted keys were read; the !! below cannot fail, because every one of these
        // values was assigned a non-null value.
        if (mask0 == 0xfffff007.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ExerciseTrackInfo(
                scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
                business = business ?: throw Util.missingProperty("business", "business", reader),
                eid = eid ?: throw Util.missingProperty("eid", "eid", reader),
                task_id = task_id,
                milesson_item_id = milesson_item_id,
                book_id = book_id,
                page_id = page_id,
                trans_param = trans_param,
                finish_timu = finish_timu!!,
                right_timu = right_timu!!,
                total_timu = total_timu!!,
                duration = duration!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    ExerciseTrackInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The lookup lists the twelve property types, then the Int mask and the marker class,
            // matching Kotlin's synthetic constructor signature. Example: JSON with only scene,
            // business, eid and task_id leaves mask0 at 0xfffffff7. Bits 4 to 11 are then still
            // set, so the constructor supplies null, null, null, null, 0, 0, 0 and 0L for the
            // remaining parameters. The trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                scene ?: throw Util.missingProperty("scene", "scene", reader),
                business ?: throw Util.missingProperty("business", "business", reader),
                eid ?: throw Util.missingProperty("eid", "eid", reader),
                task_id,
                milesson_item_id,
                book_id,
                page_id,
                trans_param,
                finish_timu,
                right_timu,
                total_timu,
                duration,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExerciseTrackInfo?) {
        if (value_ == null) {
            // A null value is refused here; wrapping the adapter with nullSafe() lets callers
            // write JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optional values are still handed to the writer, and Moshi's writer drops that key
        // unless serializeNulls is on.
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value_.scene)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.name("eid")
        stringAdapter.toJson(writer, value_.eid)
        writer.name("task_id")
        nullableStringAdapter.toJson(writer, value_.task_id)
        writer.name("milesson_item_id")
        nullableStringAdapter.toJson(writer, value_.milesson_item_id)
        writer.name("book_id")
        nullableStringAdapter.toJson(writer, value_.book_id)
        writer.name("page_id")
        nullableStringAdapter.toJson(writer, value_.page_id)
        writer.name("trans_param")
        nullableJSONObjectAdapter.toJson(writer, value_.trans_param)
        writer.name("finish_timu")
        intAdapter.toJson(writer, value_.finish_timu)
        writer.name("right_timu")
        intAdapter.toJson(writer, value_.right_timu)
        writer.name("total_timu")
        intAdapter.toJson(writer, value_.total_timu)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
