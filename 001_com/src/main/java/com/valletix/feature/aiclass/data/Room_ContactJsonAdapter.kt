/*
 * Maps JSON objects with the keys name, phone and relation to and from Room.Contact for Moshi. All
 * three are nullable strings handled by one shared delegate adapter. fromJson collects matched
 * values into locals and applies them to a new Room.Contact(), and toJson writes every key in a
 * fixed order, passing null values on to the delegate. Unknown keys are skipped together with
 * their values.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Room_ContactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Room.Contact>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "phone", "relation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The capacity of 34 equals 21 prefix characters, plus 12 for "Room.Contact", plus one closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Room.Contact").append(')') }

  public override fun fromJson(reader: JsonReader): Room.Contact {
    var name: String? = null
    var phone: String? = null
    var relation: String? = null
    reader.beginObject()
    // These flags separate an explicit null from a missing key: {"name": null} sets name to null,
    // while {} keeps the constructor default. A key repeated in one object keeps its last value.
    var nameSet = false
    var phoneSet = false
    var relationSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        1 -> {
          phone = nullableStringAdapter.fromJson(reader)
          phoneSet = true
        }
        2 -> {
          relation = nullableStringAdapter.fromJson(reader)
          relationSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Room.Contact().apply {
      if (nameSet) {
        this.name = name
      }
      if (phoneSet) {
        this.phone = phone
      }
      if (relationSet) {
        this.relation = relation
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Room.Contact?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)

    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)

    writer.name("relation")
    nullableStringAdapter.toJson(writer, value_.relation)

    writer.endObject()
  }
}
