/*
 * Reads and writes Schedule.Stage JSON for the eight keys in options, each matched by its position
 * to a branch in fromJson. All four string fields share one nullable String adapter, and start_at
 * and max_duration share the Long adapter. content goes through a JSONObject adapter looked up
 * with the JsonJSONObject qualifier, so the Moshi instance must supply an adapter for that
 * qualifier. Nullable fields are set only when their key appears; index, start_at and max_duration
 * reject JSON null and keep their defaults when absent.
 */
package com.valletix.feature.aiclass.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class Schedule_StageJsonAdapter(moshi: Moshi) : JsonAdapter<Schedule.Stage>() {
  /**
   * Positions 0 to 7 here must line up with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "index", "version",
      "display_name", "content", "state", "start_at", "max_duration")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Used only for index, which is a non-null Int on Stage.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject> =
      moshi.adapter(org.json.JSONObject::class.java,
      setOf(JsonJSONObject()), "content")

  /**
   * Shared by start_at and max_duration.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "start_at")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(Schedule.Stage)") }

  override fun fromJson(reader: JsonReader): Schedule.Stage {
    var name: String? = null
    var index: Int? = null
    var version: String? = null
    var display_name: String? = null
    var content: JSONObject? = null
    var state: String? = null
    var start_at: Long? = null
    var max_duration: Long? = null
    // Each flag records that the key was present, even with a null value, so the later assignment
    // can tell null from missing.
    var name_set = false
    var version_set = false
    var display_name_set = false
    var content_set = false
    var state_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // For example, "name": null sets name to null, while a missing name key keeps the Stage
          // default of an empty string.
          name = nullableStringAdapter.fromJson(reader)
          name_set = true
        }
        1 -> {
            // index has no set flag because null is rejected here, so a null local means only that
            // the key was absent.
            index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)

        }
        2 -> {
          version = nullableStringAdapter.fromJson(reader)
          version_set = true
        }
        3 -> {
          display_name = nullableStringAdapter.fromJson(reader)
          display_name_set = true
        }
        4 -> {
          // content is whatever the qualified adapter produces for the nested object; a JSON null
          // gives a null content.
          content = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          content_set = true
        }
        5 -> {
          state = nullableStringAdapter.fromJson(reader)
          state_set = true
        }
        6 -> {
            // A JSON null start_at throws; an absent one leaves the default of 0.
            start_at = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_at", "start_at", reader)

        }
        7 -> {
            max_duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max_duration", "max_duration",
                reader)

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped with their whole value, so new fields from the server do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starts from Stage defaults (name "", index 0, start_at 0, max_duration 0) and then applies
    // only the fields read.
    var result = Schedule.Stage()
    if (name_set) {
       result.name = name
    }
    index?.let {
      result.index = it
    }
    if (version_set) {
       result.version = version
    }
    if (display_name_set) {
       result.display_name = display_name
    }
    if (content_set) {
       result.content = content
    }
    if (state_set) {
       result.state = state
    }
    start_at?.let {
      result.start_at = it
    }
    max_duration?.let {
      result.max_duration = it
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Schedule.Stage?) {
    if (value_ == null) {
      // A null Stage is rejected; wrap the adapter in nullSafe to write nulls.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.name("display_name")
    nullableStringAdapter.toJson(writer, value_.display_name)
    writer.name("content")
    // Written through the same qualified adapter used for reading, so the format round-trips
    // through that adapter.
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.content)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("start_at")
    longAdapter.toJson(writer, value_.start_at)
    writer.name("max_duration")
    longAdapter.toJson(writer, value_.max_duration)
    writer.endObject()
  }
}
