/*
 * Reads and writes NewClickTrackUtil.EvaluationRecord as a JSON object through Moshi, with one
 * delegate adapter per value kind shared by fromJson and toJson. fromJson matches each key against
 * the options table, builds the record from bookid alone, then copies over only the fields the
 * JSON supplied, so absent keys keep the record's own defaults. toJson writes all sixteen keys in
 * the table's order. A JSON null for bookid, order_state, uuid, date, appver, platform or
 * screen_mode fails the read, as does a missing bookid.
 */
package com.valletix.core_book.util

import com.valletix.core_book.util.NewClickTrackUtil.EvaluationRecord
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NewClickTrackUtil_EvaluationRecordJsonAdapter(moshi: Moshi) :
        JsonAdapter<EvaluationRecord>() {

  @Volatile
  private var constructorRef: Constructor<EvaluationRecord>? = null

  /**
   * selectName returns a key's position in this list, and the when branches in fromJson are
   * numbered by it, so reordering or removing entries needs the branches renumbered; for example
   * "screen_mode" is 15.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
          "bookid",
          "trackid",
          "pageid",
          "objectid",
          "objectvalue",
          "schedule_id",
          "order_state",
          "userid",
          "uuid",
          "date",
          "appver",
          "platform",
          "action",
          "province",
          "city",
          "screen_mode",
      )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "bookid")

  /**
   * Uses the boxed Int type so a JSON null reads as null for trackid and pageid instead of
   * failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "trackid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "objectid")

  /**
   * Primitive int adapter for order_state and screen_mode, and the read sites reject any null it
   * yields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "order_state")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("NewClickTrackUtil.EvaluationRecord").append(')') }

  /**
   * Each *_set flag records that a key appeared, even with a JSON null, which a null local alone
   * cannot show; for example {"bookid":"b1","city":null} sets city to null, while {"bookid":"b1"}
   * leaves city at its default.
   */
  override fun fromJson(reader: JsonReader): EvaluationRecord {
    var bookid: String? = null
    var trackid: Int? = null
    var trackid_set = false
    var pageid: Int? = null
    var pageid_set = false
    var objectid: String? = null
    var objectid_set = false
    var objectvalue: String? = null
    var objectvalue_set = false
    var schedule_id: String? = null
    var schedule_id_set = false
    var order_state: Int? = null
    var userid: String? = null
    var userid_set = false
    var uuid: String? = null
    var date: String? = null
    var appver: String? = null
    var platform: String? = null
    var action: String? = null
    var action_set = false
    var province: String? = null
    var province_set = false
    var city: String? = null
    var city_set = false
    var screen_mode: Int? = null
    reader.beginObject()
    // If a key repeats, its last value wins, since each branch overwrites the local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bookid = stringAdapter.fromJson(reader)
          // A JSON null for a non-null field throws the JsonDataException from Util.unexpectedNull
          // right away, naming the key.
          if (bookid == null) {
            throw Util.unexpectedNull("bookid", "bookid", reader)
          }
        }
        1 -> {
          trackid = nullableIntAdapter.fromJson(reader)
          trackid_set = true
        }
        2 -> {
          pageid = nullableIntAdapter.fromJson(reader)
          pageid_set = true
        }
        3 -> {
          objectid = nullableStringAdapter.fromJson(reader)
          objectid_set = true
        }
        4 -> {
          objectvalue = nullableStringAdapter.fromJson(reader)
          objectvalue_set = true
        }
        5 -> {
          schedule_id = nullableStringAdapter.fromJson(reader)
          schedule_id_set = true
        }
        6 -> {
          // order_state has no _set flag, because the null check below means a null local can only
          // mean the key was absent.
          order_state = intAdapter.fromJson(reader)
          if (order_state == null) {
            throw Util.unexpectedNull("order_state", "order_state", reader)
          }
        }
        7 -> {
          userid = nullableStringAdapter.fromJson(reader)
          userid_set = true
        }
        8 -> {
          uuid = stringAdapter.fromJson(reader)
          if (uuid == null) {
            throw Util.unexpectedNull("uuid", "uuid", reader)
          }
        }
        9 -> {
          date = stringAdapter.fromJson(reader)
          if (date == null) {
            throw Util.unexpectedNull("date", "date", reader)
          }
        }
        10 -> {
          appver = stringAdapter.fromJson(reader)
          if (appver == null) {
            throw Util.unexpectedNull("appver", "appver", reader)
          }
        }
        11 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
            throw Util.unexpectedNull("platform", "platform", reader)
          }
        }
        12 -> {
          action = nullableStringAdapter.fromJson(reader)
          action_set = true
        }
        13 -> {
          province = nullableStringAdapter.fromJson(reader)
          province_set = true
        }
        14 -> {
          city = nullableStringAdapter.fromJson(reader)
          city_set = true
        }
        15 -> {
          screen_mode = intAdapter.fromJson(reader)
          if (screen_mode == null) {
            throw Util.unexpectedNull("screen_mode", "screen_mode", reader)
          }
        }
      }
    }
    reader.endObject()
    // Only bookid must be present, while uuid, date, appver, platform, order_state and screen_mode
    // may be missing and then keep the record's defaults.
    if (bookid == null) {
      throw Util.missingProperty("bookid", "bookid", reader)
    }
    // The record is built from bookid alone, and every other property is assigned afterwards
    // inside apply.
    return EvaluationRecord(
        bookid = bookid
        ).apply {
        if (trackid_set) {
            this.trackid = trackid
        }
        if (pageid_set) {
            this.pageid = pageid
        }
        if (objectid_set) {
            this.objectid = objectid
        }
        if (objectvalue_set) {
            this.objectvalue = objectvalue
        }
        if (schedule_id_set) {
            this.schedule_id = schedule_id
        }
        // A JSON null was already rejected while reading, so null here only means the key was
        // absent, and the elvis keeps the existing default.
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
   * Every key is written each time, in the options table's order, and whether a null nullable
   * value appears or is dropped follows the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: EvaluationRecord?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookid")
    stringAdapter.toJson(writer, value_.bookid)
    writer.name("trackid")
    nullableIntAdapter.toJson(writer, value_.trackid)
    writer.name("pageid")
    nullableIntAdapter.toJson(writer, value_.pageid)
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
