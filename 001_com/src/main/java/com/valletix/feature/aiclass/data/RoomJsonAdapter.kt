/*
 * Moshi adapter that reads and writes Room. The constructor takes one delegate adapter per
 * property from the given Moshi instance. fromJson matches each key against a fixed options table,
 * passes the value to the matching delegate, skips unknown keys, and finally copies into a fresh
 * Room only the properties whose key appeared. toJson writes all six keys in a fixed order and
 * passes each property to its delegate even when it is null.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RoomJsonAdapter(moshi: Moshi) : JsonAdapter<Room>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson handle, so the two must be kept in the same order; the JSON key "class" feeds the
   * cls property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("groups",
      "stage_max_version", "users", "class", "lesson", "links")

  private val nullableListOfGroupAdapter: JsonAdapter<List<Group>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Group::class.java), emptySet(),
      "groups")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "stage_max_version")

  private val nullableListOfUserAdapter: JsonAdapter<List<Room.User>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Room.User::class.java),
      emptySet(), "users")

  private val nullableClassAdapter: JsonAdapter<Room.Class?> = moshi.adapter(Room.Class::class.java,
      emptySet(), "cls")

  private val nullableLessonAdapter: JsonAdapter<Room.Lesson?> =
      moshi.adapter(Room.Lesson::class.java, emptySet(), "lesson")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "links")

  /**
   * Returns the fixed label GeneratedJsonAdapter(Room).
   */
  override fun toString(): String {
    return buildString(26) {
      append("GeneratedJsonAdapter(").append("Room").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Room {
    var groups: List<Group>? = null
    var stage_max_version: String? = null
    var users: List<Room.User>? = null
    var cls: Room.Class? = null
    var lesson: Room.Lesson? = null
    var links: Map<String, String>? = null
    reader.beginObject()
    // Each flag records whether its key appeared, so an explicit JSON null still counts as set and
    // is assigned, while an absent key leaves the Room default in place.
    var `groups$isSet` = false
    var `stage_max_version$isSet` = false
    var `users$isSet` = false
    var `cls$isSet` = false
    var `lesson$isSet` = false
    var `links$isSet` = false
    while (reader.hasNext()) {
      // selectName returns the index of the key in options, or -1 when the key is not among them.
      when (reader.selectName(options)) {
        0 -> {
          groups = nullableListOfGroupAdapter.fromJson(reader)
          `groups$isSet` = true
        }
        1 -> {
          stage_max_version = nullableStringAdapter.fromJson(reader)
          `stage_max_version$isSet` = true
        }
        2 -> {
          users = nullableListOfUserAdapter.fromJson(reader)
          `users$isSet` = true
        }
        3 -> {
          cls = nullableClassAdapter.fromJson(reader)
          `cls$isSet` = true
        }
        4 -> {
          lesson = nullableLessonAdapter.fromJson(reader)
          `lesson$isSet` = true
        }
        5 -> {
          links = nullableMapOfStringStringAdapter.fromJson(reader)
          `links$isSet` = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The Room is created only after the whole object has been read; every Room default is null,
    // so an unset key and an explicit null end up the same.
    val result = Room()
    if (`groups$isSet`) {
      result.groups = groups
    }
    if (`stage_max_version$isSet`) {
      result.stage_max_version = stage_max_version
    }
    if (`users$isSet`) {
      result.users = users
    }
    if (`cls$isSet`) {
      result.cls = cls
    }
    if (`lesson$isSet`) {
      result.lesson = lesson
    }
    if (`links$isSet`) {
      result.links = links
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Room?) {
    if (value_ == null) {
      // A null Room is rejected here; nullable values need the adapter wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, with cls written under the key "class".
    writer.beginObject()
    writer.name("groups")
    nullableListOfGroupAdapter.toJson(writer, value_.groups)
    writer.name("stage_max_version")
    nullableStringAdapter.toJson(writer, value_.stage_max_version)
    writer.name("users")
    nullableListOfUserAdapter.toJson(writer, value_.users)
    writer.name("class")
    nullableClassAdapter.toJson(writer, value_.cls)
    writer.name("lesson")
    nullableLessonAdapter.toJson(writer, value_.lesson)
    writer.name("links")
    nullableMapOfStringStringAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
