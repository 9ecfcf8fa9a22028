/*
 * Maps JSON objects with the keys id, school_name and class_name to and from Room.Class for Moshi.
 * fromJson reads each matched key through a delegate adapter into locals, then copies them onto a
 * new Room.Class(). toJson writes all three keys in a fixed order, and unknown keys are skipped.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Room_ClassJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Room.Class>() {
  /**
   * The indices here must match the when branches in fromJson: "id" is 0, "school_name" is 1 and
   * "class_name" is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "school_name", "class_name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "school_name")

  /**
   * The capacity of 32 is the exact length of the result: 21 characters of prefix, 10 for
   * "Room.Class" and one closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Room.Class").append(')') }

  public override fun fromJson(reader: JsonReader): Room.Class {
    var id: Long? = null
    var school_name: String? = null
    var class_name: String? = null
    reader.beginObject()
    // A key sent as null overwrites the field with null, while an absent key leaves the
    // Room.Class() default in place.
    var school_nameSet = false
    var class_nameSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          school_name = nullableStringAdapter.fromJson(reader)
          school_nameSet = true
        }
        2 -> {
          class_name = nullableStringAdapter.fromJson(reader)
          class_nameSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Room.Class().apply {
      // id is null here only when the key was absent, because a JSON null for id throws above.
      this.id = id ?: this.id
      if (school_nameSet) {
        this.school_name = school_name
      }
      if (class_nameSet) {
        this.class_name = class_name
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Room.Class?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)

    writer.name("school_name")
    nullableStringAdapter.toJson(writer, value_.school_name)

    writer.name("class_name")
    nullableStringAdapter.toJson(writer, value_.class_name)

    writer.endObject()
  }
}
