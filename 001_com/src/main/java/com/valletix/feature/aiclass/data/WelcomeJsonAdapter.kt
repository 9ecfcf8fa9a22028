/*
 * Converts Welcome objects to and from JSON objects with Moshi, using eleven snake_case keys.
 * fromJson matches each key by its index in options and parses it with a typed delegate adapter
 * built from the shared Moshi instance. It records which keys appeared in a bitmask. When all
 * eleven were present it calls the Welcome constructor directly; otherwise it looks up a
 * defaults-aware constructor by reflection, caches it, and passes the mask. toJson writes the same
 * keys in the same order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("LocalVariableName", "unused")
class WelcomeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Welcome>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this order and must change with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "head_img", "id", "group",
      "rank_in_class", "rank_in_group", "living", "is_break", "is_hang", "check_in_score",
      "task_info")

  /**
   * Shared by name and head_img; a JSON null is kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by all four Int properties; fromJson turns a null result into an error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "group")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "living")

  private val nullableTaskInfoAdapter: JsonAdapter<TaskInfo?> = moshi.adapter(TaskInfo::class.java,
      emptySet(), "task_info")

  @Volatile
  private var constructorRef: Constructor<Welcome>? = null

  /**
   * 29 is the exact length of "GeneratedJsonAdapter(Welcome)": 21 + 7 + 1 characters.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Welcome").append(')') }

  override fun fromJson(reader: JsonReader): Welcome {
    var name: String? = null
    var head_img: String? = null
    var id: Long = 0L
    var group: Int = 0
    var rank_in_class: Int = 0
    var rank_in_group: Int = 0
    var living: Boolean = false
    var is_break: Boolean = false
    var is_hang: Boolean = false
    var check_in_score: Int = 0
    var task_info: TaskInfo? = null
    // Every bit starts set, and reading key i clears bit i. A bit still set among the low eleven
    // means that property was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so null replaces the default.
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          head_img = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // A JSON null for this non-null property throws an error naming the key and reader path
          // instead of keeping 0.
          id = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          group = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("group", "group", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          rank_in_class = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("rank_in_class", "rank_in_class", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          rank_in_group = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("rank_in_group", "rank_in_group", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          living = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("living", "living", reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          is_break = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_break", "is_break", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          is_hang = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_hang", "is_hang", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          check_in_score = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("check_in_score", "check_in_score", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          task_info = nullableTaskInfoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // All eleven properties present: call the primary constructor directly.
    if (mask0 == 0xfffff800.toInt()) {
      return Welcome(
          name = name,
          head_img = head_img,
          id = id,
          group = group,
          rank_in_class = rank_in_class,
          rank_in_group = rank_in_group,
          living = living,
          is_break = is_break,
          is_hang = is_hang,
          check_in_score = check_in_score,
          task_info = task_info
      )
    } else {
      // The signature is the eleven property types, then an Int mask, then the marker class; it
      // must match Welcome's defaults-aware constructor exactly, or the lookup throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Welcome> = this.constructorRef ?:
          Welcome::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, TaskInfo::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Parameters whose mask bit is still set take Welcome's declared defaults, so the local
      // placeholder values are ignored there; the trailing null fills the marker slot.
      return localConstructor.newInstance(
          name,
          head_img,
          id,
          group,
          rank_in_class,
          rank_in_group,
          living,
          is_break,
          is_hang,
          check_in_score,
          task_info,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every key even when its value is null. A null Welcome throws; wrapping the adapter with
   * nullSafe() writes null instead.
   */
  override fun toJson(writer: JsonWriter, value_: Welcome?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("head_img")
    nullableStringAdapter.toJson(writer, value_.head_img)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("group")
    intAdapter.toJson(writer, value_.group)
    writer.name("rank_in_class")
    intAdapter.toJson(writer, value_.rank_in_class)
    writer.name("rank_in_group")
    intAdapter.toJson(writer, value_.rank_in_group)
    writer.name("living")
    booleanAdapter.toJson(writer, value_.living)
    writer.name("is_break")
    booleanAdapter.toJson(writer, value_.is_break)
    writer.name("is_hang")
    booleanAdapter.toJson(writer, value_.is_hang)
    writer.name("check_in_score")
    intAdapter.toJson(writer, value_.check_in_score)
    writer.name("task_info")
    nullableTaskInfoAdapter.toJson(writer, value_.task_info)
    writer.endObject()
  }
}
