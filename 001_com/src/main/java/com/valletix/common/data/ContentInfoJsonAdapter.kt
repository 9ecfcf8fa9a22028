/*
 * Converts ContentInfo to and from a JSON object with nine optional keys, using one shared adapter
 * per value type (String, boxed Int, boxed Double) from the given Moshi. fromJson reads keys in
 * any order, records which appeared in a bitmask, then calls either the primary constructor or a
 * cached reflective defaults constructor. toJson writes every key in the same fixed order as
 * options.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentInfo>() {
    /**
     * This order fixes what selectName returns, from 0 for cid to 8 for last_time; the when
     * branches and the mask bits 1 through 256 follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cid", "page",
            "schedule_member_id", "task_id", "milesson_id", "exercise_id", "milesson_item_id",
            "video_id", "last_time")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cid")

    /**
     * Uses the boxed Integer type, so a JSON null is accepted and yields null rather than failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "schedule_member_id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "last_time")

    /**
     * Cached after the first lookup; concurrent first calls may each look it up, and later calls
     * reuse the stored one.
     */
    @Volatile
    private var constructorRef: Constructor<ContentInfo>? = null

    /**
     * Capacity 33 is the length of GeneratedJsonAdapter(ContentInfo): 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContentInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentInfo {
        var cid: String? = null
        var page: String? = null
        var scheduleMemberId: Int? = null
        var taskId: Int? = null
        var mlessonId: Int? = null
        var exerciseId: Int? = null
        var mlessonItemId: String? = null
        var videoId: Int? = null
        var lastTime: Double? = null
        // A set bit means the constructor default is used. Each key read clears its own bit, from
        // 1 for cid up to 256 for last_time.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    cid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    page = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // An explicit JSON null still clears the bit, so null is passed as a value
                    // rather than taken as a default; both end up null here.
                    scheduleMemberId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    taskId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    mlessonId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    exerciseId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    mlessonItemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    videoId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    lastTime = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
            }
        }
        reader.endObject()
        // Every property was read: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill in the missing ones from the mask.
        if (mask0 == -512) {
            // All nine bits cleared gives -1 & ~511 = -512, so every value comes from the input.
            return ContentInfo(
                cid,
                page,
                scheduleMemberId,
                taskId,
                mlessonId,
                exerciseId,
                mlessonItemId,
                videoId,
                lastTime
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<ContentInfo>? = constructorRef
            if (localConstructor == null) {
                // The types must match Kotlin's defaults constructor exactly: nine property types
                // in declaration order, then the int mask and the marker. Adding, removing or
                // retyping a ContentInfo property without updating this list makes the lookup
                // throw NoSuchMethodException.
                localConstructor = ContentInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                        Int::class.javaObjectType, Double::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Example: input with only cid and last_time gives mask0 = -1 & ~1 & ~256 = -258, so
            // the other seven properties take their null defaults.
            return localConstructor!!.newInstance(
                cid,
                page,
                scheduleMemberId,
                taskId,
                mlessonId,
                exerciseId,
                mlessonItemId,
                videoId,
                lastTime,
                mask0, 
                null 
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContentInfo?) {
        // A null ContentInfo throws, so callers need nullSafe(). Null properties are still handed
        // to the writer, whose serializeNulls setting decides whether they appear.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys go out in the same order as options, all nine on each call.
        writer.name("cid")
        nullableStringAdapter.toJson(writer, value_.cid)
        writer.name("page")
        nullableStringAdapter.toJson(writer, value_.page)
        writer.name("schedule_member_id")
        nullableIntAdapter.toJson(writer, value_.schedule_member_id)
        writer.name("task_id")
        nullableIntAdapter.toJson(writer, value_.task_id)
        writer.name("milesson_id")
        nullableIntAdapter.toJson(writer, value_.milesson_id)
        writer.name("exercise_id")
        nullableIntAdapter.toJson(writer, value_.exercise_id)
        writer.name("milesson_item_id")
        nullableStringAdapter.toJson(writer, value_.milesson_item_id)
        writer.name("video_id")
        nullableIntAdapter.toJson(writer, value_.video_id)
        writer.name("last_time")
        nullableDoubleAdapter.toJson(writer, value_.last_time)
        writer.endObject()
    }
}
