/*
 * Converts PicBookData to and from a JSON object with four nullable fields, each handled by a
 * delegate adapter fetched from Moshi once at construction. Reading records in a bit mask which
 * fields appeared. If all four did, the primary constructor runs; otherwise a cached reflected
 * constructor that takes the mask fills in defaults for the rest. Writing emits all four names in
 * a fixed order.
 */
package com.valletix.playlist.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

/**
 * {@link JsonAdapter} for {@link PicBookData}.
 */
public class PicBookDataJsonAdapter(moshi: Moshi) : JsonAdapter<PicBookData>() {
  /**
   * selectName returns indices 0 to 3 in this order, and the when branches in fromJson depend on
   * that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("videos", "trans_param",
      "report_url", "end_message")

  private val nullableListOfAIPicBookVideoItemAdapter:
      JsonAdapter<MutableList<AIPicBookVideoItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AIPicBookVideoItem::class.java),
      emptySet(), "videos")

  /**
   * Requested with the JsonJSONObject qualifier, so Moshi resolves the JSONObject adapter
   * registered for that qualifier rather than an unqualified one.
   */
  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trans_param")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "report_url")

  /**
   * Holds the reflected constructor once it is first looked up; volatile, so a value stored by one
   * reading thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<PicBookData>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(PicBookData)"

  public override fun fromJson(reader: JsonReader): PicBookData? {
    var videos: MutableList<AIPicBookVideoItem>? = null
    var trans_param: JSONObject? = null
    var report_url: String? = null
    var end_message: String? = null
    // Starts with every bit set, and each field found clears its own bit, from 0x1 for videos up
    // to 0x8 for end_message. A JSON null still clears the bit, so an explicit null replaces the
    // default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
            0 -> {
                videos = nullableListOfAIPicBookVideoItemAdapter.fromJson(reader)
                mask = mask and 0x1.inv()
            }
            1 -> {
                trans_param = nullableJSONObjectAdapter.fromJson(reader)
                mask = mask and 0x2.inv()
            }
            2 -> {
                report_url = nullableStringAdapter.fromJson(reader)
                mask = mask and 0x4.inv()
            }
            3 -> {
                end_message = nullableStringAdapter.fromJson(reader)
                mask = mask and 0x8.inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
    }
    reader.endObject()
    // Example: if only videos and report_url are present, the mask is -1 and ~0x1 and ~0x4, which
    // is 0xfffffffa. The reflected path runs, and the still-set bits 0x2 and 0x8 tell the
    // constructor to default trans_param and end_message.
    return if (mask == 0xfffffff0.toInt()) {
        // All parameters present, skip reflection
        PicBookData(
            videos = videos,
            trans_param = trans_param,
            report_url = report_url,
            end_message = end_message
        )
    } else {
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PicBookData> = this.constructorRef ?:
            PicBookData::class.java.getDeclaredConstructor(List::class.java, JSONObject::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Missing fields are passed as null placeholders, and the mask decides which of them the
        // constructor replaces; the trailing null fills the marker parameter.
        localConstructor.newInstance(
            videos, trans_param, report_url, end_message,
            mask, null
        )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PicBookData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("videos")
    nullableListOfAIPicBookVideoItemAdapter.toJson(writer, value_.videos)
    writer.name("trans_param")
    nullableJSONObjectAdapter.toJson(writer, value_.trans_param)
    writer.name("report_url")
    nullableStringAdapter.toJson(writer, value_.report_url)
    writer.name("end_message")
    nullableStringAdapter.toJson(writer, value_.end_message)
    writer.endObject()
  }
}
