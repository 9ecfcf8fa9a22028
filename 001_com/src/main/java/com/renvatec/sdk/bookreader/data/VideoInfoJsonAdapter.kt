/*
 * Converts VideoInfo to and from a JSON object whose keys match its property names. Reading walks
 * the object once and matches each name to an index in options. It hands each value to a per-type
 * adapter taken from the Moshi instance and records in a bitmask which properties appeared. If
 * every property arrived, the primary constructor is called directly. Otherwise a cached
 * reflective constructor receives the mask so that the absent ones take VideoInfo's own defaults.
 * Writing emits all thirteen keys in one fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoInfo>() {

  /**
   * A name's index here is both its case number in fromJson and its bit in mask0 (index n clears
   * bit 1 shl n), so reordering this list means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "video_id", "video_name", "video_url", "video_right", "video_bottom", "video_top", "video_left",
    "video_left_px", "video_top_px", "video_height_px", "video_width_px", "video_duration",
    "relatedTracks")

  /**
   * One instance serves all five Int properties; the four Float properties and the two String
   * properties likewise share floatAdapter and nullableStringAdapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "video_id")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "video_name")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "video_right")

  private val doubleAdapter: JsonAdapter<Double> =
    moshi.adapter(Double::class.java, emptySet(), "video_duration")

  /**
   * Looked up by the type List<TrackInfo>, and its result is assigned to relatedTracks, which is
   * declared as MutableList.
   */
  private val mutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, TrackInfo::class.java), emptySet(), "relatedTracks")

  @Volatile
  private var constructorRef: Constructor<VideoInfo>? = null

  override fun fromJson(reader: JsonReader): VideoInfo? {
    // When a property's mask bit stays set, the defaults constructor replaces the value passed for
    // it with VideoInfo's own default.
    var videoId: Int? = 0
    var videoName: String? = null
    var videoUrl: String? = null
    var videoRight: Float? = 0f
    var videoBottom: Float? = 0f
    var videoTop: Float? = 0f
    var videoLeft: Float? = 0f
    var videoLeftPx: Int? = 0
    var videoTopPx: Int? = 0
    var videoHeightPx: Int? = 0
    var videoWidthPx: Int? = 0
    var videoDuration: Double? = 0.0
    var videoTracks: MutableList<TrackInfo>? = null
    // Each cleared bit marks a property read from JSON; set bits fall back to defaults
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the matched index from options, or -1 for a name not in the list.
      when (reader.selectName(options)) {
        0 -> {
          videoId = intAdapter.fromJson(reader)
          // A JSON null for a non-null property is an error naming the property and reader path,
          // not a fall back to the default.
          if (videoId == null) {
            throw Util.unexpectedNull("video_id", "video_id", reader)
          }

          // Clears bit 0, turning -1 (all ones) into 0xfffffffe.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // Null is accepted and still clears the bit, so an explicit null is kept as the value.
          videoName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          videoUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          videoRight = floatAdapter.fromJson(reader)
          if (videoRight == null) {
            throw Util.unexpectedNull("video_right", "video_right", reader)
          }

          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          videoBottom = floatAdapter.fromJson(reader)
          if (videoBottom == null) {
            throw Util.unexpectedNull("video_bottom", "video_bottom", reader)
          }

          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          videoTop = floatAdapter.fromJson(reader)
          if (videoTop == null) {
            throw Util.unexpectedNull("video_top", "video_top", reader)
          }

          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          videoLeft = floatAdapter.fromJson(reader)
          if (videoLeft == null) {
            throw Util.unexpectedNull("video_left", "video_left", reader)
          }

          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          videoLeftPx = intAdapter.fromJson(reader)
          if (videoLeftPx == null) {
            throw Util.unexpectedNull("video_left_px", "video_left_px", reader)
          }

          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          videoTopPx = intAdapter.fromJson(reader)
          if (videoTopPx == null) {
            throw Util.unexpectedNull("video_top_px", "video_top_px", reader)
          }

          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          videoHeightPx = intAdapter.fromJson(reader)
          if (videoHeightPx == null) {
            throw Util.unexpectedNull("video_height_px", "video_height_px", reader)
          }

          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          videoWidthPx = intAdapter.fromJson(reader)
          if (videoWidthPx == null) {
            throw Util.unexpectedNull("video_width_px", "video_width_px", reader)
          }

          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          videoDuration = doubleAdapter.fromJson(reader)
          if (videoDuration == null) {
            throw Util.unexpectedNull("video_duration", "video_duration", reader)
          }

          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          videoTracks = mutableListOfTrackInfoAdapter.fromJson(reader)
          // An explicit null is rejected here, though an absent key yields the default empty list.
          if (videoTracks == null) {
            throw Util.unexpectedNull("relatedTracks", "relatedTracks", reader)
          }

          mask0 = mask0 and 0x00001000.inv()
        }
        -1 -> {
          // The name is skipped before its value so the reader stays aligned on the next name.
          reader.skipName()
          reader.skipValue()
        }
        else -> {}
      }
    }
    reader.endObject()
    // The thirteen properties use bits 0–12, and 0xffffe000 is -1 with exactly those bits cleared.
    // A repeated key overwrites the earlier value and clears the same bit again, so repeats do not
    // affect this check.
    if (mask0 == 0xffffe000.toInt()) {
      // All properties were present, no defaults needed
      return VideoInfo(
        video_id = videoId as Int,
        video_name = videoName,
        video_url = videoUrl,
        video_right = videoRight as Float,
        video_bottom = videoBottom as Float,
        video_top = videoTop as Float,
        video_left = videoLeft as Float,
        video_left_px = videoLeftPx as Int,
        video_top_px = videoTopPx as Int,
        video_height_px = videoHeightPx as Int,
        video_width_px = videoWidthPx as Int,
        video_duration = videoDuration as Double,
        relatedTracks = videoTracks as MutableList<TrackInfo>
      )
    }
    // The parameter types list the thirteen properties in declaration order, then an Int mask and
    // the default-constructor marker, matching Kotlin's defaults constructor for VideoInfo.
    // Changing the data class's parameters requires changing this list.
    val localConstructor: Constructor<VideoInfo> = constructorRef ?: VideoInfo::class.java.getDeclaredConstructor(
      Int::class.javaPrimitiveType,
      String::class.java,
      String::class.java,
      Float::class.javaPrimitiveType,
      Float::class.javaPrimitiveType,
      Float::class.javaPrimitiveType,
      Float::class.javaPrimitiveType,
      Int::class.javaPrimitiveType,
      Int::class.javaPrimitiveType,
      Int::class.javaPrimitiveType,
      Int::class.javaPrimitiveType,
      Double::class.javaPrimitiveType,
      MutableList::class.java,
      Int::class.javaPrimitiveType,
      Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { constructorRef = it }
    // Set bits in mask0 pick the arguments to default. For example, JSON lacking only video_url
    // leaves mask0 = 0xffffe004, so video_url becomes null. The trailing null fills the marker
    // slot.
    return localConstructor.newInstance(
      videoId,
      videoName,
      videoUrl,
      videoRight,
      videoBottom,
      videoTop,
      videoLeft,
      videoLeftPx,
      videoTopPx,
      videoHeightPx,
      videoWidthPx,
      videoDuration,
      videoTracks,
      mask0,
      null
    )
  }

  /**
   * A null VideoInfo throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: VideoInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as options, including both px fields and relatedTracks, so a
    // written object read back clears all thirteen bits.
    writer.beginObject()
    writer.name("video_id")
    intAdapter.toJson(writer, value.video_id)
    writer.name("video_name")
    nullableStringAdapter.toJson(writer, value.video_name)
    writer.name("video_url")
    nullableStringAdapter.toJson(writer, value.video_url)
    writer.name("video_right")
    floatAdapter.toJson(writer, value.video_right)
    writer.name("video_bottom")
    floatAdapter.toJson(writer, value.video_bottom)
    writer.name("video_top")
    floatAdapter.toJson(writer, value.video_top)
    writer.name("video_left")
    floatAdapter.toJson(writer, value.video_left)
    writer.name("video_left_px")
    intAdapter.toJson(writer, value.video_left_px)
    writer.name("video_top_px")
    intAdapter.toJson(writer, value.video_top_px)
    writer.name("video_height_px")
    intAdapter.toJson(writer, value.video_height_px)
    writer.name("video_width_px")
    intAdapter.toJson(writer, value.video_width_px)
    writer.name("video_duration")
    doubleAdapter.toJson(writer, value.video_duration)
    writer.name("relatedTracks")
    mutableListOfTrackInfoAdapter.toJson(writer, value.relatedTracks)
    writer.endObject()
  }

  /**
   * Fixed label that does not depend on the Moshi instance or on any VideoInfo value.
   */
  override fun toString(): String {
    return "GeneratedJsonAdapter(VideoInfo)"
  }
}
