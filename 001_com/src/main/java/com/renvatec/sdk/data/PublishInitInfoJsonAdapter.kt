/*
 * Converts PublishInitInfo to and from JSON objects with Moshi, handing each of the fifteen keys
 * to a per-type adapter built once in the constructor. fromJson walks the object, keeps each
 * recognised value in a local, and clears that key's bit in a presence mask. It then builds the
 * result in one of two ways: through the primary constructor, or through a cached reflective
 * constructor that fills in defaults for absent keys. toJson writes every key in a fixed order,
 * whether or not the key was present when read.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

/**
 * Each nested adapter is resolved from the given Moshi here, so a type Moshi cannot handle fails
 * when this adapter is created, not on the first parse.
 */
class PublishInitInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PublishInitInfo>() {

  /**
   * The position of each name is both the selectName result handled in fromJson and the mask0 bit
   * cleared for it. Reordering or inserting a name must be mirrored in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qiwei",
      "wxcustomservice", "study_info", "rule_info", "coin_tips_button", "bottom_list", "classzone",
      "recommend_button", "wxshare", "print_note", "download", "clean", "computeruser",
      "show_word_list", "empty_track_filter")

  private val nullableQiweiBeanAdapter: JsonAdapter<QiweiBean?> =
      moshi.adapter(QiweiBean::class.java, emptySet(), "qiwei")

  /**
   * Shared by wxcustomservice, coin_tips_button and wxshare. The JsonJSONObject qualifier makes
   * Moshi pick the adapter bound to that annotation rather than an unqualified JSONObject adapter.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "wxcustomservice")

  private val nullableStudyCoinInfoAdapter: JsonAdapter<StudyCoinInfo?> =
      moshi.adapter(StudyCoinInfo::class.java, emptySet(), "study_info")

  private val nullableRuleInfoAdapter: JsonAdapter<RuleInfo?> =
      moshi.adapter(RuleInfo::class.java, emptySet(), "rule_info")

  private val nullableMutableListOfBottomButtonAdapter: JsonAdapter<List<BottomButton>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BottomButton::class.java),
      emptySet(), "bottom_list")

  private val nullableClassZoneAdapter: JsonAdapter<ClassZone?> =
      moshi.adapter(ClassZone::class.java, emptySet(), "classzone")

  private val nullableRecommendButtonAdapter: JsonAdapter<RecommendButton?> =
      moshi.adapter(RecommendButton::class.java, emptySet(), "recommend_button")

  /**
   * Also reused for the clean key, which is typed PrintNote as well.
   */
  private val nullablePrintNoteAdapter: JsonAdapter<PrintNote?> =
      moshi.adapter(PrintNote::class.java, emptySet(), "print_note")

  private val nullableBookDownloadAdapter: JsonAdapter<BookDownload?> =
      moshi.adapter(BookDownload::class.java, emptySet(), "download")

  private val nullableComputerUserAdapter: JsonAdapter<ComputerUser?> =
      moshi.adapter(ComputerUser::class.java, emptySet(), "computeruser")

