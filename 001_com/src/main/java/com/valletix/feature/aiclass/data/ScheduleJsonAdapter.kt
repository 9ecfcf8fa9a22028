/*
 * Converts Schedule to and from JSON with Moshi, dispatching on the position of each key in
 * options and passing values to per-type adapters taken from the Moshi instance. fromJson gathers
 * values into locals first, then copies only the ones present into a new Schedule, so absent keys
 * keep the class defaults. toJson always writes all four keys, with stages possibly written as
 * null.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScheduleJsonAdapter(moshi: Moshi) : JsonAdapter<Schedule>() {
  /**
   * selectName returns the position in this list, so the order here must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_stage", "total_stage",
      "partial", "stages")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "current_stage")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "partial")

  private val nullableMutableListOfStageAdapter:
      JsonAdapter<MutableList<Schedule.Stage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Schedule.Stage::class.java), emptySet(), "stages")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(Schedule)") }

  override fun fromJson(reader: JsonReader): Schedule {
    var current_stage: Int? = null
    var total_stage: Int? = null
    var partial: Boolean? = null
    var stages: MutableList<Schedule.Stage>? = null
    var stages_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for this primitive field throws instead of falling back to 0.
            current_stage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("current_stage", "current_stage",
                reader)

        }
        1 -> {
            total_stage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_stage", "total_stage",
                reader)

        }
        2 -> {
            partial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partial", "partial", reader)

        }
        3 -> {
            stages = nullableMutableListOfStageAdapter.fromJson(reader)
            // The flag tells an explicit null apart from an absent key; an explicit null is
            // assigned, while an absent key leaves the default in place.
            stages_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, including nested objects or arrays, so unknown keys
          // never break the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built with its defaults first; each field is overwritten only if its key was read.
    var result = Schedule()
    current_stage?.let {
      result.current_stage = it
    }
    total_stage?.let {
      result.total_stage = it
    }
    partial?.let {
      result.partial = it
    }
    if (stages_set) {
      result.stages = stages
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Schedule?) {
    if (value_ == null) {
      // A null Schedule is rejected here; callers that need null output must use the nullSafe
      // wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_stage")
    intAdapter.toJson(writer, value_.current_stage)
    writer.name("total_stage")
    intAdapter.toJson(writer, value_.total_stage)
    writer.name("partial")
    booleanAdapter.toJson(writer, value_.partial)
    writer.name("stages")
    nullableMutableListOfStageAdapter.toJson(writer, value_.stages)
    writer.endObject()
  }
}
