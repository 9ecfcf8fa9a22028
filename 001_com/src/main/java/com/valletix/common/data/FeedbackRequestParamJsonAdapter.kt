/*
 * Converts FeedbackRequestParam to and from a JSON object keyed by its eight property names.
 * fromJson collects each key into a local and records in an integer mask which defaulted
 * properties were present. If all of them were read, it calls the constructor directly; otherwise
 * it calls the defaults constructor through reflection, so missing ones get their Kotlin default
 * values. That constructor is looked up on first need and cached in constructorRef.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackRequestParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedbackRequestParam>() {
  /**
   * Branch indices in fromJson follow this order, and they also match the constructor parameter
   * positions used as mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "dev_id",
      "feedback_type", "content_info", "img_url", "extends", "system_version", "business")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "user_id")

  private val contentInfoAdapter: JsonAdapter<ContentInfo> = moshi.adapter(ContentInfo::class.java,
      emptySet(), "content_info")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "img_url")

  @Volatile
  private var constructorRef: Constructor<FeedbackRequestParam>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FeedbackRequestParam)"

  override fun fromJson(reader: JsonReader): FeedbackRequestParam {
    var user_id: String? = null
    var dev_id: String? = null
    var feedback_type: String? = null
    var content_info: ContentInfo? = null
    var img_url: String? = null
    var extends: String? = null
    var system_version: String? = null
    var business: String? = null
    // Starts with every bit set. Bit n is cleared when the property at constructor position n is
    // read, but only for the five properties that have defaults. A bit still set later tells the
    // defaults constructor to compute that parameter.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          user_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id",
              "user_id", reader)
          // An explicit JSON null here throws instead of falling back to the default; only an
          // absent key gets UserUtils.getUserId().
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          dev_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dev_id", "dev_id",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        // feedback_type and content_info have no defaults, so their bits stay set; if either key
        // is absent, missingProperty is thrown after the loop.
        2 -> feedback_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "feedback_type", "feedback_type", reader)
        3 -> content_info = contentInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "content_info", "content_info", reader)
        4 -> {
          img_url = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          extends = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          system_version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "system_version", "system_version", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        // business has no default and clears no bit, so when absent it is passed on as null.
        7 -> business = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // 0xffffff8c is -1 with bits 0, 1, 4, 5 and 6 cleared. Example: if dev_id is absent, the mask
    // ends as 0xffffff8e, the reflective branch runs, and dev_id comes from AppUtil.getDeviceID().
    return if (mask == 0xffffff8c.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      FeedbackRequestParam(
          user_id = user_id as String,
          dev_id = dev_id as String,
          feedback_type = feedback_type ?: throw Util.missingProperty("feedback_type",
              "feedback_type", reader),
          content_info = content_info ?: throw Util.missingProperty("content_info", "content_info",
              reader),
          img_url = img_url,
          extends = extends,
          system_version = system_version as String,
          business = business
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FeedbackRequestParam> = this.constructorRef ?:
          FeedbackRequestParam::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, ContentInfo::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The eight values are followed by the mask and a null marker, matching the signature looked
      // up above; nulls in masked positions are replaced by defaults.
      localConstructor.newInstance(
          user_id,
          dev_id,
          feedback_type ?: throw Util.missingProperty("feedback_type", "feedback_type", reader),
          content_info ?: throw Util.missingProperty("content_info", "content_info", reader),
          img_url,
          extends,
          system_version,
          business,
          mask,
          null
      )
    }
  }

  /**
   * All eight keys are written in declaration order; whether null img_url, extends or business
   * entries appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: FeedbackRequestParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.user_id)
    writer.name("dev_id")
    stringAdapter.toJson(writer, value_.dev_id)
    writer.name("feedback_type")
    stringAdapter.toJson(writer, value_.feedback_type)
    writer.name("content_info")
    contentInfoAdapter.toJson(writer, value_.content_info)
    writer.name("img_url")
    nullableStringAdapter.toJson(writer, value_.img_url)
    writer.name("extends")
    nullableStringAdapter.toJson(writer, value_.extends)
    writer.name("system_version")
    stringAdapter.toJson(writer, value_.system_version)
    writer.name("business")
    nullableStringAdapter.toJson(writer, value_.business)
    writer.endObject()
  }
}
