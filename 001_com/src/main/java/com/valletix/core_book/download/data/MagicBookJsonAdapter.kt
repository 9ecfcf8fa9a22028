/*
 * Reads and writes MagicBook JSON with Moshi, handing each section to an adapter built once from
 * the Moshi instance. fromJson tracks in a bitmask which of the eight keys it met. If all eight
 * appear it calls the primary constructor; otherwise it calls the Kotlin defaults constructor,
 * found by reflection and cached. The has* flags never come from or go to JSON.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MagicBookJsonAdapter(
   moshi: Moshi
) : JsonAdapter<MagicBook>() {
  /**
   * The position of each name is the index selectName returns in fromJson, so reordering these
   * names must be matched in the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bookaudio", "bookaudio_v2",
      "bookpage", "verticalBookPage", "horizontalBookPage", "wxshare", "resource", "bookinfo")

  /**
   * Shared by bookaudio and bookaudio_v2; the last argument only names the field in error
   * messages.
   */
  private val nullableMutableListOfBookAudioAdapter: JsonAdapter<MutableList<BookAudio>?> =
      moshi.adapter<MutableList<BookAudio>?>(Types.newParameterizedType(MutableList::class.java,
      BookAudio::class.java), emptySet(), "bookaudio")

  /**
   * Shared by bookpage, verticalBookPage and horizontalBookPage.
   */
  private val nullableMutableListOfBookPageAdapter: JsonAdapter<MutableList<BookPage>?> =
      moshi.adapter<MutableList<BookPage>?>(Types.newParameterizedType(MutableList::class.java,
      BookPage::class.java), emptySet(), "bookpage")

  private val nullableWxshareAdapter: JsonAdapter<Wxshare?> = moshi.adapter<Wxshare?>(Wxshare::class.java,
      emptySet(), "wxshare")

  private val nullableResourceInfoAdapter: JsonAdapter<ResourceInfo?> =
      moshi.adapter<ResourceInfo?>(ResourceInfo::class.java, emptySet(), "resource")

  private val nullableBookInfoAdapter: JsonAdapter<BookInfo?> = moshi.adapter<BookInfo?>(BookInfo::class.java,
      emptySet(), "bookinfo")

  /**
   * Filled on the first parse that lacks a key; volatile so other threads see the stored
   * reference.
   */
  @Volatile
  private var constructorRef: Constructor<MagicBook>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MagicBook").append(')') }

  override fun fromJson(reader: JsonReader): MagicBook {
    var bookaudio: MutableList<BookAudio>? = null
    var bookaudio_v2: MutableList<BookAudio>? = null
    var bookpage: MutableList<BookPage>? = null
    var verticalBookPage: MutableList<BookPage>? = null
    var horizontalBookPage: MutableList<BookPage>? = null
    var wxshare: Wxshare? = null
    var resource: ResourceInfo? = null
    var bookinfo: BookInfo? = null
    // All bits start set, and each key read clears its own bit, from bit 0 for bookaudio up to bit
    // 7 for bookinfo, so a set bit marks a missing key. A key given as JSON null still clears its
    // bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key runs its branch again and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          bookaudio = nullableMutableListOfBookAudioAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          bookaudio_v2 = nullableMutableListOfBookAudioAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          bookpage = nullableMutableListOfBookPageAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          verticalBookPage = nullableMutableListOfBookPageAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          horizontalBookPage = nullableMutableListOfBookPageAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          wxshare = nullableWxshareAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          resource = nullableResourceInfoAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
        7 -> {
          bookinfo = nullableBookInfoAdapter.fromJson(reader)
          mask = mask and 128.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values are skipped, so extra fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When only the low eight bits are clear, every key was present and no defaults are needed.
    if (mask == 0xffffff00.toInt()) {
      return MagicBook(
          bookaudio, bookaudio_v2, bookpage, verticalBookPage, horizontalBookPage,
          wxshare, resource, bookinfo, false, false, false, false
      )
    }
    // The parameters are the twelve properties, an Int mask and the marker type; a set mask bit
    // makes the constructor use that parameter's default. For example, JSON with only bookpage and
    // bookinfo gives mask 0xffffff7b, so the other six properties default to null, and bits 8 to
    // 11 keep the four flags at false.
    val localConstructor: Constructor<MagicBook> = this.constructorRef ?:
        MagicBook::class.java.getDeclaredConstructor(MutableList::class.java, MutableList::class.java,
        MutableList::class.java, MutableList::class.java, MutableList::class.java, Wxshare::class.java,
        ResourceInfo::class.java, BookInfo::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The trailing null fills the marker parameter, and the false arguments are replaced by
    // defaults because their mask bits stay set.
    return localConstructor.newInstance(bookaudio, bookaudio_v2, bookpage, verticalBookPage,
        horizontalBookPage, wxshare, resource, bookinfo, false, false, false, false, mask, null
    )
  }

  /**
   * The has* flags are not written, so they come back false after a round trip.
   */
  override fun toJson(writer: JsonWriter, value_: MagicBook?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookaudio")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.bookaudio)
    writer.name("bookaudio_v2")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.bookaudio_v2)
    writer.name("bookpage")
    nullableMutableListOfBookPageAdapter.toJson(writer, value_.bookpage)
    writer.name("verticalBookPage")
    nullableMutableListOfBookPageAdapter.toJson(writer, value_.verticalBookPage)
    writer.name("horizontalBookPage")
    nullableMutableListOfBookPageAdapter.toJson(writer, value_.horizontalBookPage)
    writer.name("wxshare")
    nullableWxshareAdapter.toJson(writer, value_.wxshare)
    writer.name("resource")
    nullableResourceInfoAdapter.toJson(writer, value_.resource)
    writer.name("bookinfo")
    nullableBookInfoAdapter.toJson(writer, value_.bookinfo)
    writer.endObject()
  }
}
