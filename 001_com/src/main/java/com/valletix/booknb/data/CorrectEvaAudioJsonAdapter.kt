/*
 * Reads and writes CorrectEvaAudio as a JSON object, using one delegate adapter per field type.
 * fromJson collects each known name into a nullable local, clears a bit in mask0 for each field
 * that has a Kotlin default, and skips unknown names. If every defaulted field was seen, it calls
 * the normal constructor. Otherwise it calls the reflective defaults constructor, cached in
 * constructorRef, and passes mask0 so that absent fields take their defaults. toJson writes all
 * eight fields in declaration order.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CorrectEvaAudioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CorrectEvaAudio>() {
  /**
   * The order of these names fixes the indexes that selectName returns and that the when in
   * fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("command", "enginetype",
      "coretype", "activityid", "words", "show_words", "trans_params", "eva_duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "command")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "words")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "trans_params")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "eva_duration")

  /**
   * Filled lazily the first time an object arrives with a defaulted field missing. It is volatile
   * so other threads see the stored constructor, though two threads may each look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<CorrectEvaAudio>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CorrectEvaAudio").append(')') }

  override fun fromJson(reader: JsonReader): CorrectEvaAudio {
    var command: String? = null
    var enginetype: String? = null
    var coretype: String? = null
    var activityid: String? = null
    var words: List<String>? = null
    var show_words: List<String>? = null
    var trans_params: String? = null
    // Starts at 0f rather than null, so the later !! cannot fail when eva_duration is absent; the
    // mask still records it as absent.
    var eva_duration: Float? = 0f
    // All bits set means every field is missing. Each cleared bit index equals the constructor
    // position of a field with a default, while command and activityid have no default and so no
    // bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> command = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("command", "command", reader)
        1 -> {
          enginetype = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("enginetype", "enginetype", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          coretype = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("coretype", "coretype", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> activityid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("activityid", "activityid", reader)
        4 -> {
          words = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("words", "words", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          show_words = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("show_words", "show_words", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          // Only trans_params may be null in JSON, and an explicit null still counts as present
          // and clears its bit.
          trans_params = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          eva_duration = floatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("eva_duration", "eva_duration", reader)
          mask0 = mask0 and 128.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 2, 4, 16, 32, 64 and 128 cleared is -1 - 246 = -247. So this branch runs only
    // when all six defaulted fields were read, which keeps the !! calls below from failing.
    if (mask0 == -247) {
      @Suppress("UNCHECKED_CAST")
      return CorrectEvaAudio(
        command = command ?: throw Util.missingProperty("command", "command", reader),
        enginetype = enginetype!!,
        coretype = coretype!!,
        activityid = activityid ?: throw Util.missingProperty("activityid", "activityid", reader),
        words = words!!,
        show_words = show_words!!,
        trans_params = trans_params,
        eva_duration = eva_duration!!
      )
    } else {
      // Some fields are missing, so the synthetic defaults constructor fills them in.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CorrectEvaAudio> = this.constructorRef ?:
          CorrectEvaAudio::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, List::class.java, String::class.java,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask0 tells the defaults constructor which arguments to ignore and replace
      // with their declared defaults, and null fills the marker parameter. A missing command or
      // activityid still throws.
      return localConstructor.newInstance(
          command ?: throw Util.missingProperty("command", "command", reader), enginetype, coretype,
          activityid ?: throw Util.missingProperty("activityid", "activityid", reader), words,
          show_words, trans_params, eva_duration, mask0, null)
    }
  }

  /**
   * A null value is refused rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: CorrectEvaAudio?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("command")
    stringAdapter.toJson(writer, value_.command)
    writer.name("enginetype")
    stringAdapter.toJson(writer, value_.enginetype)
    writer.name("coretype")
    stringAdapter.toJson(writer, value_.coretype)
    writer.name("activityid")
    stringAdapter.toJson(writer, value_.activityid)
    writer.name("words")
    listOfStringAdapter.toJson(writer, value_.words)
    writer.name("show_words")
    listOfStringAdapter.toJson(writer, value_.show_words)
    writer.name("trans_params")
    nullableStringAdapter.toJson(writer, value_.trans_params)
    writer.name("eva_duration")
    floatAdapter.toJson(writer, value_.eva_duration)
    writer.endObject()
  }
}
