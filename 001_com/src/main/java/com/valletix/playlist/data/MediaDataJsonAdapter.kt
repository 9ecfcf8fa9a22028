/*
 * Converts MediaData to and from JSON with Moshi, pairing each JSON key with the constructor
 * parameter of the same name. Field adapters are looked up once, when the adapter is created, and
 * each one is shared by every field of its type. fromJson reads the object in one pass, sends each
 * known key through its adapter and records which keys it saw in a bitmask. It then calls the
 * MediaData constructor directly, or a reflective constructor that applies Kotlin defaults when
 * some keys were missing. toJson writes all 31 keys in the same order as the options table.
 */
package com.valletix.playlist.data

import com.valletix.common.data.ExperienceData
import com.valletix.common.data.Interrupt
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

/**
 * The Moshi instance must be able to resolve every nested type used below, including a JSONObject
 * adapter under the JsonJSONObject qualifier, or the property initializers fail as soon as this
 * adapter is created.
 */
class MediaDataJsonAdapter(moshi: Moshi) : JsonAdapter<MediaData>() {
  /**
   * A key's position here is the index that selectName returns, and both the when branches and the
   * mask bits in fromJson depend on it. For example, "duration" is index 5 and clears bit 5, so
   * the list can only be changed together with those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("auto_play",
      "video_current_time_group", "book_id", "business", "command", "duration", "fullScreen",
      "fullscreen_play", "hls", "milesson_item_id", "task_id", "mp4", "url", "notify_url",
      "referer", "size", "seektime", "playback_rates", "title", "got_star", "fav_url",
      "fav_trans_param", "fav_count", "is_fav", "materials", "trans_param", "interrupt",
      "experience_data", "task_info", "milesson_id", "video_id")

  /**
   * Shared by auto_play and is_fav; javaObjectType asks Moshi for the boxed Boolean, so a JSON
   * null reads as null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "auto_play")

  /**
   * Primitive boolean adapter for the single non-nullable Boolean field, so a JSON null cannot
   * come back as a value.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "video_current_time_group")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "book_id")

  /**
   * Shared by duration, size and seektime, which are all non-null primitives in MediaData.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, emptySet(), "duration")

  private val nullableFullscreenPlayAdapter: JsonAdapter<FullscreenPlay?> =
      moshi.adapter(FullscreenPlay::class.java, emptySet(), "fullscreen_play")

  private val floatAdapter: JsonAdapter<Float> =
      moshi.adapter(Float::class.java, emptySet(), "playback_rates")

  /**
   * Shared by got_star, milesson_id and video_id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "got_star")

  /**
   * Resolved through the JsonJSONObject qualifier, so it uses whatever adapter the Moshi instance
   * registers for that annotation; used for both fav_trans_param and trans_param.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(org.json.JSONObject::class.java, setOf(JsonJSONObject()), "fav_trans_param")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "fav_count")

  /**
   * The parameterized type lets Moshi build an element adapter for VideoMaterial instead of
   * treating the list as raw.
   */
  private val nullableListOfVideoMaterialAdapter: JsonAdapter<List<VideoMaterial>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoMaterial::class.java),
      emptySet(), "materials")

  private val nullableInterruptAdapter: JsonAdapter<Interrupt?> =
      moshi.adapter(Interrupt::class.java, emptySet(), "interrupt")

  private val nullableExperienceDataAdapter: JsonAdapter<ExperienceData?> =
      moshi.adapter(ExperienceData::class.java, emptySet(), "experience_data")

  private val nullableTaskInfoAdapter: JsonAdapter<TaskInfo?> =
      moshi.adapter(TaskInfo::class.java, emptySet(), "task_info")

  /**
   * Cached defaults constructor, filled lazily on the first read that has missing keys. If two
   * threads race, both look up the same constructor, so either write is fine.
   */
  @Volatile
  private var constructorRef: Constructor<MediaData>? = null

  /**
   * 31 is the exact length of the result: 21 characters of prefix, 9 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MediaData").append(')')
  }

  override fun fromJson(reader: JsonReader): MediaData {
    var auto_play: Boolean? = null
    // Non-null primitive fields start at zero values instead of null. When a key is absent, these
    // values fill primitive slots of the reflective constructor, where null could not be unboxed,
    // and the matching mask bit that is still set makes Kotlin use the declared default instead.
    var video_current_time_group: Boolean? = false
    var book_id: String? = null
    var business: String? = null
    var command: String? = null
    var duration: Double? = 0.0
    var fullScreen: String? = null
    var fullscreen_play: FullscreenPlay? = null
    var hls: String? = null
    var milesson_item_id: String? = null
    var task_id: String? = null
    var mp4: String? = null
    var url: String? = null
    var notify_url: String? = null
    var referer: String? = null
    var size: Double? = 0.0
    var seektime: Double? = 0.0
    var playback_rates: Float? = 0f
    var title: String? = null
    var got_star: Int? = null
    var fav_url: String? = null
    var fav_trans_param: JSONObject? = null
    var fav_count: Long? = null
    var is_fav: Boolean? = null
    var materials: List<VideoMaterial>? = null
    var trans_param: JSONObject? = null
    var interrupt: Interrupt? = null
    var experience_data: ExperienceData? = null
    var task_info: TaskInfo? = null
    var milesson_id: Int? = null
    var video_id: Int? = null
    // Bit i stays set until the key at options index i is read, and every branch except index 0
    // clears its own bit. Starting from -1 (all bits set), reading every key leaves only bit 0 and
    // the unused bit 31 set, which is 0x80000001.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the options index of the next name, or -1 for any name not in the table.
      when (reader.selectName(options)) {
        0 -> auto_play = nullableBooleanAdapter.fromJson(reader)
        1 -> {
          video_current_time_group = booleanAdapter.fromJson(reader)
          // A JSON null for a non-null field raises an exception here or in the adapter, so these
          // fields never reach the constructor as null.
          if (video_current_time_group == null) {
            throw Util.unexpectedNull("video_current_time_group", "video_current_time_group",
                reader)
          }
          // 0xfffffffd has every bit set except bit 1, so this records that index 1 was present.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          book_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          business = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          command = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          duration = doubleAdapter.fromJson(reader)
          if (duration == null) {
            throw Util.unexpectedNull("duration", "duration", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          fullScreen = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          fullscreen_play = nullableFullscreenPlayAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          hls = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          milesson_item_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          task_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          mp4 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          notify_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          referer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          size = doubleAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          seektime = doubleAdapter.fromJson(reader)
          if (seektime == null) {
            throw Util.unexpectedNull("seektime", "seektime", reader)
          }
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          playback_rates = floatAdapter.fromJson(reader)
          if (playback_rates == null) {
            throw Util.unexpectedNull("playback_rates", "playback_rates", reader)
          }
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          got_star = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          fav_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          fav_trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          fav_count = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          is_fav = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          materials = nullableListOfVideoMaterialAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          interrupt = nullableInterruptAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          experience_data = nullableExperienceDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          task_info = nullableTaskInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          milesson_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          video_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped too, so the reader moves on to the next name.
          reader.skipValue()
        }
      }
    }
    // Fails if the object is not properly closed, so a truncated object never produces a
    // MediaData.
    reader.endObject()
    // This holds only when every key from index 1 to 30 appeared, so no parameter needs its
    // default and the primary constructor is called without reflection. The casts cannot fail,
    // because a null in any of those fields would already have thrown.
    if (mask0 == 0x80000001.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return MediaData(
          auto_play = auto_play,
          video_current_time_group = video_current_time_group as kotlin.Boolean,
          book_id = book_id,
          business = business,
          command = command,
          duration = duration as kotlin.Double,
          fullScreen = fullScreen,
          fullscreen_play = fullscreen_play,
          hls = hls,
          milesson_item_id = milesson_item_id,
          task_id = task_id,
          mp4 = mp4,
          url = url,
          notify_url = notify_url,
          referer = referer,
          size = size as kotlin.Double,
          seektime = seektime as kotlin.Double,
          playback_rates = playback_rates as kotlin.Float,
          title = title,
          got_star = got_star,
          fav_url = fav_url,
          fav_trans_param = fav_trans_param,
          fav_count = fav_count,
          is_fav = is_fav,
          materials = materials,
          trans_param = trans_param,
          interrupt = interrupt,
          experience_data = experience_data,
          task_info = task_info,
          milesson_id = milesson_id,
          video_id = video_id
      )
    }

    // Otherwise the Kotlin defaults constructor is used. Its parameters are the 31 declared ones,
    // then an Int mask and a DefaultConstructorMarker, and their types must match MediaData's
    // constructor exactly or the lookup throws.
    @Suppress("DEPRECATION")
    val localConstructor = constructorRef ?:
        MediaData::class.java.getDeclaredConstructor(java.lang.Boolean::class.java,
                java.lang.Boolean.TYPE, java.lang.String::class.java, java.lang.String::class.java,
                java.lang.String::class.java, java.lang.Double.TYPE, java.lang.String::class.java,
                FullscreenPlay::class.java, java.lang.String::class.java, java.lang.String::class.java,
                java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
                java.lang.String::class.java, java.lang.String::class.java, java.lang.Double.TYPE,
                java.lang.Double.TYPE, java.lang.Float.TYPE, java.lang.String::class.java,
                Integer::class.java, java.lang.String::class.java, JSONObject::class.java,
                java.lang.Long::class.java, java.lang.Boolean::class.java, List::class.java,
                JSONObject::class.java, Interrupt::class.java, ExperienceData::class.java,
                TaskInfo::class.java, Integer::class.java, Integer::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // mask0 tells the constructor which parameters to replace with defaults. For example, JSON
    // holding only "title" leaves every bit except bit 18 set, so every other parameter that has a
    // default takes it. The marker argument is passed as null.
    return localConstructor.newInstance(
        auto_play,
        video_current_time_group,
        book_id,
        business,
        command,
        duration,
        fullScreen,
        fullscreen_play,
        hls,
        milesson_item_id,
        task_id,
        mp4,
        url,
        notify_url,
        referer,
        size,
        seektime,
        playback_rates,
        title,
        got_star,
        fav_url,
        fav_trans_param,
        fav_count,
        is_fav,
        materials,
        trans_param,
        interrupt,
        experience_data,
        task_info,
        milesson_id,
        video_id,
        mask0,
        null
    )
  }

  /**
   * Writes each property under its key in a fixed order, null ones included; the writer's
   * serializeNulls setting decides whether a null name and value actually appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: MediaData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("auto_play")
    nullableBooleanAdapter.toJson(writer, value_.auto_play)
    writer.name("video_current_time_group")
    // The primitive fields are always written with a concrete value, so a round trip preserves
    // them even where fromJson would otherwise have applied a default.
    booleanAdapter.toJson(writer, value_.video_current_time_group)
    writer.name("book_id")
    nullableStringAdapter.toJson(writer, value_.book_id)
    writer.name("business")
    nullableStringAdapter.toJson(writer, value_.business)
    writer.name("command")
    nullableStringAdapter.toJson(writer, value_.command)
    writer.name("duration")
    doubleAdapter.toJson(writer, value_.duration)
    writer.name("fullScreen")
    nullableStringAdapter.toJson(writer, value_.fullScreen)
    writer.name("fullscreen_play")
    nullableFullscreenPlayAdapter.toJson(writer, value_.fullscreen_play)
    writer.name("hls")
    nullableStringAdapter.toJson(writer, value_.hls)
    writer.name("milesson_item_id")
    nullableStringAdapter.toJson(writer, value_.milesson_item_id)
    writer.name("task_id")
    nullableStringAdapter.toJson(writer, value_.task_id)
    writer.name("mp4")
    nullableStringAdapter.toJson(writer, value_.mp4)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("notify_url")
    nullableStringAdapter.toJson(writer, value_.notify_url)
    writer.name("referer")
    nullableStringAdapter.toJson(writer, value_.referer)
    writer.name("size")
    doubleAdapter.toJson(writer, value_.size)
    writer.name("seektime")
    doubleAdapter.toJson(writer, value_.seektime)
    writer.name("playback_rates")
    floatAdapter.toJson(writer, value_.playback_rates)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("got_star")
    nullableIntAdapter.toJson(writer, value_.got_star)
    writer.name("fav_url")
    nullableStringAdapter.toJson(writer, value_.fav_url)
    writer.name("fav_trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.fav_trans_param)
    writer.name("fav_count")
    nullableLongAdapter.toJson(writer, value_.fav_count)
    writer.name("is_fav")
    nullableBooleanAdapter.toJson(writer, value_.is_fav)
    writer.name("materials")
    nullableListOfVideoMaterialAdapter.toJson(writer, value_.materials)
    writer.name("trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trans_param)
    writer.name("interrupt")
    nullableInterruptAdapter.toJson(writer, value_.interrupt)
    writer.name("experience_data")
    nullableExperienceDataAdapter.toJson(writer, value_.experience_data)
    writer.name("task_info")
    nullableTaskInfoAdapter.toJson(writer, value_.task_info)
    writer.name("milesson_id")
    nullableIntAdapter.toJson(writer, value_.milesson_id)
    writer.name("video_id")
    nullableIntAdapter.toJson(writer, value_.video_id)
    // Closes the object begun above; each name written in between must be followed by exactly one
    // value, or the writer throws.
    writer.endObject()
  }
}
