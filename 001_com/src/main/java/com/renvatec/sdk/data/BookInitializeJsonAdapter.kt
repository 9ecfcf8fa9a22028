/*
 * Converts BookInitialize to and from JSON objects for Moshi, passing each of the nine keys to a
 * per-type adapter taken from the given Moshi instance. fromJson reads keys in any order and
 * records in a bitmask which ones appeared. It then builds the object through the primary
 * constructor or through a cached reflective defaults constructor. toJson writes every key in a
 * fixed order through the same adapters.
 */
package com.renvatec.sdk.data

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
   * selectName returns positions in this list as indexes, so the when branches in fromJson must
   * stay in the same order as these names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("engine_info",
      "pro_init_info", "current_init_info", "public_init_info", "extraInfo", "task_info",
      "sync_study_info", "extra_url", "config")

  private val nullableEngineInfoAdapter: JsonAdapter<EngineInfo?> =
      moshi.adapter(EngineInfo::class.java, emptySet(), "engine_info")

  /**
   * One adapter serves both InitInfo fields, so current_init_info is also read and written through
   * this instance.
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

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "extra_url")

  private val nullablePdpInitConfigAdapter: JsonAdapter<PdpInitConfig?> =
      moshi.adapter(PdpInitConfig::class.java, emptySet(), "config")

  /**
   * Holds the reflective constructor after its first lookup; volatile makes the stored reference
   * visible across threads, and concurrent first calls can at most repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BookInitialize>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BookInitialize").append(')')
  }

  /**
   * Missing keys end up null on either constructor path, because every property's default is null.
   */
  override fun fromJson(reader: JsonReader): BookInitialize {
    var engine_info: EngineInfo? = null
    var pro_init_info: InitInfo? = null
    var current_init_info: InitInfo? = null
    var public_init_info: PublishInitInfo? = null
    var extraInfo: ExtraInfo? = null
    var task_info: CampTaskInfo? = null
    var sync_study_info: SyncStudyInfo? = null
    var extra_url: String? = null
    var config: PdpInitConfig? = null
    // Bit i stands for option i; starting at -1 sets every bit, meaning use the default, and
    // reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, including nested objects or arrays, so reading resumes at
          // the next key.
          reader.skipValue()
        }
        0 -> {
          engine_info = nullableEngineInfoAdapter.fromJson(reader)
          // A JSON null still clears the bit, so an explicit null is passed on rather than
          // defaulted; a repeated key overwrites the earlier value.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          pro_init_info = nullableInitInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          current_init_info = nullableInitInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          public_init_info = nullablePublishInitInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          extraInfo = nullableExtraInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          task_info = nullableCampTaskInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          sync_study_info = nullableSyncStudyInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          extra_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          config = nullablePdpInitConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, reached only when all nine keys appeared;
    // reading only engine_info and config leaves 0xfffffefe and takes the else branch.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters set, use the primary constructor.
      return BookInitialize(
          engine_info = engine_info,
          pro_init_info = pro_init_info,
          current_init_info = current_init_info,
          public_init_info = public_init_info,
          extraInfo = extraInfo,
          task_info = task_info,
          sync_study_info = sync_study_info,
          extra_url = extra_url,
          config = config
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BookInitialize> = constructorRef ?:
      BookInitialize::class.java.getDeclaredConstructor(EngineInfo::class.java, InitInfo::class.java,
          InitInfo::class.java, PublishInitInfo::class.java, ExtraInfo::class.java,
          CampTaskInfo::class.java, SyncStudyInfo::class.java, String::class.java,
          PdpInitConfig::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The mask tells the constructor which arguments to replace with declared defaults, here
      // null for each unread field; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          engine_info,
          pro_init_info,
          current_init_info,
          public_init_info,
          extraInfo,
          task_info,
          sync_study_info,
          extra_url,
          config,
          mask0,
          null
      )
    }
  }

  /**
   * A null object itself is rejected because this adapter writes only the object form; nullable
   * call sites need the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: BookInitialize?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether those nulls appear in the output
    // depends on the writer's serializeNulls setting.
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
    writer.name("extra_url")
    nullableStringAdapter.toJson(writer, value_.extra_url)
    writer.name("config")
    nullablePdpInitConfigAdapter.toJson(writer, value_.config)
    writer.endObject()
  }
}
