/*
 * Converts TaskRule to and from a JSON object, using one nullable Int adapter for all four fields.
 * fromJson records in a bit mask which keys it read. If all four keys appear, it calls the
 * constructor directly. Otherwise it calls the defaults constructor through reflection, so absent
 * fields keep their declared defaults.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskRuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TaskRule>() {
  @Volatile
  private var constructorRef: Constructor<TaskRule>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("recite", "read", "read_time",
      "video")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "recite")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TaskRule").append(')') }

  override fun fromJson(reader: JsonReader): TaskRule {
    var recite: Int? = 80
    var read: Int? = 80
    var read_time: Int? = 5
    var video: Int? = 50

    // The mask starts with all bits set. Each key read clears its bit: recite 0, read 1, read_time
    // 2, video 3. The bit is cleared even when the value is JSON null, so an explicit null is kept
    // rather than replaced by a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          recite = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          read = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          read_time = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          video = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only "read" present, mask0 is -1 with bit 1 cleared, which is 0xfffffffd. That
    // fails this test, so the reflective path supplies defaults for the other three fields.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      TaskRule(
          recite = recite,
          read = read,
          read_time = read_time,
          video = video
      )
    }
    else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "DEPRECATION")
      val localConstructor: Constructor<TaskRule> = this.constructorRef ?:
          TaskRule::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Set bits in the mask tell the constructor which arguments to replace with declared
      // defaults. The trailing null fills the marker parameter.
      localConstructor.newInstance(
          recite,
          read,
          read_time,
          video,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TaskRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recite")
    nullableIntAdapter.toJson(writer, value_.recite)
    writer.name("read")
    nullableIntAdapter.toJson(writer, value_.read)
    writer.name("read_time")
    nullableIntAdapter.toJson(writer, value_.read_time)
    writer.name("video")
    nullableIntAdapter.toJson(writer, value_.video)
    writer.endObject()
  }
}
