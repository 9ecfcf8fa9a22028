/*
 * Converts BookInitialize to and from JSON with Moshi, passing each of the seven keys to a nested
 * adapter fetched from the Moshi instance at construction. fromJson accepts keys in any order and
 * records in a bitmask which ones appeared. It then builds the object either with the plain
 * constructor or through a cached reflective constructor that fills absent keys with defaults.
 * toJson writes all seven keys in a fixed order.
 */
package com.valletix.core_book.data

import com.valletix.common.data.CampTaskInfo
import com.valletix.common.data.SyncStudyInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookInitializeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookInitialize>() {
  /**
   * Key order here fixes the indices that selectName returns in fromJson, so entry 0 must stay
   * engine_info, entry 1 pro_init_info, and so on; reordering means changing the when branches and
   * mask bits to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("engine_info", "pro_init_info",
      "current_init_info", "public_init_info", "extraInfo", "task_info", "sync_study_info")

  private val nullableEngineInfoAdapter: JsonAdapter<EngineInfo?> =
      moshi.adapter(EngineInfo::class.java, emptySet(), "engine_info")

  /**
   * Used for both pro_init_info and current_init_info, since both are InitInfo.
   */
  private val nullableInitInfoAdapter: JsonAdapter<InitInfo?> =
      moshi.adapter(InitInfo::class.java, emptySet(), "pro_init_info")

  private val nullablePublishInitInfoAdapter: JsonAdapter<PublishInitInfo?> =
      moshi.adapter(PublishInitInfo::class.java, emptySet(), "public_init_info")

  private val nullableExtraInfoAdapter: JsonAdapter<ExtraInfo?> =
      moshi.adapter(ExtraInfo::class.java, emptySet(), "extraInfo")

  private val nullableCampTaskInfoAdapter: JsonAdapter<CampTaskInfo?> =
      moshi.adapter(CampTaskInfo::class.java, emptySet(), "task_info")

  private val nullableSyncStudyInfoAdapter: JsonAdapter<SyncStudyInfo?> =
      moshi.adapter(SyncStudyInfo::class.java, emptySet(), "sync_study_info")

  /**
   * Looked up lazily on the first object with missing keys, then reused; volatile so a constructor
   * stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<BookInitialize>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BookInitialize").append(')') }

  override fun fromJson(reader: JsonReader): BookInitialize? {
    var engine_info: EngineInfo? = null
    var pro_init_info: InitInfo? = null
    var current_init_info: InitInfo? = null
    var public_init_info: PublishInitInfo? = null
    var extraInfo: ExtraInfo? = null
    var task_info: CampTaskInfo? = null
    var sync_study_info: SyncStudyInfo? = null

    // Starts with all bits set; bit i is cleared once key i has been read, even when its JSON
    // value is null, so a bit still set means that key was absent.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          engine_info = nullableEngineInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0x1.inv()
        }

        1 -> {
          pro_init_info = nullableInitInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0x2.inv()
        }

        2 -> {
          current_init_info = nullableInitInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0x4.inv()
        }

        3 -> {
          public_init_info = nullablePublishInitInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0x8.inv()
        }

        4 -> {
          extraInfo = nullableExtraInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0x10.inv()
        }

        5 -> {
          task_info = nullableCampTaskInfoAdapter.fromJson(reader)
          mask1 = mask1 and 0x20.inv()
        }

        6 -> {
          sync_study_info = nullableSyncStudyInfoAdapter.fromJson(reader)
            mask1 = mask1 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF80 means the low seven bits are all clear, so every key appeared and the ordinary
    // constructor can take every value. Example: if the input holds only engine_info and
    // task_info, mask1 is -1 with 0x1 and 0x20 cleared, which is 0xFFFFFFDE, so the else branch
    // runs.
    if (mask1 == 0xFFFFFF80.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return BookInitialize(
        engine_info = engine_info,
        pro_init_info = pro_init_info,
        current_init_info = current_init_info,
        public_init_info = public_init_info,
          extraInfo = extraInfo,
          task_info = task_info,
          sync_study_info = sync_study_info,
      )
    } else {
      // Kotlin's default-argument constructor takes the seven values, then the mask, then a marker
      // argument passed as null; each bit still set in the mask makes it use that parameter's
      // default instead of the value passed.
      val localConstructor: Constructor<BookInitialize> = this.constructorRef ?:
          BookInitialize::class.java.getDeclaredConstructor(EngineInfo::class.java,
          InitInfo::class.java, InitInfo::class.java, PublishInitInfo::class.java,
              ExtraInfo::class.java, CampTaskInfo::class.java,SyncStudyInfo::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          engine_info,
          pro_init_info,
          current_init_info,
          public_init_info,
          extraInfo,
          task_info,
          sync_study_info,
          mask1,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BookInitialize?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Each key is written even when its property is null, and that value goes unchanged to the
    // field's adapter.
    writer.beginObject()
    writer.name("engine_info")
    nullableEngineInfoAdapter.toJson(writer, value_.engine_info)
    writer.name("pro_init_info")
    nullableInitInfoAdapter.toJson(writer, value_.pro_init_info)
    writer.name("current_init_info")
    nullableInitInfoAdapter.toJson(writer, value_.current_init_info)
    writer.name("public_init_info")
    nullablePublishInitInfoAdapter.toJson(writer, value_.public_init_info)
    writer.name("extraInfo")
    nullableExtraInfoAdapter.toJson(writer, value_.extraInfo)
    writer.name("task_info")
    nullableCampTaskInfoAdapter.toJson(writer, value_.task_info)
    writer.name("sync_study_info")
    nullableSyncStudyInfoAdapter.toJson(writer, value_.sync_study_info)
    writer.endObject()
  }
}
