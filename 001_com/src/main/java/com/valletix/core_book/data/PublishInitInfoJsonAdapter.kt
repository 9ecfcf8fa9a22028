/*
 * Converts between JSON objects and PublishInitInfo with Moshi, handing each nested value to an
 * adapter obtained once from the given Moshi instance. fromJson reads the keys it knows into
 * locals and records in a bitmask which of the 18 constructor parameters actually appeared. It
 * then calls the constructor directly if every key was present. Otherwise it reflectively calls
 * the Kotlin defaults constructor with that mask, so absent parameters take their declared
 * defaults. toJson writes all 18 names in one fixed order. The reflected constructor is looked up
 * on first need and cached for later calls.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

public class PublishInitInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PublishInitInfo>() {
  /**
   * selectName returns the position of a matched name in this list, so the order here must match
   * the branch numbers 0 to 17 in fromJson and the bit positions in mask0; inserting or reordering
   * a name silently shifts every later field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qiwei", "wxcustomservice",
      "study_info", "rule_info", "coin_tips_button", "extra_coin_button", "bottom_list",
      "classzone", "recommend_button", "wxshare", "print_note", "download", "clean", "computeruser",
      "show_word_list", "extraButton", "middle_button", "empty_track_filter")

  private val qiweiAdapter: JsonAdapter<QiweiBean?> = moshi.adapter(QiweiBean::class.java,
      emptySet(), "qiwei")

  /**
   * Requested with the JsonJSONObject qualifier and shared by the five JSONObject fields
   * (wxcustomservice, coin_tips_button, wxshare, extraButton, middle_button).
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "wxcustomservice")

  private val studyCoinInfoAdapter: JsonAdapter<StudyCoinInfo?> =
      moshi.adapter(StudyCoinInfo::class.java, emptySet(), "study_info")

  private val ruleInfoAdapter: JsonAdapter<RuleInfo?> = moshi.adapter(RuleInfo::class.java,
      emptySet(), "rule_info")

  private val extraCoinButtonAdapter: JsonAdapter<ExtraCoinButton?> =
      moshi.adapter(ExtraCoinButton::class.java, emptySet(), "extra_coin_button")

  private val bottomListAdapter: JsonAdapter<List<BottomButton>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BottomButton::class.java),
      emptySet(), "bottom_list")

  private val classZoneAdapter: JsonAdapter<ClassZone?> = moshi.adapter(ClassZone::class.java,
      emptySet(), "classzone")

  private val recommendButtonAdapter: JsonAdapter<RecommendButton?> =
      moshi.adapter(RecommendButton::class.java, emptySet(), "recommend_button")

  /**
   * Shared by print_note and clean, which are both of type PrintNote.
   */
  private val printNoteAdapter: JsonAdapter<PrintNote?> =
      moshi.adapter(PrintNote::class.java, emptySet(), "print_note")

  private val bookDownloadAdapter: JsonAdapter<BookDownload?> =
      moshi.adapter(BookDownload::class.java, emptySet(), "download")

  private val computerUserAdapter: JsonAdapter<ComputerUser?> =
      moshi.adapter(ComputerUser::class.java, emptySet(), "computeruser")

  /**
   * Typed as non-null Boolean, so fromJson has to reject a JSON null itself rather than store it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "show_word_list")

  private val emptyTrackFilterAdapter:
      JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "empty_track_filter")

  /**
   * Filled lazily in fromJson and marked volatile so other threads see the cached constructor; two
   * threads racing only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PublishInitInfo>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PublishInitInfo").append(')') }

  /**
   * Keys may come in any order; a key seen twice overwrites the earlier value, and its mask bit is
   * already clear.
   */
  override fun fromJson(reader: JsonReader): PublishInitInfo {
    var qiwei: QiweiBean? = null
    var wxcustomservice: JSONObject? = null
    var study_info: StudyCoinInfo? = null
    var rule_info: RuleInfo? = null
    var coin_tips_button: JSONObject? = null
    var extra_coin_button: ExtraCoinButton? = null
    var bottom_list: List<BottomButton>? = null
    var classzone: ClassZone? = null
    var recommend_button: RecommendButton? = null
    var wxshare: JSONObject? = null
    var print_note: PrintNote? = null
    var download: BookDownload? = null
    var clean: PrintNote? = null
    var computeruser: ComputerUser? = null
    // Starts as false, but a missing key does not rely on this value: the mask sends that case to
    // the defaults constructor.
    var show_word_list: Boolean? = false
    var extraButton: JSONObject? = null
    var middle_button: JSONObject? = null
    var empty_track_filter: List<String>? = null
    // All bits start set; reading the key at options index i clears bit i, so only the low 18 bits
    // carry information.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for a name absent from options; unknown keys are consumed and dropped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName would land on a
          // value instead of a name.
          reader.skipValue()
        }
        0 -> {
          qiwei = qiweiAdapter.fromJson(reader)
          // 0xfffffffe has only bit 0 clear, so this marks qiwei (index 0) as read.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          wxcustomservice = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          study_info = studyCoinInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rule_info = ruleInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          coin_tips_button = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          extra_coin_button = extraCoinButtonAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bottom_list = bottomListAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          classzone = classZoneAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          recommend_button = recommendButtonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          wxshare = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          print_note = printNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          download = bookDownloadAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          clean = printNoteAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          computeruser = computerUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // A JSON null for show_word_list fails the whole parse instead of becoming false or
          // falling back to the default.
          show_word_list = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("show_word_list", "show_word_list", reader)
          // 0xffffbfff clears bit 14, which matches index 14 in options.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          extraButton = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          middle_button = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          empty_track_filter = emptyTrackFilterAdapter.fromJson(reader)
          // 0xfffdffff clears bit 17, the highest parameter bit.
          mask0 = mask0 and 0xfffdffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffc0000 is all ones with the low 18 bits cleared, so the values are equal only when every
    // key appeared. The direct call's show_word_list!! cannot fail here, because bit 14 is cleared
    // only after a non-null assignment.
    if (mask0 == 0xfffc0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PublishInitInfo(
        qiwei = qiwei,
        wxcustomservice = wxcustomservice,
        study_info = study_info,
        rule_info = rule_info,
        coin_tips_button = coin_tips_button,
        extra_coin_button = extra_coin_button,
        bottom_list = bottom_list,
        classzone = classzone,
        recommend_button = recommend_button,
        wxshare = wxshare,
        print_note = print_note,
        download = download,
        clean = clean,
        computeruser = computeruser,
        show_word_list = show_word_list!!,
        extraButton = extraButton,
        middle_button = middle_button,
        empty_track_filter = empty_track_filter
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<PublishInitInfo> =
        this.constructorRef ?: PublishInitInfo::class.java.getDeclaredConstructor(QiweiBean::class.java,
        JSONObject::class.java, StudyCoinInfo::class.java, RuleInfo::class.java, JSONObject::class.java,
        ExtraCoinButton::class.java, List::class.java, ClassZone::class.java,
        RecommendButton::class.java, JSONObject::class.java, PrintNote::class.java,
        BookDownload::class.java, PrintNote::class.java, ComputerUser::class.java,
        Boolean::class.javaPrimitiveType, JSONObject::class.java, JSONObject::class.java,
        List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing Int receives mask0, and the defaults constructor uses its declared default for
    // every parameter whose bit is still set. The final null fills the DEFAULT_CONSTRUCTOR_MARKER
    // slot. Example: JSON containing only "qiwei" leaves mask0 at 0xfffffffe, so the other 17
    // parameters get their defaults and the locals passed for them are ignored.
    return localConstructor.newInstance(
      qiwei,
      wxcustomservice,
      study_info,
      rule_info,
      coin_tips_button,
      extra_coin_button,
      bottom_list,
      classzone,
      recommend_button,
      wxshare,
      print_note,
      download,
      clean,
      computeruser,
      show_word_list,
      extraButton,
      middle_button,
      empty_track_filter,
      mask0,
      null
    )
  }

  /**
   * A null value_ throws; callers needing null output must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PublishInitInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property name is written each time, in the same order as options, and null properties
    // are handed to their adapters unchanged.
    writer.beginObject()
    writer.name("qiwei")
    qiweiAdapter.toJson(writer, value_.qiwei)
    writer.name("wxcustomservice")
    jsonObjectAdapter.toJson(writer, value_.wxcustomservice)
    writer.name("study_info")
    studyCoinInfoAdapter.toJson(writer, value_.study_info)
    writer.name("rule_info")
    ruleInfoAdapter.toJson(writer, value_.rule_info)
    writer.name("coin_tips_button")
    jsonObjectAdapter.toJson(writer, value_.coin_tips_button)
    writer.name("extra_coin_button")
    extraCoinButtonAdapter.toJson(writer, value_.extra_coin_button)
    writer.name("bottom_list")
    bottomListAdapter.toJson(writer, value_.bottom_list)
    writer.name("classzone")
    classZoneAdapter.toJson(writer, value_.classzone)
    writer.name("recommend_button")
    recommendButtonAdapter.toJson(writer, value_.recommend_button)
    writer.name("wxshare")
    jsonObjectAdapter.toJson(writer, value_.wxshare)
    writer.name("print_note")
    printNoteAdapter.toJson(writer, value_.print_note)
    writer.name("download")
    bookDownloadAdapter.toJson(writer, value_.download)
    writer.name("clean")
    printNoteAdapter.toJson(writer, value_.clean)
    writer.name("computeruser")
    computerUserAdapter.toJson(writer, value_.computeruser)
    writer.name("show_word_list")
    // show_word_list is non-null on PublishInitInfo, so the non-null booleanAdapter accepts it
    // directly.
    booleanAdapter.toJson(writer, value_.show_word_list)
    writer.name("extraButton")
    jsonObjectAdapter.toJson(writer, value_.extraButton)
    writer.name("middle_button")
    jsonObjectAdapter.toJson(writer, value_.middle_button)
    writer.name("empty_track_filter")
    emptyTrackFilterAdapter.toJson(writer, value_.empty_track_filter)
    // Closes the object opened by beginObject; the calls must stay balanced or the writer's
    // nesting breaks.
    writer.endObject()
  }
}
