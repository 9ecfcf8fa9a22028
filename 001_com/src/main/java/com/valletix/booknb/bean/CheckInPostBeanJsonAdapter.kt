/*
 * Converts CheckInPostBean to and from JSON with Moshi. fromJson reads each key into a local and
 * clears one bit of mask0 for each defaulted property it sees. It then calls the plain constructor
 * when every defaulted key was present. Otherwise it uses the Kotlin default-argument constructor,
 * found by reflection and cached in constructorRef. toJson writes all eight properties in options
 * order through per-type adapters created once when the adapter is built, so the options indices,
 * when branches and mask bits must stay aligned.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckInPostBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckInPostBean>() {
  /**
   * The index of each name here is what selectName returns and is also the mask bit for that key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page_id", "status", "read",
      "recite", "answer_mask", "video", "exercise", "read_time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "page_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "status")

  private val nullableMapOfStringCheckInPostResultAdapter:
      JsonAdapter<Map<String, CheckInPostResult>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CheckInPostResult::class.java), emptySet(), "read")

  private val nullableCheckInPostResultAdapter: JsonAdapter<CheckInPostResult?> =
      moshi.adapter(CheckInPostResult::class.java, emptySet(), "read_time")

  /**
   * Set on the first slow-path decode and reused afterwards, so later decodes skip
   * getDeclaredConstructor; volatile so a reference stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<CheckInPostBean>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CheckInPostBean").append(')') }

  override fun fromJson(reader: JsonReader): CheckInPostBean {
    // Starts with every bit set, where a set bit means "not seen, use the constructor default".
    // Bit 0 (page_id) is never cleared because page_id has no default and is checked on its own.
    var mask0 = -1
    var page_id: String? = null
    var status: Int? = 0
    var read: Map<String, CheckInPostResult>? = null
    var recite: Map<String, CheckInPostResult>? = null
    var answer_mask: Map<String, CheckInPostResult>? = null
    var video: Map<String, CheckInPostResult>? = null
    var exercise: Map<String, CheckInPostResult>? = null
    var read_time: CheckInPostResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once; a duplicate key simply overwrites the earlier value.
        0 -> page_id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("page_id", "page_id", reader)
        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          read = nullableMapOfStringCheckInPostResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          recite = nullableMapOfStringCheckInPostResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          answer_mask = nullableMapOfStringCheckInPostResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          video = nullableMapOfStringCheckInPostResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          exercise = nullableMapOfStringCheckInPostResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          read_time = nullableCheckInPostResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 1–7 are all cleared, meaning status and all six nullable keys appeared.
    // Example: a body with just page_id and status clears only bit 1, leaving 0xfffffffd, so
    // decoding takes the reflective path.
    if (mask0 == 0xffffff01.toInt()) {
      return CheckInPostBean(
        page_id = page_id ?: throw Util.missingProperty("page_id", "page_id", reader),
        status = status!!,
        read = read,
        recite = recite,
        answer_mask = answer_mask,
        video = video,
        exercise = exercise,
        read_time = read_time
      )
    } else {
      // The parameter types mirror the synthetic constructor: the eight properties, then the int
      // mask, then the marker. This list must change if CheckInPostBean's parameters change.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CheckInPostBean::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Map::class.java, Map::class.java, Map::class.java,
          Map::class.java, Map::class.java, CheckInPostResult::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // A missing page_id throws here as in the fast path. An absent status is passed as 0, but
      // its still-set bit makes the constructor use the declared default instead.
      return localConstructor.newInstance(
          page_id ?: throw Util.missingProperty("page_id", "page_id", reader),
          status,
          read,
          recite,
          answer_mask,
          video,
          exercise,
          read_time,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws rather than being written, so callers that need null output use
   * nullSafe(). Null maps or a null read_time go to the nullable adapters, and whether those names
   * appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CheckInPostBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page_id")
    stringAdapter.toJson(writer, value_.page_id)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("read")
    nullableMapOfStringCheckInPostResultAdapter.toJson(writer, value_.read)
    writer.name("recite")
    nullableMapOfStringCheckInPostResultAdapter.toJson(writer, value_.recite)
    writer.name("answer_mask")
    nullableMapOfStringCheckInPostResultAdapter.toJson(writer, value_.answer_mask)
    writer.name("video")
    nullableMapOfStringCheckInPostResultAdapter.toJson(writer, value_.video)
    writer.name("exercise")
    nullableMapOfStringCheckInPostResultAdapter.toJson(writer, value_.exercise)
    writer.name("read_time")
    nullableCheckInPostResultAdapter.toJson(writer, value_.read_time)
    writer.endObject()
  }
}
