/*
 * Converts TakePictureParam to and from JSON with Moshi, mapping each of 33 JSON keys to one
 * constructor parameter. Reading matches each key by its position in a fixed Options table and
 * decodes the value with a per-type adapter built once from the Moshi instance. Each key read
 * clears one bit in two Int masks. When every key was present, the primary constructor is called
 * directly. Otherwise the Kotlin default-arguments constructor is found by reflection, cached, and
 * given the masks so that absent keys take their declared defaults; writing emits all 33 keys in
 * the same order.
 */
package com.valletix.aicamera.ui.camera

import com.valletix.aicamera.data.AIPhotoSubTab
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapters for nested types such as AIPhotoSubTab are resolved through the Moshi instance passed
 * here, so they follow whatever factories that instance has registered.
 */
class TakePictureParamJsonAdapter(moshi: Moshi) : JsonAdapter<TakePictureParam>() {
  /**
   * Order matters: selectName returns a key's position in this list, and fromJson's branch numbers
   * and mask bits follow that position, so inserting a key means renumbering both. Matching is by
   * exact key text, so the crop flag must arrive as camelCase needCrop while every other key is
   * snake_case.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("book_id", "type_name",
      "history_url", "example_img", "result_web_url", "result_url", "use_timestamp_name",
      "ai_product_id", "ai_product_url", "sub_tabs", "oss_object_key", "max_count", "return_type",
      "next_step_btn_name", "center_tip_text", "bottom_tip_text", "first_step_btn_name",
      "bottom_confirm_tip_text", "whole_page_mode", "need_correction", "mask_type", "subjects",
      "show_example", "launch_for_result", "needCrop", "photo_url", "max_width", "max_height",
      "min_width", "min_height", "max_kbytes", "max_w_h_ratio", "min_w_h_ratio")

  /**
   * Shared by every optional text key; a JSON null is stored as Kotlin null with no error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "book_id")

  /**
   * Looked up through the primitive type, but fromJson still treats a null result as possible and
   * turns it into an error instead of storing it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "use_timestamp_name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ai_product_id")

  private val nullableListOfAIPhotoSubTabAdapter: JsonAdapter<List<AIPhotoSubTab>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AIPhotoSubTab::class.java),
      emptySet(), "sub_tabs")

  /**
   * Same String type as nullableStringAdapter; the difference lies in fromJson, which rejects JSON
   * null for the three keys read through this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oss_object_key")

  /**
   * Used for max_count and the four width and height limits, each of which rejects JSON null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "max_count")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "whole_page_mode")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "subjects")

  /**
   * Used for max_kbytes and both ratio limits; a JSON null for any of them is an error.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "max_kbytes")

  @Volatile
  private var constructorRef: Constructor<TakePictureParam>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TakePictureParam").append(')') }

  /**
   * Keys may arrive in any order. A key repeated in one object overwrites the earlier value, and
   * its mask bit is simply cleared again.
   */
  override fun fromJson(reader: JsonReader): TakePictureParam {
    var bookId: String? = null
    var typeName: String? = null
    var historyUrl: String? = null
    var exampleImg: String? = null
    var resultWebUrl: String? = null
    var resultUrl: String? = null
    // The locals start at placeholder values. For an absent key the placeholder is still passed on
    // but ignored because its mask bit stays set, so a false here does not override the class's
    // own default.
    var useTimestampName: Boolean = false
    var aiProductId: Int? = null
    var aiProductUrl: String? = null
    var subTabs: List<AIPhotoSubTab>? = null
    var ossObjectKey: String? = null
    var maxCount: Int = 0
    var returnType: String? = null
    var nextStepBtnName: String? = null
    var centerTipText: String? = null
    var bottomTipText: String? = null
    var firstStepBtnName: String? = null
    var bottomConfirmTipText: String? = null
    var wholePageMode: Boolean? = null
    var needCorrection: Boolean? = null
    var maskType: Int? = null
    var subjects: List<String>? = null
    var showExample: Boolean? = null
    var launchForResult: Boolean? = null
    var needCrop: Boolean? = null
    var photoUrl: String? = null
    var maxWidth: Int = 0
    var maxHeight: Int = 0
    var minWidth: Int = 0
    var minHeight: Int = 0
    var maxKbytes: Float = 0.0f
    var maxWHRatio: Float = 0.0f
    var minWHRatio: Float = 0.0f
    // A cleared bit marks a parameter that was read from the JSON; set bits fall back to defaults.
    var mask0: Int = -1
    // Only bit 0 of mask1 is tied to a key (min_w_h_ratio). Bits 1 to 3 stay set and mark the
    // three constructor parameters that no key feeds, so those parameters take their defaults.
    var mask1: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bookId = this.nullableStringAdapter.fromJson(reader)
          // Branch n clears bit n for key index n; index 0 uses ~1, which is 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          typeName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          historyUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          exampleImg = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          resultWebUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          resultUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // 0xffffffbf is ~(1 shl 6), which clears bit 6 for index 6. A JSON null here throws the
          // JsonDataException built by Util.unexpectedNull, naming the key and the reader path,
          // rather than storing false.
          useTimestampName = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("use_timestamp_name", "use_timestamp_name", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          aiProductId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          aiProductUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          subTabs = this.nullableListOfAIPhotoSubTabAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // From this branch on, null-rejecting keys mean the fast path can rely on ossObjectKey
          // being non-null once bit 10 is cleared.
          ossObjectKey = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("oss_object_key", "oss_object_key", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          maxCount = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("max_count", "max_count", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          returnType = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("return_type", "return_type", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          nextStepBtnName = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("next_step_btn_name", "next_step_btn_name", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          centerTipText = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          bottomTipText = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          firstStepBtnName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          bottomConfirmTipText = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          wholePageMode = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          needCorrection = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          maskType = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          subjects = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          showExample = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          launchForResult = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          needCrop = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          photoUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          // Numbers that do not fit an Int, such as 1.5 or values past Int.MAX_VALUE, are rejected
          // by the Int adapter rather than truncated.
          maxWidth = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max_width",
              "max_width", reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          maxHeight = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max_height",
              "max_height", reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          minWidth = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min_width",
              "min_width", reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          minHeight = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min_height",
              "min_height", reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          maxKbytes = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max_kbytes",
              "max_kbytes", reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          maxWHRatio = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "max_w_h_ratio", "max_w_h_ratio", reader)
          // Index 31 clears the sign bit, giving 0x7fffffff. Once all 32 of the first keys are
          // read, mask0 reaches exactly 0.
          mask0 = mask0 and 0x7fffffff.toInt()
        }
        32 -> {
          minWHRatio = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "min_w_h_ratio", "min_w_h_ratio", reader)
          // Index 32 no longer fits in the first Int, so it uses bit 0 of mask1.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        else -> {
        }
      }
    }
    // Fails if the object has not been fully consumed; every branch above reads exactly one value,
    // so the reader is at the closing brace.
    reader.endObject()
    // Example: JSON with only book_id and max_count gives mask0 = 0xffffffff with bits 0 and 11
    // cleared, which is 0xfffff7fe, and mask1 = -1. The test fails and the reflective path below
    // runs.
    if(mask0 == 0 && mask1 == 0xfffffffe.toInt()) {
      // The !! operators cannot fail here, because all three of those keys were read and their
      // branches throw on null.
      return TakePictureParam(
        book_id = bookId,
        type_name = typeName,
        history_url = historyUrl,
        example_img = exampleImg,
        result_web_url = resultWebUrl,
        result_url = resultUrl,
        use_timestamp_name = useTimestampName,
        ai_product_id = aiProductId,
        ai_product_url = aiProductUrl,
        sub_tabs = subTabs,
        oss_object_key = ossObjectKey!!,
        max_count = maxCount,
        return_type = returnType!!,
        next_step_btn_name = nextStepBtnName!!,
        center_tip_text = centerTipText,
        bottom_tip_text = bottomTipText,
        first_step_btn_name = firstStepBtnName,
        bottom_confirm_tip_text = bottomConfirmTipText,
        whole_page_mode = wholePageMode,
        need_correction = needCorrection,
        mask_type = maskType,
        subjects = subjects,
        show_example = showExample,
        launch_for_result = launchForResult,
        needCrop = needCrop,
        photo_url = photoUrl,
        max_width = maxWidth,
        max_height = maxHeight,
        min_width = minWidth,
        min_height = minHeight,
        max_kbytes = maxKbytes,
        max_w_h_ratio = maxWHRatio,
        min_w_h_ratio = minWHRatio
      )
    }

    // Some parameters are missing: go through the synthetic defaults constructor.
    var localConstructorRef = this.constructorRef
    // The lookup runs once per adapter instance; later reads that lack some keys reuse the cached
    // constructor.
    if(localConstructorRef == null) {
      // The parameter list is the 33 key types in Options order, then String, String and Pair for
      // the three parameters not read from JSON, then the two Int masks and the marker type.
      // Nullable Int and Boolean parameters use boxed classes and non-null ones use primitives,
      // matching the class's JVM signature.
      localConstructorRef = TakePictureParam::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Integer::class.java, String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Integer::class.java, List::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, String::class.java, String::class.java, Pair::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      // Stored only after a successful lookup; if getDeclaredConstructor throws
      // NoSuchMethodException, nothing is cached and the next read tries again.
      this.constructorRef = localConstructorRef
    }
    // The three nulls fill the unread parameters, mask0 and mask1 tell the constructor which
    // arguments to replace with defaults, and the trailing null fills the marker slot. Any
    // exception thrown inside the constructor reaches the caller wrapped by reflection.
    return localConstructorRef!!.newInstance(bookId, typeName, historyUrl, exampleImg, resultWebUrl,
        resultUrl, useTimestampName, aiProductId, aiProductUrl, subTabs, ossObjectKey, maxCount,
        returnType, nextStepBtnName, centerTipText, bottomTipText, firstStepBtnName,
        bottomConfirmTipText, wholePageMode, needCorrection, maskType, subjects, showExample,
        launchForResult, needCrop, photoUrl, maxWidth, maxHeight, minWidth, minHeight, maxKbytes,
        maxWHRatio, minWHRatio, null, null, null, mask0, mask1, null)
  }

