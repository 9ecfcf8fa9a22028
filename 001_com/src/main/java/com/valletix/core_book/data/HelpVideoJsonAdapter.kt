/*
 * Reads and writes HelpVideo as a JSON object with the keys "repeat_video", "recite_video" and
 * "book_video", all handled by one nullable String adapter. fromJson sets bits in a mask for the
 * keys it sees and skips unknown keys. If all three appear it builds the object directly;
 * otherwise it hands the mask to a defaults constructor, looked up by reflection once and kept in
 * constructorRef. toJson writes every key in a fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HelpVideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HelpVideo>() {
  /**
   * The indices 0, 1 and 2 that selectName returns below follow this key order. Reordering here
   * without reordering the when branches would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("repeat_video", "recite_video",
      "book_video")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "repeat_video")

  @Volatile
  private var constructorRef: Constructor<HelpVideo>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("HelpVideo").append(')')
  }

  override fun fromJson(reader: JsonReader): HelpVideo {
      var repeat_video: String? = null
      var recite_video: String? = null
      var book_video: String? = null
      // Each cleared bit marks a parameter read from the JSON; set bits fall back to defaults
      var mask: Int = 0xffffffff.toInt()
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  repeat_video = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xfffffffe.toInt()
              }
              1 -> {
                  recite_video = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xfffffffd.toInt()
              }
              2 -> {
                  book_video = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xfffffffb.toInt()
              }
              -1 -> { // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // For input with only "book_video", the mask is 0xffffffff with bit 2 cleared, which gives
      // 0xfffffffb. Bits 0 and 1 stay set, so the defaults constructor fills repeat_video and
      // recite_video.
      return if (mask == 0xfffffff8.toInt()) {
          HelpVideo(repeat_video, recite_video, book_video)
      } else {
          val localConstructor: Constructor<HelpVideo>? = this.constructorRef
          if(localConstructor == null){
              this.constructorRef = HelpVideo::class.java.getDeclaredConstructor(
                  String::class.java, String::class.java, String::class.java,Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef!!.newInstance(
                  repeat_video, recite_video, book_video,mask,null
              )
          }else{
              localConstructor.newInstance(
                  repeat_video, recite_video, book_video,mask,null
              )
          }
      }
  }

  override fun toJson(writer: JsonWriter, value_: HelpVideo?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("repeat_video")
      nullableStringAdapter.toJson(writer, value_.repeat_video)
      writer.name("recite_video")
      nullableStringAdapter.toJson(writer, value_.recite_video)
      writer.name("book_video")
      nullableStringAdapter.toJson(writer, value_.book_video)
      writer.endObject()
  }
}
