/*
 * Converts CampTaskInfo to and from JSON with Moshi, passing each property to a child adapter that
 * the constructor builds once from the Moshi instance. fromJson matches keys by their position in
 * options and uses the bit mask mask0 to record which defaultable properties it saw. When all of
 * them were present it calls the primary constructor; otherwise it calls the synthetic defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes the eleven keys
 * back in a fixed order.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class CampTaskInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampTaskInfo>() {
  /**
   * The order of these names sets the index that selectName returns, and the branches in fromJson
   * match those indexes, so reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "open_page_id", "schedule_id", "teacher_headimage", "previous_action", "next_action",
      "trans_param", "tips", "task_rule", "page_list", "task_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "teacher_headimage")

  /**
   * Requested with the JsonJSONObject qualifier, so Moshi resolves the adapter registered for that
   * annotation; previous_action, next_action and trans_param share it.
   */
  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      kotlin.collections.setOf(JsonJSONObject()), "previous_action")

  private val nullableTaskTipsAdapter: JsonAdapter<TaskTips?> = moshi.adapter(TaskTips::class.java,
      emptySet(), "tips")

  private val nullableTaskRuleAdapter: JsonAdapter<TaskRule?> = moshi.adapter(TaskRule::class.java,
      emptySet(), "task_rule")

  private val nullableListOfDakaListBeanAdapter: JsonAdapter<List<DakaListBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DakaListBean::class.java),
      emptySet(), "page_list")

  /**
   * A primitive adapter, so fromJson rejects a JSON null for task_id instead of storing it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "task_id")

  /**
   * Volatile so that a constructor cached by one thread is visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<CampTaskInfo>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CampTaskInfo").append(')') }

  override fun fromJson(reader: JsonReader): CampTaskInfo {
    var task_id: Int = 0
    reader.beginObject()
    // Starts with every bit set; reading a defaultable key clears its bit, and any bit still set
    // tells the constructor to use that parameter's Kotlin default.
    var mask0 = -1
    var status: Int? = null
    var open_page_id: Int? = null
    var schedule_id: Int? = null
    var teacher_headimage: String? = null
    var previous_action: JSONObject? = null
    var next_action: JSONObject? = null
    var trans_param: JSONObject? = null
    var tips: TaskTips? = null
    var task_rule: TaskRule? = null
    var page_list: List<DakaListBean>? = null
    while (reader.hasNext()) {
      // A repeated key is read again and its last value wins; unknown keys return -1.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          open_page_id = nullableIntAdapter.fromJson(reader)
        }
        2 -> {
          schedule_id = nullableIntAdapter.fromJson(reader)
        }
        3 -> {
          teacher_headimage = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          previous_action = nullableJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          next_action = nullableJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          trans_param = nullableJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          tips = nullableTaskTipsAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          task_rule = nullableTaskRuleAdapter.fromJson(reader)
          mask0 = mask0 and (0x100.inv())
        }
        9 -> {
          page_list = nullableListOfDakaListBeanAdapter.fromJson(reader)
        }
        10 -> {
          // A JSON null here throws JsonDataException naming task_id, while an absent key keeps 0
          // and leaves bit 0x400 set.
          task_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("task_id",
              "task_id", reader)
          mask0 = mask0 and (0x400.inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffa0e is -1 with bits 0x1, 0x10, 0x20, 0x40, 0x80, 0x100 and 0x400 cleared, so this
    // branch runs only when status, previous_action, next_action, trans_param, tips, task_rule and
    // task_id all appeared; for example, a body holding only task_id leaves 0xfffffbff and takes
    // the reflective branch. The bits for open_page_id, schedule_id, teacher_headimage and
    // page_list are never cleared.
    return if (mask0 == 0xfffffa0e.toInt()) {
        @Suppress("UNCHECKED_CAST") CampTaskInfo(status, open_page_id, schedule_id, teacher_headimage,
          previous_action, next_action, trans_param, tips, task_rule, page_list, task_id)
    } else {
      val localConstructor: Constructor<CampTaskInfo> = this.constructorRef ?: CampTaskInfo::class.java.getDeclaredConstructor(
          java.lang.Integer::class.java, java.lang.Integer::class.java, java.lang.Integer::class.java,
          String::class.java, JSONObject::class.java, JSONObject::class.java, JSONObject::class.java,
          TaskTips::class.java, TaskRule::class.java, List::class.java, Int::class.javaPrimitiveType,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The two null List arguments keep their mask bits (0x800, 0x1000) set, so the constructor
      // fills those parameters with their defaults; the trailing null goes to the marker
      // parameter.
      localConstructor.newInstance(status, open_page_id, schedule_id, teacher_headimage,
          previous_action, next_action, trans_param, tips, task_rule, page_list, task_id,
          null, null, mask0, null)
    }
  }

  /**
   * The two extra constructor parameters that take defaults in fromJson have no key written here.
   */
  override fun toJson(writer: JsonWriter, `value`: CampTaskInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("open_page_id")
    nullableIntAdapter.toJson(writer, value.open_page_id)
    writer.name("schedule_id")
    nullableIntAdapter.toJson(writer, value.schedule_id)
    writer.name("teacher_headimage")
    nullableStringAdapter.toJson(writer, value.teacher_headimage)
    writer.name("previous_action")
    nullableJSONObjectAdapter.toJson(writer, value.previous_action)
    writer.name("next_action")
    nullableJSONObjectAdapter.toJson(writer, value.next_action)
    writer.name("trans_param")
    nullableJSONObjectAdapter.toJson(writer, value.trans_param)
    writer.name("tips")
    nullableTaskTipsAdapter.toJson(writer, value.tips)
    writer.name("task_rule")
    nullableTaskRuleAdapter.toJson(writer, value.task_rule)
    writer.name("page_list")
    nullableListOfDakaListBeanAdapter.toJson(writer, value.page_list)
    writer.name("task_id")
    intAdapter.toJson(writer, value.task_id)
    writer.endObject()
  }
}