  /**
   * Writes the fields of an existing object; it never consults defaults or masks, so every key is
   * written whether or not it came from JSON originally.
   */
  override fun toJson(writer: JsonWriter, value_: TakePictureParam?) {
    if(value_ == null) {
      // A null top-level value is refused outright; nullSafe() wraps the adapter so that null is
      // written as JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every call emits all 33 names. Whether a key whose value is null shows up in the output
    // depends on the writer's serializeNulls setting. The three extra constructor parameters have
    // no key and are not written.
    writer.beginObject()
    writer.name("book_id")
    this.nullableStringAdapter.toJson(writer, value_.book_id)
    writer.name("type_name")
    this.nullableStringAdapter.toJson(writer, value_.type_name)
    writer.name("history_url")
    this.nullableStringAdapter.toJson(writer, value_.history_url)
    writer.name("example_img")
    this.nullableStringAdapter.toJson(writer, value_.example_img)
    writer.name("result_web_url")
    this.nullableStringAdapter.toJson(writer, value_.result_web_url)
    writer.name("result_url")
    this.nullableStringAdapter.toJson(writer, value_.result_url)
    writer.name("use_timestamp_name")
    this.booleanAdapter.toJson(writer, value_.use_timestamp_name)
    writer.name("ai_product_id")
    this.nullableIntAdapter.toJson(writer, value_.ai_product_id)
    writer.name("ai_product_url")
    this.nullableStringAdapter.toJson(writer, value_.ai_product_url)
    writer.name("sub_tabs")
    this.nullableListOfAIPhotoSubTabAdapter.toJson(writer, value_.sub_tabs)
    writer.name("oss_object_key")
    // oss_object_key, return_type and next_step_btn_name are non-null properties, so these three
    // always produce a string and satisfy the null checks when read back.
    this.stringAdapter.toJson(writer, value_.oss_object_key)
    writer.name("max_count")
    this.intAdapter.toJson(writer, value_.max_count)
    writer.name("return_type")
    this.stringAdapter.toJson(writer, value_.return_type)
    writer.name("next_step_btn_name")
    this.stringAdapter.toJson(writer, value_.next_step_btn_name)
    writer.name("center_tip_text")
    this.nullableStringAdapter.toJson(writer, value_.center_tip_text)
    writer.name("bottom_tip_text")
    this.nullableStringAdapter.toJson(writer, value_.bottom_tip_text)
    writer.name("first_step_btn_name")
    this.nullableStringAdapter.toJson(writer, value_.first_step_btn_name)
    writer.name("bottom_confirm_tip_text")
    this.nullableStringAdapter.toJson(writer, value_.bottom_confirm_tip_text)
    writer.name("whole_page_mode")
    this.nullableBooleanAdapter.toJson(writer, value_.whole_page_mode)
    writer.name("need_correction")
    this.nullableBooleanAdapter.toJson(writer, value_.need_correction)
    writer.name("mask_type")
    this.nullableIntAdapter.toJson(writer, value_.mask_type)
    writer.name("subjects")
    this.nullableListOfStringAdapter.toJson(writer, value_.subjects)
    writer.name("show_example")
    this.nullableBooleanAdapter.toJson(writer, value_.show_example)
    writer.name("launch_for_result")
    this.nullableBooleanAdapter.toJson(writer, value_.launch_for_result)
    writer.name("needCrop")
    this.nullableBooleanAdapter.toJson(writer, value_.needCrop)
    writer.name("photo_url")
    this.nullableStringAdapter.toJson(writer, value_.photo_url)
    writer.name("max_width")
    this.intAdapter.toJson(writer, value_.max_width)
    writer.name("max_height")
    this.intAdapter.toJson(writer, value_.max_height)
    writer.name("min_width")
    this.intAdapter.toJson(writer, value_.min_width)
    writer.name("min_height")
    this.intAdapter.toJson(writer, value_.min_height)
    writer.name("max_kbytes")
    this.floatAdapter.toJson(writer, value_.max_kbytes)
    writer.name("max_w_h_ratio")
    this.floatAdapter.toJson(writer, value_.max_w_h_ratio)
    writer.name("min_w_h_ratio")
    this.floatAdapter.toJson(writer, value_.min_w_h_ratio)
    // Keys are written in Options order, so output read back by fromJson clears all 33 bits and
    // takes the direct-constructor path.
    writer.endObject()
  }
}
