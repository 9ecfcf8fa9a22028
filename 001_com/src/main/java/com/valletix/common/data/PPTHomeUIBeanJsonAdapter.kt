/*
 * Converts PPTHomeUIBean to and from JSON through the single key "slides". baseUrl and
 * processedData are never read or written. After fromJson they are therefore always null and must
 * be filled in by other code.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PPTHomeUIBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PPTHomeUIBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("slides")

  /**
   * Built from the parameterized type MutableList<Slide>, so Moshi supplies the adapter used for
   * each Slide element.
   */
  private val nullableListOfSlideAdapter: JsonAdapter<MutableList<Slide>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Slide::class.java),
      emptySet(), "slides")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PPTHomeUIBean").append(')') }

  public override fun fromJson(reader: JsonReader): PPTHomeUIBean? {
    var slides: MutableList<Slide>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> slides = nullableListOfSlideAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only slides is passed, so baseUrl and processedData take their constructor defaults.
    return PPTHomeUIBean(
        slides = slides
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PPTHomeUIBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slides")
    nullableListOfSlideAdapter.toJson(writer, value_.slides)
    writer.endObject()
  }
}
