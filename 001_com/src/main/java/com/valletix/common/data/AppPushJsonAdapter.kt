/*
 * Converts AppPush to and from a JSON object with six named fields, passing each value to a Moshi
 * adapter that is looked up once when this adapter is built. Reading makes a single pass and keeps
 * a bit mask that records whether show_close was seen. The mask then chooses between the plain
 * constructor and a cached reflective constructor that fills in defaults. Writing emits all six
 * names in a fixed order.
 */
package com.valletix.common.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [AppPush].
 */
internal class AppPushJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppPush>() {
  /**
   * The order of these names fixes the indices that selectName returns, so any reordering here
   * must be matched in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "b_image", "push_id",
      "content_id", "show_close", "start_time")

  /**
   * Only action uses this adapter; the JsonString qualifier makes Moshi resolve the adapter
   * registered for that annotation instead of the plain String one.
   */
  private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, setOf(JsonString()), "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "b_image")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "show_close")

  /**
   * Holds the reflective constructor after the first lookup; two threads may each do the lookup
   * once, and later calls reuse the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<AppPush>? = null

  /**
   * A capacity of 29 is the exact length: 21 for the prefix, 7 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("AppPush").append(')') }

  override fun fromJson(reader: JsonReader): AppPush? {
    var result0: String? = null
    var result1: String? = null
    var result2: String? = null
    var result3: String? = null
    var result4: Int? = 0
    var result5: String? = null
    // Every bit starts set, and only bit 4 (the position of show_close) is ever cleared, so -1
    // after the loop means show_close was missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // action
          result0 = nullableStringAtJsonStringAdapter.fromJson(reader)
        }
        1 -> {
          // b_image
          result1 = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          // push_id
          result2 = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          // content_id
          result3 = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          // show_close
          result4 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_close",
              "show_close", reader)
          // A JSON null throws above and never reaches this line; a present value turns -1 into
          // 0xffffffef.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // start_time
          result5 = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"action":"a","show_close":1} ends with 0xffffffef and is built directly; with
    // show_close missing, bit 4 is still set and the placeholder 0 is replaced by the class
    // default.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AppPush(
          action = result0,
          b_image = result1,
          push_id = result2,
          content_id = result3,
          show_close = result4!!,
          start_time = result5
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AppPush> = this.constructorRef ?:
          AppPush::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask tells the synthetic constructor which arguments to replace with defaults, and the
      // trailing null fills the marker parameter that only sets this signature apart.
      return localConstructor.newInstance(
          /* action */ result0,
          /* b_image */ result1,
          /* push_id */ result2,
          /* content_id */ result3,
          /* show_close */ result4,
          /* start_time */ result5,
          /* localMask */ mask0,
          /* localDefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AppPush?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAtJsonStringAdapter.toJson(writer, value_.action)

    writer.name("b_image")
    nullableStringAdapter.toJson(writer, value_.b_image)

    writer.name("push_id")
    nullableStringAdapter.toJson(writer, value_.push_id)

    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.content_id)

    writer.name("show_close")
    intAdapter.toJson(writer, value_.show_close)

    writer.name("start_time")
    nullableStringAdapter.toJson(writer, value_.start_time)

    writer.endObject()
  }
}
