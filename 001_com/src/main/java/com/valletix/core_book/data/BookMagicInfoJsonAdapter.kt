/*
 * Converts between a JSON object and a BookMagicInfo through Moshi, using one sub-adapter per
 * property that is fetched from the Moshi instance once, at construction. fromJson walks the
 * object's keys and matches each one against options by index. It hands the value to the matching
 * sub-adapter and sets a *_set flag to record that the key was seen. Only after the whole object
 * is read does it build a fresh BookMagicInfo and overwrite the defaults for the keys that were
 * seen. toJson goes the other way and writes every property under its key in a fixed order.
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

class BookMagicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BookMagicInfo>() {
  /**
   * selectName returns the position of a key in this list, so this order fixes the numbers used by
   * the when branches in fromJson; inserting a key here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qiwei", "order_info",
      "study_info", "rule_info", "menu_list", "sync_submit", "tool_list", "study_tool_list",
      "wxcustomservice", "shumei_info", "classzone")

  private val qiweiBeanAdapter: JsonAdapter<QiweiBean?> = moshi.adapter(QiweiBean::class.java,
      emptySet(), "qiwei")

  private val orderInfoBeanAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean?> =
      moshi.adapter(BookMagicInfo.OrderInfoBean::class.java, emptySet(), "order_info")

  private val studyCoinInfoAdapter: JsonAdapter<StudyCoinInfo?> = moshi.adapter(StudyCoinInfo::class.java,
      emptySet(), "study_info")

  private val ruleInfoAdapter: JsonAdapter<RuleInfo?> = moshi.adapter(RuleInfo::class.java,
      emptySet(), "rule_info")

  /**
   * One list adapter serves both menu_list and study_tool_list, since both hold MenuListBean
   * items.
   */
  private val listOfMenuListBeanAdapter: JsonAdapter<List<MenuListBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuListBean::class.java),
      emptySet(), "menu_list")

  /**
   * Typed as a non-null Boolean; fromJson treats a null result from it as an error rather than as
   * a value.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "sync_submit")

  private val listOfToolListBeanAdapter: JsonAdapter<List<ToolListBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ToolListBean::class.java),
      emptySet(), "tool_list")

  /**
   * Requested with the JsonJSONObject qualifier, so Moshi looks up an adapter registered for
   * JSONObject under that annotation rather than an unqualified one.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "wxcustomservice")

  private val digitalBeanAdapter: JsonAdapter<DigitalBean?> = moshi.adapter(DigitalBean::class.java,
      emptySet(), "shumei_info")

  private val classZoneAdapter: JsonAdapter<ClassZone?> = moshi.adapter(ClassZone::class.java,
      emptySet(), "classzone")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BookMagicInfo").append(')') }

  override fun fromJson(reader: JsonReader): BookMagicInfo {
    // Locals hold parsed values until the object ends; each flag separates a missing key from a
    // key that is present with null, since these nullable properties may legitimately be null.
    var qiwei: QiweiBean? = null
    var order_info: BookMagicInfo.OrderInfoBean? = null
    var study_info: StudyCoinInfo? = null
    var rule_info: RuleInfo? = null
    var menu_list: List<MenuListBean>? = null
    var sync_submit: Boolean? = null
    var tool_list: List<ToolListBean>? = null
    var study_tool_list: List<MenuListBean>? = null
    var wxcustomservice: JSONObject? = null
    var shumei_info: DigitalBean? = null
    var classzone: ClassZone? = null
    var qiwei_set = false
    var order_info_set = false
    var study_info_set = false
    var rule_info_set = false
    var menu_list_set = false
    var tool_list_set = false
    var study_tool_list_set = false
    var wxcustomservice_set = false
    var shumei_info_set = false
    var classzone_set = false
    reader.beginObject()
    // A repeated key is read again and overwrites the earlier local, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // qiwei
          qiwei = qiweiBeanAdapter.fromJson(reader)
          qiwei_set = true
        }
        1 -> {
          // order_info
          order_info = orderInfoBeanAdapter.fromJson(reader)
          order_info_set = true
        }
        2 -> {
          // study_info
          study_info = studyCoinInfoAdapter.fromJson(reader)
          study_info_set = true
        }
        3 -> {
          // rule_info
          rule_info = ruleInfoAdapter.fromJson(reader)
          rule_info_set = true
        }
        4 -> {
          // menu_list
          menu_list = listOfMenuListBeanAdapter.fromJson(reader)
          menu_list_set = true
        }
        // sync_submit has no flag: a JSON null aborts the whole parse with an exception naming the
        // key and the reader path, while an absent key leaves the local null so the default
        // survives.
        5 -> {
          // sync_submit
          sync_submit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sync_submit",
              "sync_submit", reader)
        }
        6 -> {
          // tool_list
          tool_list = listOfToolListBeanAdapter.fromJson(reader)
          tool_list_set = true
        }
        7 -> {
          // study_tool_list
          study_tool_list = listOfMenuListBeanAdapter.fromJson(reader)
          study_tool_list_set = true
        }
        8 -> {
          // wxcustomservice
          wxcustomservice = jsonObjectAdapter.fromJson(reader)
          wxcustomservice_set = true
        }
        9 -> {
          // shumei_info
          shumei_info = digitalBeanAdapter.fromJson(reader)
          shumei_info_set = true
        }
        10 -> {
          // classzone
          classzone = classZoneAdapter.fromJson(reader)
          classzone_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties are assigned onto a newly constructed instance, and any key that was present,
    // even with null, replaces the constructor default. For example, input {"qiwei":null} gives
    // qiwei = null with every other property at its default, and input {} keeps all defaults.
    return BookMagicInfo().apply {
      this.qiwei = if (qiwei_set) qiwei else this.qiwei
      this.order_info = if (order_info_set) order_info else this.order_info
      this.study_info = if (study_info_set) study_info else this.study_info
      this.rule_info = if (rule_info_set) rule_info else this.rule_info
      this.menu_list = if (menu_list_set) menu_list else this.menu_list
      // A null local here can only mean the key never appeared, because a null value already threw
      // above.
      this.sync_submit = sync_submit ?: this.sync_submit
      this.tool_list = if (tool_list_set) tool_list else this.tool_list
      this.study_tool_list = if (study_tool_list_set) study_tool_list else this.study_tool_list
      this.wxcustomservice = if (wxcustomservice_set) wxcustomservice else this.wxcustomservice
      this.shumei_info = if (shumei_info_set) shumei_info else this.shumei_info
      this.classzone = if (classzone_set) classzone else this.classzone
    }
  }

  override fun toJson(writer: JsonWriter, value: BookMagicInfo?) {
    // Null is rejected rather than written; callers who need a JSON null must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All eleven keys are written on every call, in the same order as options, and each value is
    // delegated to its sub-adapter.
    writer.name("qiwei")
    qiweiBeanAdapter.toJson(writer, value.qiwei)
    writer.name("order_info")
    orderInfoBeanAdapter.toJson(writer, value.order_info)
    writer.name("study_info")
    studyCoinInfoAdapter.toJson(writer, value.study_info)
    writer.name("rule_info")
    ruleInfoAdapter.toJson(writer, value.rule_info)
    writer.name("menu_list")
    listOfMenuListBeanAdapter.toJson(writer, value.menu_list)
    writer.name("sync_submit")
    booleanAdapter.toJson(writer, value.sync_submit)
    writer.name("tool_list")
    listOfToolListBeanAdapter.toJson(writer, value.tool_list)
    writer.name("study_tool_list")
    listOfMenuListBeanAdapter.toJson(writer, value.study_tool_list)
    writer.name("wxcustomservice")
    jsonObjectAdapter.toJson(writer, value.wxcustomservice)
    writer.name("shumei_info")
    digitalBeanAdapter.toJson(writer, value.shumei_info)
    writer.name("classzone")
    classZoneAdapter.toJson(writer, value.classzone)
    writer.endObject()
  }
}
