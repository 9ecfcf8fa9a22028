/*
 * Converts ExperienceData to and from a JSON object whose keys match its four property names,
 * handing each property to a nullable adapter taken from the Moshi instance at construction.
 * fromJson accepts keys in any order, keeps the last value for a repeated key and leaves absent
 * keys null, then builds the object after the closing brace is consumed. toJson writes all four
 * keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ExperienceDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExperienceData>() {
  /**
   * selectName returns a key's position in this list, so this order must match the branch numbers
   * in fromJson; swapping two names would send values to the wrong adapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("return_button", "corner_button",
      "experience_minutes", "finish_button")

  private val nullableReturnButtonAdapter: JsonAdapter<ReturnButton?> =
      moshi.adapter(ReturnButton::class.java, emptySet(), "return_button")

  private val nullableCornerButtonAdapter: JsonAdapter<CornerButton?> =
      moshi.adapter(CornerButton::class.java, emptySet(), "corner_button")

  /**
   * The boxed Integer class is requested so that a JSON null or a missing value can stay null
   * instead of being forced into a primitive int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "experience_minutes")

  private val nullableFinishButtonAdapter: JsonAdapter<FinishButton?> =
      moshi.adapter(FinishButton::class.java, emptySet(), "finish_button")

  override fun toString(): String = "GeneratedJsonAdapter(ExperienceData)"

  override fun fromJson(reader: JsonReader): ExperienceData {
    var return_button: ReturnButton? = null
    var corner_button: CornerButton? = null
    var experience_minutes: Int? = null
    var finish_button: FinishButton? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> return_button = nullableReturnButtonAdapter.fromJson(reader)
        1 -> corner_button = nullableCornerButtonAdapter.fromJson(reader)
        2 -> experience_minutes = nullableIntAdapter.fromJson(reader)
        3 -> finish_button = nullableFinishButtonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExperienceData(
        return_button = return_button,
        corner_button = corner_button,
        experience_minutes = experience_minutes,
        finish_button = finish_button
    )
  }

  /**
   * Every property is written, even when null; Moshi's JsonWriter drops a name with a null value
   * unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: ExperienceData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("return_button")
    nullableReturnButtonAdapter.toJson(writer, value_.return_button)
    writer.name("corner_button")
    nullableCornerButtonAdapter.toJson(writer, value_.corner_button)
    writer.name("experience_minutes")
    nullableIntAdapter.toJson(writer, value_.experience_minutes)
    writer.name("finish_button")
    nullableFinishButtonAdapter.toJson(writer, value_.finish_button)
    writer.endObject()
  }
}
