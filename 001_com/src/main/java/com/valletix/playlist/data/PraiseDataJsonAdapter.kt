/*
 * Reads and writes PraiseData as a JSON object with retcode, count_praise and description, sharing
 * one nullable string adapter for both text fields. Only count_praise has a default, so only it is
 * tracked in the mask while reading. When it is present the primary constructor is called;
 * otherwise a cached reflected constructor lets the default of zero apply. A null count_praise in
 * the JSON is rejected rather than defaulted.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * {@link JsonAdapter} for {@link PraiseData}.
 */
public class PraiseDataJsonAdapter(moshi: Moshi) : JsonAdapter<PraiseData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("retcode", "count_praise",
      "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "retcode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count_praise")

  @Volatile
  private var constructorRef: Constructor<PraiseData>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(PraiseData)"

  public override fun fromJson(reader: JsonReader): PraiseData? {
    var retcode: String? = null
    // Starts at 0 rather than null, so the later cast to Int succeeds and the reflected call gets
    // a non-null value for its primitive int parameter even when the field is absent.
    var count_praise: Int? = 0
    var description: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
            // retcode and description have no defaults, so they clear no mask bit; if they are
            // absent they stay null.
            0 -> retcode = nullableStringAdapter.fromJson(reader)
            1 -> {
                // A JSON null here throws the unexpectedNull error naming count_praise instead of
                // falling back to the default.
                count_praise = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count_praise",
                    "count_praise", reader)
                mask = mask and 0xfffffffd.toInt()
            }
            2 -> description = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
    }
    reader.endObject()
    // 0xfffffffd means only bit 0x2, for count_praise, was cleared. For example, a body without
    // count_praise leaves the mask at -1 and takes the reflected path, giving count_praise 0.
    return if (mask == 0xfffffffd.toInt()) {
        // All parameters present, skip reflection
        PraiseData(
            retcode = retcode,
            count_praise = count_praise as Int,
            description = description
        )
    } else {
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<PraiseData> = this.constructorRef ?:
            PraiseData::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        localConstructor.newInstance(
            retcode,count_praise,description,mask,null
        )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PraiseData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.name("count_praise")
    intAdapter.toJson(writer, value_.count_praise)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
