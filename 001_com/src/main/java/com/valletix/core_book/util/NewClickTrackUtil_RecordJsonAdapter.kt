/*
 * Converts Record objects to and from JSON objects keyed by the fourteen names in options, using
 * Moshi's JsonReader and JsonWriter. fromJson reads each recognised key into a local variable,
 * builds a Record from bookid alone, and then copies the other parsed values onto its mutable
 * properties. Keys that are absent from the JSON leave whatever values Record itself starts with.
 * The string, nullable-string and int adapters all come from the Moshi passed to the constructor,
 * and toJson writes all fourteen keys back in a fixed order through those same adapters.
 */
package com.valletix.core_book.util

import com.valletix.core_book.util.NewClickTrackUtil.Record
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewClickTrackUtil_RecordJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Record>() {
  /**
   * selectName returns the position of the matched name in this list, so the numbered when
   * branches in fromJson depend on this order; inserting a name in the middle shifts every later
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bookid", "objectid",
      "objectvalue", "schedule_id", "order_state", "userid", "uuid", "date", "appver",
      "platform", "action", "province", "city", "screen_mode")

  /**
   * Reads and writes the string keys that must not be null; when it returns null, fromJson raises
   * unexpectedNull for that key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bookid")

  /**
   * Reads and writes the string keys that may be null, where a JSON null is kept as a value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "objectid")

  /**
   * Serves order_state and screen_mode; when it returns null, fromJson raises unexpectedNull.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "order_state")

  @Volatile
  private var constructorRef: Constructor<Record>? = null

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("NewClickTrackUtil.Record").append(')') }

  override fun fromJson(reader: JsonReader): Record {
    var bookid: String? = null
    var objectid: String? = null
    // Each _set flag marks that a nullable key was present, so an explicit null can replace
    // Record's starting value while an absent key leaves it alone; for example, "city": null sets
    // city to null, but no city key keeps the original value.
    var objectid_set: Boolean = false
    var objectvalue: String? = null
    var objectvalue_set: Boolean = false
    var schedule_id: String? = null
    var schedule_id_set: Boolean = false
    var order_state: Int? = null
    var userid: String? = null
    var userid_set: Boolean = false
    var uuid: String? = null
    var date: String? = null
    var appver: String? = null
    var platform: String? = null
    var action: String? = null
    var action_set: Boolean = false
    var province: String? = null
    var province_set: Boolean = false
    var city: String? = null
    var city_set: Boolean = false
    var screen_mode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null here fails at once with the key name, rather than being treated as a missing
          // key.
          bookid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookid", "bookid",
              reader)
        }
        1 -> {
          objectid = nullableStringAdapter.fromJson(reader)
          objectid_set = true
        }
        2 -> {
          objectvalue = nullableStringAdapter.fromJson(reader)
          objectvalue_set = true
        }
        3 -> {
          schedule_id = nullableStringAdapter.fromJson(reader)
          schedule_id_set = true
        }
        4 -> {
          order_state = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order_state",
              "order_state", reader)
        }
        5 -> {
          userid = nullableStringAdapter.fromJson(reader)
          userid_set = true
        }
        6 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
        }
        7 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
        }
        8 -> {
          appver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appver", "appver",
              reader)
        }
        9 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        10 -> {
          action = nullableStringAdapter.fromJson(reader)
          action_set = true
        }
        11 -> {
          province = nullableStringAdapter.fromJson(reader)
          province_set = true
        }
        12 -> {
          city = nullableStringAdapter.fromJson(reader)
          city_set = true
        }
        13 -> {
          screen_mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screen_mode",
              "screen_mode", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so it must run only after the loop has read every name.
    reader.endObject()
    // bookid is the only constructor argument; if the key never appeared, missingProperty is
    // thrown only after the whole object has been read.
    return Record(
        bookid = bookid ?: throw Util.missingProperty("bookid", "bookid", reader)
    ).apply {
      if (objectid_set) {
        this.objectid = objectid
      }
      if (objectvalue_set) {
        this.objectvalue = objectvalue
      }
      if (schedule_id_set) {
        this.schedule_id = schedule_id
      }
      // Keys that cannot be null need no _set flag, because a null was already rejected while
      // reading, so a null here can only mean the key was absent and the starting value stays.
      this.order_state = order_state ?: this.order_state
      if (userid_set) {
        this.userid = userid
      }
      this.uuid = uuid ?: this.uuid
      this.date = date ?: this.date
      this.appver = appver ?: this.appver
      this.platform = platform ?: this.platform
      if (action_set) {
        this.action = action
      }
      if (province_set) {
        this.province = province
      }
      if (city_set) {
        this.city = city
      }
      this.screen_mode = screen_mode ?: this.screen_mode
    }
  }

  /**
   * A null Record is rejected outright; callers that need to write null must wrap this adapter
   * with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: Record?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, and every key is written regardless
    // of its value.
    writer.beginObject()
    writer.name("bookid")
    stringAdapter.toJson(writer, value_.bookid)
    writer.name("objectid")
    nullableStringAdapter.toJson(writer, value_.objectid)
    writer.name("objectvalue")
    nullableStringAdapter.toJson(writer, value_.objectvalue)
    writer.name("schedule_id")
    nullableStringAdapter.toJson(writer, value_.schedule_id)
    writer.name("order_state")
    intAdapter.toJson(writer, value_.order_state)
    writer.name("userid")
    nullableStringAdapter.toJson(writer, value_.userid)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("appver")
    stringAdapter.toJson(writer, value_.appver)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("province")
    nullableStringAdapter.toJson(writer, value_.province)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("screen_mode")
    intAdapter.toJson(writer, value_.screen_mode)
    writer.endObject()
  }
}
