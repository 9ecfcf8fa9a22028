/*
 * Turns JSON objects into EngineInfo values and back through Moshi. Each JSON key in options maps
 * to one constructor parameter. fromJson reads keys in any order into locals and clears one bit of
 * a mask for each key it sees. If every key was present it calls the primary constructor;
 * otherwise it calls Kotlin's defaults constructor by reflection, so absent parameters take
 * EngineInfo's own defaults. That reflected constructor is looked up once and cached in
 * constructorRef, and toJson writes all 28 keys back in options order with the same delegate
 * adapters.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EngineInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EngineInfo>() {
  /**
   * The position of each name here is both the index selectName returns and the bit fromJson
   * clears, so "jsonurl" is bit 0 and "help_video" is bit 27. Reordering or inserting a name means
   * renumbering the when branches and mask constants and keeping the constructor argument order in
   * step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("jsonurl", "varidtime",
      "isNoBrowsePaidPage", "is_buy", "downloadurl", "publish_bookid", "book_id", "catalogueurl",
      "is_clickread", "engine_type", "detailurl", "is_openbook", "category_lesson", "item_title",
      "bottom_text", "order_state", "is_exp", "show_star", "is_free", "is_login", "open_page_id",
      "open_page_no", "start_page_id", "end_page_id", "parent_bookid", "hide_extension_page",
      "need_report_history", "help_video")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "jsonurl")

  /**
   * Non-null delegates such as stringAdapter turn a JSON null into an error for required
   * properties, while the nullable ones pass null through. The last argument only labels the
   * property in Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "varidtime")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isNoBrowsePaidPage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "order_state")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "open_page_id")

  private val nullableHelpVideoAdapter: JsonAdapter<HelpVideo?> =
      moshi.adapter(HelpVideo::class.java, emptySet(), "help_video")

  @Volatile
  private var constructorRef: Constructor<EngineInfo>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("EngineInfo").append(')')
  }

  /**
   * Returns a new EngineInfo, or throws JsonDataException through Util.unexpectedNull when a
   * non-null property is given JSON null. The Boolean and Int locals start at false and 0 only so
   * they have something to pass to the defaults constructor. The mask, not these values, records
   * whether a parameter was actually read.
   */
  override fun fromJson(reader: JsonReader): EngineInfo? {
    var jsonurl: String? = null
    var varidtime: String? = null
    var isNoBrowsePaidPage: Boolean? = false
    var isBuy: Boolean? = false
    var downloadurl: String? = null
    var publishBookid: String? = null
    var bookId: String? = null
    var catalogueurl: String? = null
    var isClickread: Boolean? = false
    var engineType: String? = null
    var detailUrl: String? = null
    var isOpenBook: Boolean? = false
    var category_lesson: String? = null
    var item_title: String? = null
    var bottom_text: String? = null
    var order_state: Int? = 0
    var is_exp: Boolean? = false
    var show_star: Boolean? = false
    var is_free: Boolean? = false
    var is_login: Boolean? = false
    var open_page_id: Int? = null
    var open_page_no: Int? = null
    var start_page_id: Int? = null
    var end_page_id: Int? = null
    var parent_bookid: String? = null
    var hide_extension_page: Boolean? = false
    var need_report_history: Boolean? = false
    var help_video: HelpVideo? = null
    // Starts with all 32 bits set, and each key read clears its own bit. For example, "is_buy" at
    // index 3 is ANDed with 0xfffffff7, which clears bit 3. A repeated key overwrites the earlier
    // value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          jsonurl = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("jsonurl", "jsonurl", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          varidtime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          isNoBrowsePaidPage = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isNoBrowsePaidPage", "isNoBrowsePaidPage", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isBuy = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isBuy", "is_buy", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          downloadurl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          publishBookid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bookId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("bookId", "book_id", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          catalogueurl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isClickread = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isClickread", "is_clickread", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          engineType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("engineType", "engine_type", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          detailUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isOpenBook = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isOpenBook", "is_openbook", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          category_lesson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          item_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          bottom_text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          order_state = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("order_state", "order_state", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          is_exp = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_exp", "is_exp", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          show_star = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("show_star", "show_star", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          is_free = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_free", "is_free", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          is_login = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("is_login", "is_login", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          open_page_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          open_page_no = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          start_page_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          end_page_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          parent_bookid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          hide_extension_page = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("hide_extension_page", "hide_extension_page", reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          need_report_history = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("need_report_history", "need_report_history", reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          help_video = nullableHelpVideoAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Once all 28 keys are seen, bits 0 to 27 are clear and only the top four remain, which gives
    // 0xf0000000. If even one key is missing, its bit stays set and the reflective path is taken
    // instead.
    if (mask0 == 0xf0000000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EngineInfo(jsonurl!!, varidtime, isNoBrowsePaidPage!!, isBuy!!, downloadurl, publishBookid, bookId!!, catalogueurl, isClickread!!, engineType!!, detailUrl, isOpenBook!!, category_lesson, item_title, bottom_text, order_state!!, is_exp!!, show_star!!, is_free!!, is_login!!, open_page_id, open_page_no, start_page_id, end_page_id, parent_bookid, hide_extension_page!!, need_report_history!!, help_video)
    }
    // Reflectively invoke the synthetic defaults constructor.
    @Suppress("UNCHECKED_CAST") var localConstructorRef = this.constructorRef
    if (localConstructorRef == null) {
      // The parameter list mirrors EngineInfo's constructor in order, followed by the Int mask and
      // the DefaultConstructorMarker that Kotlin adds for constructors with default values.
      // Changing EngineInfo's parameters means changing this list and the newInstance arguments to
      // match, or the lookup fails with NoSuchMethodException.
      localConstructorRef =
          EngineInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, HelpVideo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      // Storing the reference here lets later parses skip the reflective lookup.
      this.constructorRef = localConstructorRef
    }
    // The mask tells the constructor which arguments to replace with defaults, so placeholders for
    // absent keys are ignored; the trailing null fills the marker slot.
    return localConstructorRef!!.newInstance(jsonurl, varidtime, isNoBrowsePaidPage, isBuy,
        downloadurl, publishBookid, bookId, catalogueurl, isClickread, engineType, detailUrl,
        isOpenBook, category_lesson, item_title, bottom_text, order_state, is_exp, show_star,
        is_free, is_login, open_page_id, open_page_no, start_page_id, end_page_id, parent_bookid,
        hide_extension_page, need_report_history, help_video, mask0, null)
  }

  /**
   * Throws on a null value instead of writing JSON null; callers that need nulls wrap this adapter
   * with nullSafe(). Every key is written even when its value is null, in which case the nullable
   * adapters emit null. Whether that name and null pair reaches the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: EngineInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jsonurl")
    stringAdapter.toJson(writer, value_.jsonurl)
    writer.name("varidtime")
    nullableStringAdapter.toJson(writer, value_.varidtime)
    writer.name("isNoBrowsePaidPage")
    booleanAdapter.toJson(writer, value_.isNoBrowsePaidPage)
    writer.name("is_buy")
    booleanAdapter.toJson(writer, value_.isBuy)
    writer.name("downloadurl")
    nullableStringAdapter.toJson(writer, value_.downloadurl)
    writer.name("publish_bookid")
    nullableStringAdapter.toJson(writer, value_.publishBookid)
    writer.name("book_id")
    stringAdapter.toJson(writer, value_.bookId)
    writer.name("catalogueurl")
    nullableStringAdapter.toJson(writer, value_.catalogueurl)
    writer.name("is_clickread")
    booleanAdapter.toJson(writer, value_.isClickread)
    writer.name("engine_type")
    stringAdapter.toJson(writer, value_.engineType)
    writer.name("detailurl")
    nullableStringAdapter.toJson(writer, value_.detailUrl)
    writer.name("is_openbook")
    booleanAdapter.toJson(writer, value_.isOpenBook)
    writer.name("category_lesson")
    nullableStringAdapter.toJson(writer, value_.category_lesson)
    writer.name("item_title")
    nullableStringAdapter.toJson(writer, value_.item_title)
    writer.name("bottom_text")
    nullableStringAdapter.toJson(writer, value_.bottom_text)
    writer.name("order_state")
    intAdapter.toJson(writer, value_.order_state)
    writer.name("is_exp")
    booleanAdapter.toJson(writer, value_.is_exp)
    writer.name("show_star")
    booleanAdapter.toJson(writer, value_.show_star)
    writer.name("is_free")
    booleanAdapter.toJson(writer, value_.is_free)
    writer.name("is_login")
    booleanAdapter.toJson(writer, value_.is_login)
    writer.name("open_page_id")
    nullableIntAdapter.toJson(writer, value_.open_page_id)
    writer.name("open_page_no")
    nullableIntAdapter.toJson(writer, value_.open_page_no)
    writer.name("start_page_id")
    nullableIntAdapter.toJson(writer, value_.start_page_id)
    writer.name("end_page_id")
    nullableIntAdapter.toJson(writer, value_.end_page_id)
    writer.name("parent_bookid")
    nullableStringAdapter.toJson(writer, value_.parent_bookid)
    writer.name("hide_extension_page")
    booleanAdapter.toJson(writer, value_.hide_extension_page)
    writer.name("need_report_history")
    booleanAdapter.toJson(writer, value_.need_report_history)
    writer.name("help_video")
    nullableHelpVideoAdapter.toJson(writer, value_.help_video)
    writer.endObject()
  }
}