  /**
   * Non-nullable Boolean adapter, so a JSON null for show_word_list is rejected instead of
   * becoming false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "show_word_list")

  private val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "empty_track_filter")

  /**
   * Lazily cached defaults constructor. Volatile makes a published value visible to other threads,
   * and a race on first use only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PublishInitInfo>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PublishInitInfo").append(')') }

  override fun fromJson(reader: JsonReader): PublishInitInfo {
    var qiwei: QiweiBean? = null
    var wxcustomservice: JSONObject? = null
    var study_info: StudyCoinInfo? = null
    var rule_info: RuleInfo? = null
    var coin_tips_button: JSONObject? = null
    var bottom_list: List<BottomButton>? = null
    var classzone: ClassZone? = null
    var recommend_button: RecommendButton? = null
    var wxshare: JSONObject? = null
    var print_note: PrintNote? = null
    var download: BookDownload? = null
    var clean: PrintNote? = null
    var computeruser: ComputerUser? = null
    var show_word_list: Boolean = false
    var empty_track_filter: List<String>? = null
    // Starts with all bits set, and each recognised key clears bit n for its option index n, so a
    // bit still set means that property takes its constructor default. A key sent as explicit null
    // still clears its bit, so null is passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          qiwei = nullableQiweiBeanAdapter.fromJson(reader)
          // Each branch clears only its own index bit. For example, index 10 (download) ands with
          // 0xfffffbff, removing 0x400.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          wxcustomservice = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          study_info = nullableStudyCoinInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rule_info = nullableRuleInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          coin_tips_button = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          bottom_list = nullableMutableListOfBottomButtonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          classzone = nullableClassZoneAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          recommend_button = nullableRecommendButtonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          wxshare = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          print_note = nullablePrintNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          download = nullableBookDownloadAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          clean = nullablePrintNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          computeruser = nullableComputerUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // Util.unexpectedNull yields a JsonDataException naming the key and the reader path.
          show_word_list = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_word_list", "show_word_list", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          empty_track_filter = nullableMutableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
      }
    }
    reader.endObject()
    // The upper 17 bits are never touched, so equality holds only when all fifteen low bits were
    // cleared, meaning every key appeared. Example: an object with only qiwei and download leaves
    // mask0 at 0xfffffbfe, so the reflective path runs.
    if (mask0 == 0xffff8000.toInt()) {
      return PublishInitInfo(qiwei, wxcustomservice, study_info, rule_info, coin_tips_button,
          bottom_list, classzone, recommend_button, wxshare, print_note, download, clean,
          computeruser, show_word_list, empty_track_filter)
    } else {
      // Looks up the synthetic constructor that takes the fifteen values plus an Int mask and the
      // marker type, storing it for later calls. Duplicate keys do not matter here, since the last
      // value read wins and its bit stays cleared.
      val localConstructor = this.constructorRef ?:
          PublishInitInfo::class.java.getDeclaredConstructor(QiweiBean::class.java,
          JSONObject::class.java, StudyCoinInfo::class.java, RuleInfo::class.java,
          JSONObject::class.java, List::class.java, ClassZone::class.java,
          RecommendButton::class.java, JSONObject::class.java, PrintNote::class.java,
          BookDownload::class.java, PrintNote::class.java, ComputerUser::class.java,
          Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter. For every set mask bit, the constructor
      // ignores the passed local (null or false) and computes that property's declared default.
      return localConstructor.newInstance(qiwei, wxcustomservice, study_info, rule_info,
          coin_tips_button, bottom_list, classzone, recommend_button, wxshare, print_note,
          download, clean, computeruser, show_word_list, empty_track_filter, mask0, null)
    }
  }

  /**
   * Always emits all fifteen names in options order, even for null values. How nulls appear in the
   * output depends on the writer and the delegated adapters.
   */
  override fun toJson(writer: JsonWriter, value_: PublishInitInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qiwei")
    nullableQiweiBeanAdapter.toJson(writer, value_.qiwei)
    writer.name("wxcustomservice")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.wxcustomservice)
    writer.name("study_info")
    nullableStudyCoinInfoAdapter.toJson(writer, value_.study_info)
    writer.name("rule_info")
    nullableRuleInfoAdapter.toJson(writer, value_.rule_info)
    writer.name("coin_tips_button")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.coin_tips_button)
    writer.name("bottom_list")
    nullableMutableListOfBottomButtonAdapter.toJson(writer, value_.bottom_list)
    writer.name("classzone")
    nullableClassZoneAdapter.toJson(writer, value_.classzone)
    writer.name("recommend_button")
    nullableRecommendButtonAdapter.toJson(writer, value_.recommend_button)
    writer.name("wxshare")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.wxshare)
    writer.name("print_note")
    nullablePrintNoteAdapter.toJson(writer, value_.print_note)
    writer.name("download")
    nullableBookDownloadAdapter.toJson(writer, value_.download)
    writer.name("clean")
    nullablePrintNoteAdapter.toJson(writer, value_.clean)
    writer.name("computeruser")
    nullableComputerUserAdapter.toJson(writer, value_.computeruser)
    writer.name("show_word_list")
    booleanAdapter.toJson(writer, value_.show_word_list)
    writer.name("empty_track_filter")
    nullableMutableListOfStringAdapter.toJson(writer, value_.empty_track_filter)
    writer.endObject()
  }
}
