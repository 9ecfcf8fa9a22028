/*
 * Converts Room.Lesson to and from a flat JSON object of 27 keys: three lesson keys, plus three
 * parallel groups of eight person keys under the teacher_, instructor_ and AI_instructor_
 * prefixes. fromJson walks the object once and matches each key by its index in the options table.
 * It reads each value with one of four shared delegate adapters chosen by value type and buffers
 * the results in locals. After the object closes, it builds a Room.Lesson() and copies over only
 * what was present. toJson writes every key back in the same order as the options table.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Holds only the options table and four delegate adapters, all fixed at construction. Each
 * fromJson call keeps its state in fresh locals, so repeated calls on one instance do not
 * interfere.
 */
public class Room_LessonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Room.Lesson>() {
  /**
   * A key's position in this list is the number selectName returns, and each when branch in
   * fromJson is keyed to it: "lesson_name" is 1, "teacher_flower_count" is 5 and
   * "AI_instructor_sign" is 26. Inserting or reordering a key means renumbering those branches.
   * Matching is exact, so "ai_instructor_id" would be treated as an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "lesson_name",
      "lesson_instroduction", "teacher_name", "teacher_head_img", "teacher_flower_count",
      "teacher_id", "teacher_introduction", "teacher_full_body_shot",
      "teacher_favorable_good_rate", "teacher_sign", "instructor_id", "instructor_name",
      "instructor_head_img", "instructor_flower_count", "instructor_introduction",
      "instructor_full_body_shot", "instructor_favorable_good_rate", "instructor_sign",
      "AI_instructor_id", "AI_instructor_name", "AI_instructor_head_img",
      "AI_instructor_flower_count", "AI_instructor_introduction", "AI_instructor_full_body_shot",
      "AI_instructor_favorable_good_rate", "AI_instructor_sign")

  /**
   * One instance reads and writes all four Long keys: id, teacher_id, instructor_id and
   * AI_instructor_id. The name passed here is just the first key that uses it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  /**
   * Shared by all seventeen nullable string keys. Its result may be null, which fromJson stores as
   * is.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "lesson_name")

  /**
   * Serves the three flower_count keys. Because Int is non-null, a JSON null for any of them ends
   * parsing with an exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "teacher_flower_count")

  /**
   * Serves the three favorable_good_rate keys, under the same non-null rule as the Int and Long
   * keys.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "teacher_favorable_good_rate")

  /**
   * The capacity of 33 is the exact length of the result: 21 prefix characters, 11 for
   * "Room.Lesson" and one closing parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Room.Lesson").append(')') }

  public override fun fromJson(reader: JsonReader): Room.Lesson {
    // Every local starts as null, which fromJson takes to mean the key never appeared. For the
    // Long, Int and Float keys null cannot mean anything else, because a JSON null throws instead
    // of being stored.
    var id: Long? = null
    var lesson_name: String? = null
    var lesson_instroduction: String? = null
    var teacher_name: String? = null
    var teacher_head_img: String? = null
    var teacher_flower_count: Int? = null
    var teacher_id: Long? = null
    var teacher_introduction: String? = null
    var teacher_full_body_shot: String? = null
    var teacher_favorable_good_rate: Float? = null
    var teacher_sign: String? = null
    var instructor_id: Long? = null
    var instructor_name: String? = null
    var instructor_head_img: String? = null
    var instructor_flower_count: Int? = null
    var instructor_introduction: String? = null
    var instructor_full_body_shot: String? = null
    var instructor_favorable_good_rate: Float? = null
    var instructor_sign: String? = null
    var AI_instructor_id: Long? = null
    var AI_instructor_name: String? = null
    var AI_instructor_head_img: String? = null
    var AI_instructor_flower_count: Int? = null
    var AI_instructor_introduction: String? = null
    var AI_instructor_full_body_shot: String? = null
    var AI_instructor_favorable_good_rate: Float? = null
    var AI_instructor_sign: String? = null
    reader.beginObject()
    // Only string keys need a Set flag. A string may legitimately be null, so the flag records
    // that the key appeared even when its value was null. Numeric keys rely on their local being
    // non-null instead.
    var lesson_nameSet = false
    var lesson_instroductionSet = false
    var teacher_nameSet = false
    var teacher_head_imgSet = false
    var teacher_introductionSet = false
    var teacher_full_body_shotSet = false
    var teacher_signSet = false
    var instructor_nameSet = false
    var instructor_head_imgSet = false
    var instructor_introductionSet = false
    var instructor_full_body_shotSet = false
    var instructor_signSet = false
    var AI_instructor_nameSet = false
    var AI_instructor_head_imgSet = false
    var AI_instructor_introductionSet = false
    var AI_instructor_full_body_shotSet = false
    var AI_instructor_signSet = false
    // Keys may arrive in any order. A key repeated in one object is read each time, and the last
    // value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          lesson_name = nullableStringAdapter.fromJson(reader)
          lesson_nameSet = true
        }
        2 -> {
          lesson_instroduction = nullableStringAdapter.fromJson(reader)
          lesson_instroductionSet = true
        }
        3 -> {
          teacher_name = nullableStringAdapter.fromJson(reader)
          teacher_nameSet = true
        }
        4 -> {
          teacher_head_img = nullableStringAdapter.fromJson(reader)
          teacher_head_imgSet = true
        }
        5 -> {
          // For example, {"teacher_flower_count": null} aborts the whole parse here with an
          // exception, rather than leaving the count at its default.
          teacher_flower_count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("teacher_flower_count", "teacher_flower_count", reader)
        }
        6 -> {
          teacher_id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teacher_id", "teacher_id", reader)
        }
        7 -> {
          teacher_introduction = nullableStringAdapter.fromJson(reader)
          teacher_introductionSet = true
        }
        8 -> {
          teacher_full_body_shot = nullableStringAdapter.fromJson(reader)
          teacher_full_body_shotSet = true
        }
        9 -> {
          // Rates are read through floatAdapter, so a JSON number such as 4.5 is stored as a
          // Float. A null rate fails like the other numeric keys.
          teacher_favorable_good_rate = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("teacher_favorable_good_rate", "teacher_favorable_good_rate",
              reader)
        }
        10 -> {
          teacher_sign = nullableStringAdapter.fromJson(reader)
          teacher_signSet = true
        }
        11 -> {
          instructor_id = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("instructor_id", "instructor_id", reader)
        }
        12 -> {
          instructor_name = nullableStringAdapter.fromJson(reader)
          instructor_nameSet = true
        }
        13 -> {
          instructor_head_img = nullableStringAdapter.fromJson(reader)
          instructor_head_imgSet = true
        }
        14 -> {
          instructor_flower_count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("instructor_flower_count", "instructor_flower_count",
              reader)
        }
        15 -> {
          instructor_introduction = nullableStringAdapter.fromJson(reader)
          instructor_introductionSet = true
        }
        16 -> {
          instructor_full_body_shot = nullableStringAdapter.fromJson(reader)
          instructor_full_body_shotSet = true
        }
        17 -> {
          instructor_favorable_good_rate = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("instructor_favorable_good_rate", "instructor_favorable_good_rate",
              reader)
        }
        18 -> {
          instructor_sign = nullableStringAdapter.fromJson(reader)
          instructor_signSet = true
        }
        19 -> {
          AI_instructor_id = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("AI_instructor_id", "AI_instructor_id", reader)
        }
        20 -> {
          AI_instructor_name = nullableStringAdapter.fromJson(reader)
          AI_instructor_nameSet = true
        }
        21 -> {
          AI_instructor_head_img = nullableStringAdapter.fromJson(reader)
          AI_instructor_head_imgSet = true
        }
        22 -> {
          AI_instructor_flower_count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("AI_instructor_flower_count", "AI_instructor_flower_count",
              reader)
        }
        23 -> {
          AI_instructor_introduction = nullableStringAdapter.fromJson(reader)
          AI_instructor_introductionSet = true
        }
        24 -> {
          AI_instructor_full_body_shot = nullableStringAdapter.fromJson(reader)
          AI_instructor_full_body_shotSet = true
        }
        25 -> {
          AI_instructor_favorable_good_rate = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("AI_instructor_favorable_good_rate",
              "AI_instructor_favorable_good_rate", reader)
        }
        26 -> {
          AI_instructor_sign = nullableStringAdapter.fromJson(reader)
          AI_instructor_signSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls must run so that the reader moves past the whole unknown entry, including
          // any nested object or array, before the next hasNext.
          reader.skipValue()
        }
      }
    }
    // The result is built only after the closing brace is consumed, so a malformed object throws
    // before any Room.Lesson exists.
    reader.endObject()
    // The result starts from the Room.Lesson() defaults, and each assignment below overrides only
    // what the JSON supplied. A partial object such as {"id": 7} yields id 7, with every other
    // field at its default.
    return Room.Lesson().apply {
      // For numeric fields the elvis operator keeps the default: with no "id" key the local is
      // null, and this.id is assigned to itself.
      this.id = id ?: this.id
      if (lesson_nameSet) {
        this.lesson_name = lesson_name
      }
      if (lesson_instroductionSet) {
        this.lesson_instroduction = lesson_instroduction
      }
      if (teacher_nameSet) {
        this.teacher_name = teacher_name
      }
      if (teacher_head_imgSet) {
        this.teacher_head_img = teacher_head_img
      }
      this.teacher_flower_count = teacher_flower_count ?: this.teacher_flower_count
      this.teacher_id = teacher_id ?: this.teacher_id
      if (teacher_introductionSet) {
        this.teacher_introduction = teacher_introduction
      }
      if (teacher_full_body_shotSet) {
        this.teacher_full_body_shot = teacher_full_body_shot
      }
      this.teacher_favorable_good_rate = teacher_favorable_good_rate ?: this.teacher_favorable_good_rate
      if (teacher_signSet) {
        this.teacher_sign = teacher_sign
      }
      this.instructor_id = instructor_id ?: this.instructor_id
      if (instructor_nameSet) {
        this.instructor_name = instructor_name
      }
      if (instructor_head_imgSet) {
        this.instructor_head_img = instructor_head_img
      }
      this.instructor_flower_count = instructor_flower_count ?: this.instructor_flower_count
      if (instructor_introductionSet) {
        this.instructor_introduction = instructor_introduction
      }
      if (instructor_full_body_shotSet) {
        this.instructor_full_body_shot = instructor_full_body_shot
      }
      this.instructor_favorable_good_rate = instructor_favorable_good_rate ?: this.instructor_favorable_good_rate
      if (instructor_signSet) {
        this.instructor_sign = instructor_sign
      }
      // The AI_instructor_ group follows the same pattern as the two groups above: elvis for its
      // three numeric fields and Set flags for its five string fields.
      this.AI_instructor_id = AI_instructor_id ?: this.AI_instructor_id
      if (AI_instructor_nameSet) {
        this.AI_instructor_name = AI_instructor_name
      }
      if (AI_instructor_head_imgSet) {
        this.AI_instructor_head_img = AI_instructor_head_img
      }
      this.AI_instructor_flower_count = AI_instructor_flower_count ?: this.AI_instructor_flower_count
      if (AI_instructor_introductionSet) {
        this.AI_instructor_introduction = AI_instructor_introduction
      }
      if (AI_instructor_full_body_shotSet) {
        this.AI_instructor_full_body_shot = AI_instructor_full_body_shot
      }
      this.AI_instructor_favorable_good_rate = AI_instructor_favorable_good_rate ?: this.AI_instructor_favorable_good_rate
      if (AI_instructor_signSet) {
        this.AI_instructor_sign = AI_instructor_sign
      }
    }
  }

  /**
   * Writes all 27 keys in options order, and numeric fields are always written with their current
   * value. Whether a null string appears as a null entry or is dropped depends on the writer's
   * serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: Room.Lesson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)

    writer.name("lesson_name")
    nullableStringAdapter.toJson(writer, value_.lesson_name)

    writer.name("lesson_instroduction")
    nullableStringAdapter.toJson(writer, value_.lesson_instroduction)

    writer.name("teacher_name")
    nullableStringAdapter.toJson(writer, value_.teacher_name)

    writer.name("teacher_head_img")
    nullableStringAdapter.toJson(writer, value_.teacher_head_img)

    writer.name("teacher_flower_count")
    // Counts go through the same intAdapter that fromJson uses at index 5, so a written value
    // reads back unchanged.
    intAdapter.toJson(writer, value_.teacher_flower_count)

    writer.name("teacher_id")
    longAdapter.toJson(writer, value_.teacher_id)

    writer.name("teacher_introduction")
    nullableStringAdapter.toJson(writer, value_.teacher_introduction)

    writer.name("teacher_full_body_shot")
    nullableStringAdapter.toJson(writer, value_.teacher_full_body_shot)

    writer.name("teacher_favorable_good_rate")
    // Rates are written as JSON numbers through the same floatAdapter that reads them at index 9.
    floatAdapter.toJson(writer, value_.teacher_favorable_good_rate)

    writer.name("teacher_sign")
    nullableStringAdapter.toJson(writer, value_.teacher_sign)

    writer.name("instructor_id")
    longAdapter.toJson(writer, value_.instructor_id)

    writer.name("instructor_name")
    nullableStringAdapter.toJson(writer, value_.instructor_name)

    writer.name("instructor_head_img")
    nullableStringAdapter.toJson(writer, value_.instructor_head_img)

    writer.name("instructor_flower_count")
    intAdapter.toJson(writer, value_.instructor_flower_count)

    writer.name("instructor_introduction")
    nullableStringAdapter.toJson(writer, value_.instructor_introduction)

    writer.name("instructor_full_body_shot")
    nullableStringAdapter.toJson(writer, value_.instructor_full_body_shot)

    writer.name("instructor_favorable_good_rate")
    floatAdapter.toJson(writer, value_.instructor_favorable_good_rate)

    writer.name("instructor_sign")
    nullableStringAdapter.toJson(writer, value_.instructor_sign)

    writer.name("AI_instructor_id")
    longAdapter.toJson(writer, value_.AI_instructor_id)

    writer.name("AI_instructor_name")
    nullableStringAdapter.toJson(writer, value_.AI_instructor_name)

    writer.name("AI_instructor_head_img")
    nullableStringAdapter.toJson(writer, value_.AI_instructor_head_img)

    writer.name("AI_instructor_flower_count")
    intAdapter.toJson(writer, value_.AI_instructor_flower_count)

    writer.name("AI_instructor_introduction")
    nullableStringAdapter.toJson(writer, value_.AI_instructor_introduction)

    writer.name("AI_instructor_full_body_shot")
    nullableStringAdapter.toJson(writer, value_.AI_instructor_full_body_shot)

    writer.name("AI_instructor_favorable_good_rate")
    floatAdapter.toJson(writer, value_.AI_instructor_favorable_good_rate)

    writer.name("AI_instructor_sign")
    nullableStringAdapter.toJson(writer, value_.AI_instructor_sign)

    // If any delegate above throws, this close is never reached and the writer is left inside an
    // open object.
    writer.endObject()
  }
}
