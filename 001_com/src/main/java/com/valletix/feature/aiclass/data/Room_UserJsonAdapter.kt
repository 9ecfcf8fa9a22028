/*
 * Converts Room.User objects to and from JSON with Moshi, using one delegate adapter per value
 * type built once in the constructor. fromJson reads each key, finds its index in options, and
 * stores the value in a local variable. It then builds the User from the two required values, id
 * and name, and copies every other value that was present onto it. Non-null properties reject an
 * explicit JSON null but keep the new object's own value when the key is absent; nullable strings
 * and lists use a _set flag so an explicit null still overwrites. toJson writes all 31 properties
 * in the same order as options.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Room_UserJsonAdapter(moshi: Moshi) : JsonAdapter<Room.User>() {
  /**
   * The position of each name is the branch number in fromJson: selectName returns 2 for "role",
   * so the value lands in role. Inserting or reordering a name without renumbering the branches
   * would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "role",
      "head_img", "group", "banned_end", "current_score", "correct_rate",
      "correct_exercises_count", "finished_exercises_count", "rank_in_class",
      "rank_in_group", "class_score", "class_score_detail", "living", "flower_count",
      "absenteeism_lesson_count", "contacts", "achieve_count", "full_atendance_rate",
      "pk_win_rate", "exercises_correct_rate", "is_break", "is_later", "is_leave_earlier",
      "praise_count", "praise_list", "exercises_results", "check_in_score",
      "pk_exercise_class_score", "non_pk_exercise_class_score")

  /**
   * This adapter serves every Long property (id, group, banned_end, current_score, class_score);
   * the last argument names only the first of them.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Used only for name, where a null result is rejected in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * This is the same String lookup as stringAdapter. It is typed nullable so that fromJson can
   * keep a JSON null for role and head_img instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "role")

  /**
   * This adapter is shared by correct_rate, full_atendance_rate, pk_win_rate and
   * exercises_correct_rate.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "correct_rate")

  /**
   * This adapter is shared by every Int property, including is_later and is_leave_earlier.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "correct_exercises_count")

  private val nullableListOfScoreDetailAdapter: JsonAdapter<List<ScoreDetail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ScoreDetail::class.java),
      emptySet(), "class_score_detail")

  /**
   * This adapter is shared by living and is_break.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "living")

  private val nullableListOfContactAdapter: JsonAdapter<List<Room.Contact>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Room.Contact::class.java), emptySet(), "contacts")

  /**
   * The element type is the boxed Long because generic list elements must be objects. This adapter
   * is shared by praise_list and exercises_results.
   */
  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
      "praise_list")

  /**
   * The capacity 31 is exactly the length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 9 for "Room.User" and 1 for ")".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Room.User").append(')') }

  /**
   * Expects the reader to be positioned at a JSON object; anything else fails at beginObject.
   */
  override fun fromJson(reader: JsonReader): Room.User {
    reader.beginObject()
    // A null local means the key has not been seen yet. For non-null properties it cannot mean
    // anything else, because an explicit null throws before assignment.
    var id: Long? = null
    var name: String? = null
    var role: String? = null
    // role itself can legitimately be null, so this flag is what tells "key absent" apart from
    // "key present with null".
    var role_set = false
    var head_img: String? = null
    var head_img_set = false
    var group: Long? = null
    var banned_end: Long? = null
    var current_score: Long? = null
    var correct_rate: Float? = null
    var correct_exercises_count: Int? = null
    var finished_exercises_count: Int? = null
    var rank_in_class: Int? = null
    var rank_in_group: Int? = null
    var class_score: Long? = null
    var class_score_detail: List<ScoreDetail>? = null
    var class_score_detail_set = false
    var living: Boolean? = null
    var flower_count: Int? = null
    var absenteeism_lesson_count: Int? = null
    var contacts: List<Room.Contact>? = null
    var contacts_set = false
    var achieve_count: Int? = null
    var full_atendance_rate: Float? = null
    var pk_win_rate: Float? = null
    var exercises_correct_rate: Float? = null
    var is_break: Boolean? = null
    var is_later: Int? = null
    var is_leave_earlier: Int? = null
    var praise_count: Int? = null
    var praise_list: List<Long>? = null
    var praise_list_set = false
    var exercises_results: List<Long>? = null
    var exercises_results_set = false
    var check_in_score: Int? = null
    var pk_exercise_class_score: Int? = null
    var non_pk_exercise_class_score: Int? = null
    // Keys may come in any order. If a key repeats, the later value overwrites the earlier one,
    // because each branch simply reassigns its local.
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        // A JSON null here throws through Util.unexpectedNull instead of being stored. For
        // example, {"id":null} fails even though the key is present.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          // A null result is kept as-is, and the flag records that the key was seen.
          role = nullableStringAdapter.fromJson(reader)
          role_set = true
        }
        3 -> {
          head_img = nullableStringAdapter.fromJson(reader)
          head_img_set = true
        }
        4 -> group = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group",
            reader)
        5 -> banned_end = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("banned_end",
            "banned_end", reader)
        6 -> current_score = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("current_score", "current_score", reader)
        7 -> correct_rate = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("correct_rate", "correct_rate", reader)
        8 -> correct_exercises_count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("correct_exercises_count", "correct_exercises_count", reader)
        9 -> finished_exercises_count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("finished_exercises_count", "finished_exercises_count", reader)
        10 -> rank_in_class = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rank_in_class", "rank_in_class", reader)
        11 -> rank_in_group = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rank_in_group", "rank_in_group", reader)
        12 -> class_score = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("class_score", "class_score", reader)
        13 -> {
          // Same pattern as role. An explicit null or an empty array both count as set and will
          // replace the User's own list.
          class_score_detail = nullableListOfScoreDetailAdapter.fromJson(reader)
          class_score_detail_set = true
        }
        14 -> living = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("living",
            "living", reader)
        15 -> flower_count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("flower_count", "flower_count", reader)
        16 -> absenteeism_lesson_count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("absenteeism_lesson_count", "absenteeism_lesson_count", reader)
        17 -> {
          contacts = nullableListOfContactAdapter.fromJson(reader)
          contacts_set = true
        }
        18 -> achieve_count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("achieve_count", "achieve_count", reader)
        19 -> full_atendance_rate = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("full_atendance_rate", "full_atendance_rate", reader)
        20 -> pk_win_rate = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pk_win_rate", "pk_win_rate", reader)
        21 -> exercises_correct_rate = floatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("exercises_correct_rate", "exercises_correct_rate", reader)
        22 -> is_break = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_break",
            "is_break", reader)
        23 -> is_later = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_later",
            "is_later", reader)
        24 -> is_leave_earlier = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("is_leave_earlier", "is_leave_earlier", reader)
        25 -> praise_count = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("praise_count", "praise_count", reader)
        26 -> {
          praise_list = nullableListOfLongAdapter.fromJson(reader)
          praise_list_set = true
        }
        27 -> {
          exercises_results = nullableListOfLongAdapter.fromJson(reader)
          exercises_results_set = true
        }
        28 -> check_in_score = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("check_in_score", "check_in_score", reader)
        29 -> pk_exercise_class_score = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pk_exercise_class_score", "pk_exercise_class_score", reader)
        30 -> non_pk_exercise_class_score = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("non_pk_exercise_class_score", "non_pk_exercise_class_score",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the reader would be left mid-object
          // for the next hasNext.
          reader.skipValue()
        }
      }
    }
    // endObject runs before the checks below, so a missing required key is reported only after the
    // whole object has been read.
    reader.endObject()
    // Only id and name go through the constructor. A missing key throws Util.missingProperty:
    // {"name":"a"} fails on id. A missing name fails the same way.
    return Room.User(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    ).apply {
      // Without the flag, an absent role would overwrite the User's own value with null. With it,
      // only a key actually present in the JSON replaces it.
      if (role_set) {
        this.role = role
      }
      if (head_img_set) {
        this.head_img = head_img
      }
      // The elvis keeps the object's existing value when the key was absent. For example, with no
      // "group" key the local stays null and this.group is assigned back to itself.
      this.group = group ?: this.group
      this.banned_end = banned_end ?: this.banned_end
      this.current_score = current_score ?: this.current_score
      this.correct_rate = correct_rate ?: this.correct_rate
      this.correct_exercises_count = correct_exercises_count ?: this.correct_exercises_count
      this.finished_exercises_count = finished_exercises_count ?: this.finished_exercises_count
      this.rank_in_class = rank_in_class ?: this.rank_in_class
      this.rank_in_group = rank_in_group ?: this.rank_in_group
      this.class_score = class_score ?: this.class_score
      // An absent key leaves the User's own class_score_detail untouched, while an explicit JSON
      // null clears it.
      if (class_score_detail_set) {
        this.class_score_detail = class_score_detail
      }
      this.living = living ?: this.living
      this.flower_count = flower_count ?: this.flower_count
      this.absenteeism_lesson_count = absenteeism_lesson_count ?: this.absenteeism_lesson_count
      // contacts follows the same flag rule as class_score_detail.
      if (contacts_set) {
        this.contacts = contacts
      }
      this.achieve_count = achieve_count ?: this.achieve_count
      this.full_atendance_rate = full_atendance_rate ?: this.full_atendance_rate
      this.pk_win_rate = pk_win_rate ?: this.pk_win_rate
      this.exercises_correct_rate = exercises_correct_rate ?: this.exercises_correct_rate
      this.is_break = is_break ?: this.is_break
      this.is_later = is_later ?: this.is_later
      this.is_leave_earlier = is_leave_earlier ?: this.is_leave_earlier
      this.praise_count = praise_count ?: this.praise_count
      // praise_list and exercises_results each have their own flag, although they share one list
      // adapter.
      if (praise_list_set) {
        this.praise_list = praise_list
      }
      if (exercises_results_set) {
        this.exercises_results = exercises_results
      }
      // The last three Int scores follow the same absent-keeps-existing rule as the other non-null
      // properties.
      this.check_in_score = check_in_score ?: this.check_in_score
      this.pk_exercise_class_score = pk_exercise_class_score ?: this.pk_exercise_class_score
      // This is the final property copied onto the User; the apply block then returns the finished
      // object as the result of fromJson.
      this.non_pk_exercise_class_score = non_pk_exercise_class_score ?:
          this.non_pk_exercise_class_score
    }
  }

  /**
   * Only non-null values are accepted. Callers that may pass null must go through nullSafe(), as
   * the exception message says.
   */
  override fun toJson(writer: JsonWriter, value_: Room.User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the options order, but fromJson matches by name, so this order is not
    // needed for reading back.
    writer.beginObject()
    writer.name("id")
    // id and name are written first, but writing them does not depend on order. Only reading
    // requires them, through the constructor.
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("role")
    // role is passed even when null. What appears in the output then depends on the delegate and
    // on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.role)
    writer.name("head_img")
    nullableStringAdapter.toJson(writer, value_.head_img)
    writer.name("group")
    longAdapter.toJson(writer, value_.group)
    writer.name("banned_end")
    longAdapter.toJson(writer, value_.banned_end)
    writer.name("current_score")
    longAdapter.toJson(writer, value_.current_score)
    writer.name("correct_rate")
    floatAdapter.toJson(writer, value_.correct_rate)
    writer.name("correct_exercises_count")
    intAdapter.toJson(writer, value_.correct_exercises_count)
    writer.name("finished_exercises_count")
    intAdapter.toJson(writer, value_.finished_exercises_count)
    writer.name("rank_in_class")
    intAdapter.toJson(writer, value_.rank_in_class)
    writer.name("rank_in_group")
    intAdapter.toJson(writer, value_.rank_in_group)
    writer.name("class_score")
    longAdapter.toJson(writer, value_.class_score)
    writer.name("class_score_detail")
    // Nullable lists are written the same way as role. Each element is handled by the ScoreDetail
    // adapter that Moshi resolved at construction.
    nullableListOfScoreDetailAdapter.toJson(writer, value_.class_score_detail)
    writer.name("living")
    booleanAdapter.toJson(writer, value_.living)
    writer.name("flower_count")
    intAdapter.toJson(writer, value_.flower_count)
    writer.name("absenteeism_lesson_count")
    intAdapter.toJson(writer, value_.absenteeism_lesson_count)
    writer.name("contacts")
    // The contacts list is serialized element by element by the adapter Moshi found for
    // Room.Contact.
    nullableListOfContactAdapter.toJson(writer, value_.contacts)
    writer.name("achieve_count")
    intAdapter.toJson(writer, value_.achieve_count)
    writer.name("full_atendance_rate")
    floatAdapter.toJson(writer, value_.full_atendance_rate)
    writer.name("pk_win_rate")
    floatAdapter.toJson(writer, value_.pk_win_rate)
    writer.name("exercises_correct_rate")
    floatAdapter.toJson(writer, value_.exercises_correct_rate)
    writer.name("is_break")
    booleanAdapter.toJson(writer, value_.is_break)
    writer.name("is_later")
    intAdapter.toJson(writer, value_.is_later)
    writer.name("is_leave_earlier")
    intAdapter.toJson(writer, value_.is_leave_earlier)
    writer.name("praise_count")
    intAdapter.toJson(writer, value_.praise_count)
    writer.name("praise_list")
    nullableListOfLongAdapter.toJson(writer, value_.praise_list)
    writer.name("exercises_results")
    // This is the second list written through the shared Long list adapter, after praise_list.
    nullableListOfLongAdapter.toJson(writer, value_.exercises_results)
    writer.name("check_in_score")
    intAdapter.toJson(writer, value_.check_in_score)
    writer.name("pk_exercise_class_score")
    intAdapter.toJson(writer, value_.pk_exercise_class_score)
    writer.name("non_pk_exercise_class_score")
    intAdapter.toJson(writer, value_.non_pk_exercise_class_score)
    // Closes the object opened by beginObject. A throw partway through any delegate leaves the
    // writer inside an unfinished object.
    writer.endObject()
  }
}
