/*
 * Reads and writes QiweiBean as a JSON object with seven keys, passing each value to a child
 * adapter taken from Moshi once at construction. fromJson gathers values into locals and clears
 * one bit of mask0 for each key it meets. It then calls the primary constructor when every key was
 * present, or else a reflective default-argument constructor cached in constructorRef. toJson
 * always writes the same seven names in a fixed order, so the name list, the mask bits and the
 * constructor parameter order must stay aligned.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class QiweiBeanJsonAdapter(moshi: Moshi) : JsonAdapter<QiweiBean>() {
  /**
   * selectName returns the index in this list, so message is case 0 and list is case 6; reordering
   * the names means renumbering the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "trigger", "sub_source",
      "rightbtn", "show_close", "interval", "list")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Looked up with the JsonJSONObject qualifier, so Moshi returns whatever adapter is registered
   * for that annotation on JSONObject, not a plain class adapter.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "trigger")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "show_close")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "interval")

  private val nullableListOfQiweiDetailAdapter: JsonAdapter<List<QiweiDetail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QiweiDetail::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<QiweiBean>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("QiweiBean").append(')')
  }

  override fun fromJson(reader: JsonReader): QiweiBean {
    reader.beginObject()
    // Starts with all 32 bits set; each recognised key clears its own bit, so any bit still set
    // afterwards marks a parameter that QiweiBean's default must supply.
    var mask0 = -1
    var message: String? = null
    var trigger: JSONObject? = null
    var sub_source: String? = null
    var rightbtn: String? = null
    var show_close: Boolean? = false
    var interval: Int? = null
    var list: List<QiweiDetail>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          trigger = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          sub_source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rightbtn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // An explicit JSON null for show_close throws with the key name and reader path, unlike
          // the nullable fields.
          show_close = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("show_close", "show_close", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          interval = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          list = nullableListOfQiweiDetailAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seeing all seven keys clears exactly bits 0 to 6, which leaves 0xffffff80. If interval is
    // missing, bit 5 (0x20) stays set, so mask0 is 0xffffffa0 and the else branch runs.
    if (mask0 == 0xffffff80.toInt()) {
      return QiweiBean(
        message = message,
        trigger = trigger,
        sub_source = sub_source,
        rightbtn = rightbtn,
        show_close = show_close!!,
        interval = interval,
        list = list
      )
    } else {
      // Kotlin's default-argument constructor takes the seven properties, then the int mask, then
      // a DefaultConstructorMarker; these types must match QiweiBean's declared ones or
      // getDeclaredConstructor throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          QiweiBean::class.java.getDeclaredConstructor(String::class.java, JSONObject::class.java,
              String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Set mask bits make that constructor use each property's default instead of the value
      // passed, so the null or false placeholders for missing keys are discarded.
      return localConstructor.newInstance(
        /* message */ message,
        /* trigger */ trigger,
        /* sub_source */ sub_source,
        /* rightbtn */ rightbtn,
        /* show_close */ show_close,
        /* interval */ interval,
        /* list */ list,
        /* mask0 */ mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QiweiBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are written even when values are null; whether a null pair reaches the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("trigger")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trigger)
    writer.name("sub_source")
    nullableStringAdapter.toJson(writer, value_.sub_source)
    writer.name("rightbtn")
    nullableStringAdapter.toJson(writer, value_.rightbtn)
    writer.name("show_close")
    booleanAdapter.toJson(writer, value_.show_close)
    writer.name("interval")
    nullableIntAdapter.toJson(writer, value_.interval)
    writer.name("list")
    nullableListOfQiweiDetailAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
