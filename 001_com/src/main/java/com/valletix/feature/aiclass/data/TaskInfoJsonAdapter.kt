/*
 * Converts TaskInfo to and from JSON with Moshi, reading the four strings through a nullable
 * String adapter and trans_param through the JsonJSONObject-qualified JSONObject adapter. fromJson
 * records which of the five names appeared in a bitmask, then calls either the primary constructor
 * or the defaults-aware constructor found by reflection and cached in constructorRef. toJson
 * writes every field in declaration order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.json.JSONObject

class TaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TaskInfo>() {
  /**
   * The order of names fixes the indexes selectName returns, which the when branches in fromJson
   * depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("task_id", "business",
      "milesson_item_id", "book_id", "trans_param")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "task_id")

  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObjectAnnotation()), "trans_param")

  @Volatile
  private var constructorRef: Constructor<TaskInfo>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TaskInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): TaskInfo? {
    var task_id: String? = null
    var business: String? = null
    var milesson_item_id: String? = null
    var book_id: String? = null
    var trans_param: JSONObject? = null
    // Every bit starts set and each field read clears its own bit, so set bits later tell the
    // constructor which parameters take defaults; an explicit JSON null still clears the bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          task_id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          business = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          milesson_item_id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          book_id = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          trans_param = this.nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five low bits cleared means every field was present: -1 with 0x1 through 0x10 cleared
    // equals 0xffffffe0.
    if (mask0 == 0xffffffe0.toInt()) {
      return TaskInfo(
          task_id= task_id,
          business= business,
          milesson_item_id= milesson_item_id,
          book_id= book_id,
          trans_param= trans_param
      )
    } else {
      // If only task_id and book_id arrived, mask0 is 0xfffffff6, so the synthetic constructor
      // applies defaults to the other three parameters; the trailing null fills the marker
      // parameter.
      val localConstructor: Constructor<TaskInfo> = this.constructorRef ?:
          TaskInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          task_id,
          business,
          milesson_item_id,
          book_id,
          trans_param,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TaskInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are still handed to the nullable adapters, so the writer's serializeNulls
    // setting decides whether they appear in the output.
    writer.name("task_id")
    this.nullableStringAdapter.toJson(writer, value.task_id)
    writer.name("business")
    this.nullableStringAdapter.toJson(writer, value.business)
    writer.name("milesson_item_id")
    this.nullableStringAdapter.toJson(writer, value.milesson_item_id)
    writer.name("book_id")
    this.nullableStringAdapter.toJson(writer, value.book_id)
    writer.name("trans_param")
    this.nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.trans_param)
    writer.endObject()
  }
}
