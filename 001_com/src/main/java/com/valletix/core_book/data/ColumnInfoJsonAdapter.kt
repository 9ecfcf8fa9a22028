/*
 * Converts ColumnInfo to and from JSON objects with six optional string keys. fromJson matches
 * each key against a prebuilt options table, reads the value through one shared nullable-string
 * adapter and records in a bitmask which fields appeared. The mask then decides between the plain
 * constructor and Kotlin's defaults-aware constructor, which is found by reflection once and
 * cached. toJson writes all six keys in a fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class ColumnInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ColumnInfo>() {
    /**
     * Index positions in this table are the cases matched by selectName in fromJson, so reordering
     * names here requires reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("read_duration_coin",
            "click_coin",
            "repeat_coin",
            "recite_coin",
            "video_coin",
            "exercise_coin")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "read_duration_coin")

    /**
     * Cached reflective lookup of the defaults constructor; volatile so a value set by one thread
     * is seen by others, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ColumnInfo>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ColumnInfo").append(')') }

    override fun fromJson(reader: JsonReader): ColumnInfo? {
        var read_duration_coin: String? = null
        var click_coin: String? = null
        var repeat_coin: String? = null
        var recite_coin: String? = null
        var video_coin: String? = null
        var exercise_coin: String? = null
        // All bits start set; reading a field clears its bit, and any bit still set later tells
        // the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    read_duration_coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    click_coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    repeat_coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    recite_coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    video_coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    exercise_coin = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has the low six bits clear, meaning every field appeared. Example: JSON with
        // only click_coin leaves mask0 at 0xfffffffd, so the else branch runs and the other five
        // fall back to their defaults.
        return if (mask0 == 0xffffffc0.toInt()) {
            ColumnInfo(read_duration_coin, click_coin, repeat_coin, recite_coin, video_coin,
                    exercise_coin)
        } else {
            val localConstructor: Constructor<ColumnInfo> = this.constructorRef ?:
            ColumnInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The final null fills the marker parameter that sets this constructor apart from the
            // plain one.
            localConstructor.newInstance(read_duration_coin, click_coin, repeat_coin, recite_coin,
                    video_coin, exercise_coin, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ColumnInfo?) {
        // Null values are refused here; a nullable top level needs the nullSafe wrapper named in
        // the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("read_duration_coin")
        nullableStringAdapter.toJson(writer, value.read_duration_coin)
        writer.name("click_coin")
        nullableStringAdapter.toJson(writer, value.click_coin)
        writer.name("repeat_coin")
        nullableStringAdapter.toJson(writer, value.repeat_coin)
        writer.name("recite_coin")
        nullableStringAdapter.toJson(writer, value.recite_coin)
        writer.name("video_coin")
        nullableStringAdapter.toJson(writer, value.video_coin)
        writer.name("exercise_coin")
        nullableStringAdapter.toJson(writer, value.exercise_coin)
        writer.endObject()
    }
}
