/*
 * Converts Shape values to and from JSON objects with Moshi, handing each field to a nullable
 * adapter that is fetched once from the Moshi instance at construction. fromJson matches keys by
 * their position in a fixed options table and gathers the values into locals. It then builds the
 * Shape directly when "Table" was present, or through a cached reflective defaults constructor
 * when it was not. toJson writes the same eleven keys in the same order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShapeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Shape>() {
  /**
   * Holds the defaults constructor after its first lookup; volatile so that other threads see it
   * once it is stored.
   */
  @Volatile
  private var constructorRef: Constructor<Shape>? = null

  /**
   * The order of these names fixes the indices that selectName returns, so the when branches and
   * the mask bit for "Table" (index 10) depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "AlternativeText", "Width",
      "Height", "Left", "Top", "ZOrderPosition", "Visible", "_png_copy_", "_media_info_", "Table")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "Id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "AlternativeText")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "Width")

  private val nullablePngCopyAdapter: JsonAdapter<PngCopy?> =
      moshi.adapter(PngCopy::class.java, emptySet(), "_png_copy_")

  private val nullableMediaInfoAdapter: JsonAdapter<MediaInfo?> =
      moshi.adapter(MediaInfo::class.java, emptySet(), "_media_info_")

  private val nullableTableAdapter: JsonAdapter<Table?> =
      moshi.adapter(Table::class.java, emptySet(), "Table")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Shape").append(')') }

  override fun fromJson(reader: JsonReader): Shape? {
    var width: Double? = null
    // Throws if the next token is not an object, so a bare JSON null is rejected here rather than
    // read as null.
    reader.beginObject()
    // Mask of parameters to default: -1 sets every bit, and only bit 10, Table's position, is ever
    // cleared.
    var mask0 = -1
    var id: Int? = null
    var alternativeText: String? = null
    var height: Double? = null
    var left: Double? = null
    var top: Double? = null
    var zOrderPosition: Int? = null
    var visible: Int? = null
    var _png_copy_: PngCopy? = null
    var _media_info_: MediaInfo? = null
    var table: Table? = null
    // A repeated key overwrites its earlier value, and a JSON null still counts as present.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> alternativeText = nullableStringAdapter.fromJson(reader)
        2 -> width = nullableDoubleAdapter.fromJson(reader)
        3 -> height = nullableDoubleAdapter.fromJson(reader)
        4 -> left = nullableDoubleAdapter.fromJson(reader)
        5 -> top = nullableDoubleAdapter.fromJson(reader)
        6 -> zOrderPosition = nullableIntAdapter.fromJson(reader)
        7 -> visible = nullableIntAdapter.fromJson(reader)
        8 -> _png_copy_ = nullablePngCopyAdapter.fromJson(reader)
        9 -> _media_info_ = nullableMediaInfoAdapter.fromJson(reader)
        10 -> {
          table = nullableTableAdapter.fromJson(reader)
          // 0xfffffbff is -1 with bit 10 (0x400) cleared, which marks Table as supplied even when
          // its value is null.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With "Table" present, mask0 equals 0xfffffbff and the constructor is called directly;
    // without it, mask0 stays -1 and the reflective path runs.
    if (mask0 == 0xfffffbff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Shape(
        id,
        alternativeText,
        width,
        height,
        left,
        top,
        zOrderPosition,
        visible,
        _png_copy_,
        _media_info_,
        table
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Shape> = this.constructorRef
        ?: Shape::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
        Double::class.javaObjectType, Double::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, PngCopy::class.java,
        MediaInfo::class.java, Table::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The first call without Table looks the constructor up and stores it in constructorRef,
    // throwing NoSuchMethodException if no constructor has these exact parameter types. mask0,
    // with bit 10 still set, tells that constructor to substitute Table's default.
    return localConstructor.newInstance(
        id,
        alternativeText,
        width,
        height,
        left,
        top,
        zOrderPosition,
        visible,
        _png_copy_,
        _media_info_,
        table,
        null,
        mask0,
        null
    )
  }

  /**
   * A null Shape throws rather than becoming JSON null; wrap the adapter with nullSafe() to get
   * that. Null fields are still handed to their adapters, so whether they appear depends on the
   * writer's null settings.
   */
  override fun toJson(writer: JsonWriter, value_: Shape?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value_.Id)
    writer.name("AlternativeText")
    nullableStringAdapter.toJson(writer, value_.AlternativeText)
    writer.name("Width")
    nullableDoubleAdapter.toJson(writer, value_.Width)
    writer.name("Height")
    nullableDoubleAdapter.toJson(writer, value_.Height)
    writer.name("Left")
    nullableDoubleAdapter.toJson(writer, value_.Left)
    writer.name("Top")
    nullableDoubleAdapter.toJson(writer, value_.Top)
    writer.name("ZOrderPosition")
    nullableIntAdapter.toJson(writer, value_.ZOrderPosition)
    writer.name("Visible")
    nullableIntAdapter.toJson(writer, value_.Visible)
    writer.name("_png_copy_")
    nullablePngCopyAdapter.toJson(writer, value_._png_copy_)
    writer.name("_media_info_")
    nullableMediaInfoAdapter.toJson(writer, value_._media_info_)
    writer.name("Table")
    nullableTableAdapter.toJson(writer, value_.Table)
    writer.endObject()
  }
}
