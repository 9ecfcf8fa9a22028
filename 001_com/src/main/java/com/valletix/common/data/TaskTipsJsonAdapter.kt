/*
 * Converts TaskTips to and from a JSON object through Moshi, with one nullable-string adapter
 * shared by all seven properties. fromJson accepts keys in any order, maps each one to a property
 * by its index in options, and skips keys it does not know; a key that is absent leaves its
 * property null. toJson writes all seven keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaskTipsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskTips>() {
    /**
     * The position of each name here must match the branch numbers in fromJson: index 0 is recite
     * and index 6 is answer_analyse.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recite", "read",
            "answer_mask", "read_time", "video", "exercise", "answer_analyse")

    /**
     * A single String? adapter is reused for every property. The trailing name is simply the first
     * property it was requested for.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "recite")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("TaskTips").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskTips {
        reader.beginObject()
        var recite: String? = null
        var read: String? = null
        var answerMask: String? = null
        var readTime: String? = null
        var video: String? = null
        var exercise: String? = null
        var answerAnalyse: String? = null
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for a name that
            // is not in the list.
            when (reader.selectName(options)) {
                0 -> recite = nullableStringAdapter.fromJson(reader)
                1 -> read = nullableStringAdapter.fromJson(reader)
                2 -> answerMask = nullableStringAdapter.fromJson(reader)
                3 -> readTime = nullableStringAdapter.fromJson(reader)
                4 -> video = nullableStringAdapter.fromJson(reader)
                5 -> exercise = nullableStringAdapter.fromJson(reader)
                6 -> answerAnalyse = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader positioned on the next
                    // key, so extra fields in the input do not make parsing fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"video":"x"} produces a TaskTips with video set to "x" and the other six
        // properties null.
        return TaskTips(
                recite = recite,
                read = read,
                answer_mask = answerMask,
                read_time = readTime,
                video = video,
                exercise = exercise,
                answer_analyse = answerAnalyse
        )
    }

    override fun toJson(writer: JsonWriter, value_: TaskTips?) {
        if (value_ == null) {
            // A null root object is rejected here; wrapping the adapter with nullSafe() writes
            // JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recite")
        // When a property is null, the adapter writes a JSON null, and the writer's serializeNulls
        // setting decides whether the key is kept.
        nullableStringAdapter.toJson(writer, value_.recite)
        writer.name("read")
        nullableStringAdapter.toJson(writer, value_.read)
        writer.name("answer_mask")
        nullableStringAdapter.toJson(writer, value_.answer_mask)
        writer.name("read_time")
        nullableStringAdapter.toJson(writer, value_.read_time)
        writer.name("video")
        nullableStringAdapter.toJson(writer, value_.video)
        writer.name("exercise")
        nullableStringAdapter.toJson(writer, value_.exercise)
        writer.name("answer_analyse")
        nullableStringAdapter.toJson(writer, value_.answer_analyse)
        writer.endObject()
    }
}
