/*
 * Converts BackControlInfo to and from JSON with Moshi. Per-type adapters are fetched once from
 * the Moshi instance, and fromJson routes each recognised name to the matching one. When
 * app_handle is present, the primary constructor is called directly. Otherwise the Kotlin
 * default-arguments constructor is invoked through reflection so that app_handle takes its
 * declared default. toJson always writes all three fields in a fixed order.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [BackControlInfoJsonAdapter]
 * BackControlInfo的Moshi适配器
 */
class BackControlInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BackControlInfo>() {
  /**
   * The position of each name is the index that selectName returns: 0 is action, 1 is tip and 2 is
   * app_handle.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "tip",
      "app_handle")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  private val nullableBackControlInfoTipAdapter: JsonAdapter<BackControlInfoTip?> =
      moshi.adapter(BackControlInfoTip::class.java, emptySet(), "tip")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "app_handle")

  /**
   * Volatile makes a constructor cached by one thread visible to other threads; threads that race
   * at worst each do their own lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BackControlInfo>? = null

  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(BackControlInfo)") }

  override fun fromJson(reader: JsonReader): BackControlInfo {
    var action: String? =
    null
    var tip: BackControlInfoTip? = null
    var app_handle: Boolean? =
    false
    // Each set bit tells the synthetic constructor to use the default for the parameter at that
    // position; only bit 2 (app_handle) is ever cleared, giving -1 & ~4 = 0xFFFFFFFB.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> action = nullableStringAdapter.fromJson(reader)
        1 -> tip = nullableBackControlInfoTipAdapter.fromJson(reader)
        2 -> {
          // An explicit JSON null for app_handle throws JsonDataException rather than falling back
          // to false.
          app_handle = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app_handle",
              "app_handle", reader)
          mask0 = 0xFFFFFFFB.toInt()
        }
        -1 ->
        { reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on unknown keys.
          reader.skipValue() }
      }
    }
    reader.endObject()
    // For example, {"action":"x"} leaves mask0 at -1, so the reflective branch runs and app_handle
    // becomes false.
    return if (mask0 == 0xFFFFFFFB.toInt()) {
      BackControlInfo(
        action= action,
        tip= tip,
        app_handle= app_handle!!
      )
    } else {
      // The parameter list must match the synthetic signature exactly: the three fields, an int
      // mask and the DefaultConstructorMarker.
      val localConstructor: Constructor<BackControlInfo> = this.constructorRef ?: BackControlInfo::class.java.getDeclaredConstructor(
          String::class.java,
          BackControlInfoTip::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          action,
          tip,
          app_handle,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BackControlInfo?) {
    if (value_ == null) {
      // Null values are rejected; callers must wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("tip")
    nullableBackControlInfoTipAdapter.toJson(writer, value_.tip)
    writer.name("app_handle")
    booleanAdapter.toJson(writer, value_.app_handle)
    writer.endObject()
  }
}
