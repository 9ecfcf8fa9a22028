/*
 * Reads and writes IntensiveCourseData as a JSON object through Moshi. fromJson matches each name
 * against the options table, decodes its value with the adapter for that property type, and clears
 * one bit of mask0 per name seen. When all 14 names appeared it calls the primary constructor.
 * Otherwise it calls the Kotlin defaults constructor with the mask, so absent properties get their
 * declared defaults. That constructor is found by reflection and kept in constructorRef, and
 * toJson writes all 14 names in the same order with the same adapters.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IntensiveCourseDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IntensiveCourseData>() {
    /**
     * The position in this list is the index selectName returns, so the when branches 0 to 13 and
     * the mask bits must keep this exact order; a new name needs a new branch, a new bit and a new
     * constructor parameter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "code",
            "exercise_eid", "video_url", "stage", "t1", "t2", "group_info", "exercise_result_url",
            "milesson_item_id", "reportSuccess", "interrupt_exercise_url", "video_id",
            "milesson_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * javaObjectType selects the boxed Integer adapter, so a JSON null decodes to null instead of
     * failing; code, video_id and milesson_id all share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "code")

    private val nullableMutableListOfStageAdapter: JsonAdapter<List<Stage>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Stage::class.java),
            emptySet(), "stage")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "t1")

    private val nullableMutableListOfGroupAdapter: JsonAdapter<List<Group>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, Group::class.java),
            emptySet(), "group_info")

    /**
     * reportSuccess is a non-null Boolean, so fromJson null-checks this adapter's result and turns
     * a JSON null into an error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "reportSuccess")

    @Volatile
    private var constructorRef: Constructor<IntensiveCourseData>? = null

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("IntensiveCourseData").append(')') }

    override fun fromJson(reader: JsonReader): IntensiveCourseData {
        var message: String? = null
        var code: Int? = null
        var exerciseEid: String? = null
        var videoUrl: String? = null
        var stage: List<Stage>? = null
        var t1: Long? = null
        var t2: Long? = null
        var groupInfo: List<Group>? = null
        var exerciseResultUrl: String? = null
        var milessonItemId: String? = null
        // Only passed on: if the key is absent its mask bit stays set, and the constructor puts in
        // the declared default, which is also false.
        var reportSuccess: Boolean? = false
        var interruptExerciseUrl: String? = null
        var videoId: Int? = null
        var milessonId: Int? = null
        // All 32 bits start set, and bit i is cleared when option i is read. For example, JSON
        // with every key except t2 leaves bit 6 set, giving 0xffffc040, which fails the
        // all-present check and takes the defaults path.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is decoded twice; the later value overwrites the earlier
            // one, and its bit is simply cleared again.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    exerciseEid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    videoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    stage = nullableMutableListOfStageAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    t1 = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    t2 = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    groupInfo = nullableMutableListOfGroupAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    exerciseResultUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    milessonItemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    // An explicit JSON null here is rejected with a JsonDataException that names
                    // the field and the reader path, unlike the nullable fields, which accept
                    // null.
                    reportSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportSuccess",
                            "reportSuccess", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    interruptExerciseUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    videoId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    milessonId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
            }
        }
        reader.endObject()
        // Only bits 0 to 13 stand for properties and the upper bits are never cleared, so this
        // value means all 14 keys were present.
        if (mask0 == 0xffffc000.toInt()) {
            // All parameters with defaults are set
            return IntensiveCourseData(
                    message = message,
                    code = code,
                    exercise_eid = exerciseEid,
                    video_url = videoUrl,
                    stage = stage,
                    t1 = t1,
                    t2 = t2,
                    group_info = groupInfo,
                    exercise_result_url = exerciseResultUrl,
                    milesson_item_id = milessonItemId,
                    reportSuccess = reportSuccess!!,
                    interrupt_exercise_url = interruptExerciseUrl,
                    video_id = videoId,
                    milesson_id = milessonId
            )
        }
        // Some fields are missing: use the synthetic defaults constructor, looked up once and cached.
        @Suppress("LocalVariableName")
        val localConstructor: Constructor<IntensiveCourseData> =
        this.constructorRef ?: IntensiveCourseData::class.java.getDeclaredConstructor(
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                MutableList::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
                MutableList::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            // Stored so that later reads with missing keys skip the reflective lookup.
            this.constructorRef = it
            }
        // Arguments follow the declared property order, then the mask, then null for the marker.
        // Each set bit in the mask tells the constructor to use that parameter's default, so the
        // local values passed for absent keys are ignored.
        return localConstructor.newInstance(
                message,
                code,
                exerciseEid,
                videoUrl,
                stage,
                t1,
                t2,
                groupInfo,
                exerciseResultUrl,
                milessonItemId,
                reportSuccess,
                interruptExerciseUrl,
                videoId,
                milessonId,
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Writes every property in options order, nulls included. Whether a null property shows up in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: IntensiveCourseData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("exercise_eid")
        nullableStringAdapter.toJson(writer, value_.exercise_eid)
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value_.video_url)
        writer.name("stage")
        nullableMutableListOfStageAdapter.toJson(writer, value_.stage)
        writer.name("t1")
        nullableLongAdapter.toJson(writer, value_.t1)
        writer.name("t2")
        nullableLongAdapter.toJson(writer, value_.t2)
        writer.name("group_info")
        nullableMutableListOfGroupAdapter.toJson(writer, value_.group_info)
        writer.name("exercise_result_url")
        nullableStringAdapter.toJson(writer, value_.exercise_result_url)
        writer.name("milesson_item_id")
        nullableStringAdapter.toJson(writer, value_.milesson_item_id)
        writer.name("reportSuccess")
        // Always written as true or false, since the property cannot be null.
        booleanAdapter.toJson(writer, value_.reportSuccess)
        writer.name("interrupt_exercise_url")
        nullableStringAdapter.toJson(writer, value_.interrupt_exercise_url)
        writer.name("video_id")
        nullableIntAdapter.toJson(writer, value_.video_id)
        writer.name("milesson_id")
        nullableIntAdapter.toJson(writer, value_.milesson_id)
        writer.endObject()
    }
}
