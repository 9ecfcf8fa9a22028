/*
 * Converts TaskTips to and from JSON objects for Moshi. Reading matches each key against a fixed
 * options table by index and keeps the decoded string in a local variable. The TaskTips is built
 * only after the object closes, so any key that is absent stays null. Writing emits all seven keys
 * in the same fixed order through one shared nullable String adapter.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TaskTipsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaskTips>() {
  /**
   * Indices 0 to 6 here must stay in step with the when branches in fromJson, because reordering
   * these names would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recite", "read", "answer_mask",
      "read_time", "video", "exercise", "answer_analyse")

  /**
   * One nullable String adapter serves every field, since all seven properties share the type
   * String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "recite")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TaskTips").append(')') }

  public override fun fromJson(reader: JsonReader): TaskTips {
    var recite: String? = null
    var read: String? = null
    var answer_mask: String? = null
    var read_time: String? = null
    var video: String? = null
    var exercise: String? = null
    var answer_analyse: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, so an extra key such as "score" goes to
      // the skip branch and reading continues.
      when (reader.selectName(options)) {
        0 -> recite = nullableStringAdapter.fromJson(reader)
        1 -> read = nullableStringAdapter.fromJson(reader)
        2 -> answer_mask = nullableStringAdapter.fromJson(reader)
        3 -> read_time = nullableStringAdapter.fromJson(reader)
        4 -> video = nullableStringAdapter.fromJson(reader)
        5 -> exercise = nullableStringAdapter.fromJson(reader)
        6 -> answer_analyse = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TaskTips(
        recite = recite,
        read = read,
        answer_mask = answer_mask,
        read_time = read_time,
        video = video,
        exercise = exercise,
        answer_analyse = answer_analyse,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TaskTips?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields still go through the nullable adapter rather than being left out here; whether
    // they appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("recite")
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
