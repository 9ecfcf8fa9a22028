/*
 * Converts CampTaskInfo to and from JSON with Moshi, handing each field to an adapter built once
 * from the Moshi instance when this adapter is constructed. fromJson accepts names in any order
 * and records in a bit mask which constructor parameters that have defaults were present. When all
 * of them were present it calls the constructor directly. Otherwise it calls Kotlin's synthetic
 * defaults constructor by reflection, so the class's own defaults fill the gaps. toJson writes the
 * eleven JSON fields in a fixed order, and neither direction touches the two ignored page lists.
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

class CampTaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CampTaskInfo>() {
  /**
   * selectName returns a name's position in this list, so this order must match the when branches
   * in fromJson: status is 0, task_id is 10, and any unlisted name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "open_page_id",
      "schedule_id", "teacher_headimage", "previous_action", "next_action", "trans_param", "tips",
      "task_rule", "page_list", "task_id")

  /**
   * This uses the boxed Integer type, so a JSON null becomes a null Int. The same adapter also
   * serves open_page_id and schedule_id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "teacher_headimage")

  /**
   * The JsonJSONObject qualifier makes Moshi choose the adapter that handles that annotation. This
   * one adapter is shared by all three JSONObject fields.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "previous_action")

  private val nullableTaskTipsAdapter: JsonAdapter<TaskTips?> = moshi.adapter(TaskTips::class.java,
      emptySet(), "tips")

  private val nullableTaskRuleAdapter: JsonAdapter<TaskRule?> = moshi.adapter(TaskRule::class.java,
      emptySet(), "task_rule")

  private val nullableMutableListOfCheckInBeanAdapter: JsonAdapter<MutableList<CheckInBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, CheckInBean::class.java),
      emptySet(), "page_list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "task_id")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CampTaskInfo").append(')') }

  /**
   * The reflective constructor lookup is cached after first use. Concurrent first calls may each
   * look it up, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<CampTaskInfo>? = null

  override fun fromJson(reader: JsonReader): CampTaskInfo {
    reader.beginObject()
    // The initial values of status and task_id are only placeholders when their keys are absent.
    // In that case their mask bits stay set, and the defaults constructor substitutes the class
    // defaults instead.
    var status: Int? = 0
    var open_page_id: Int? = null
    var schedule_id: Int? = null
    var teacher_headimage: String? = null
    var previous_action: JSONObject? = null
    var next_action: JSONObject? = null
    var trans_param: JSONObject? = null
    var tips: TaskTips? = null
    var task_rule: TaskRule? = null
    var page_list: MutableList<CheckInBean>? = null
    var task_id: Int? = 0
    // Bit n of mask0 stands for constructor parameter n. All bits start set, and a bit is cleared
    // when a parameter that has a default is read. open_page_id, schedule_id, teacher_headimage
    // and page_list have no defaults, so they are never masked and are null when absent.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> open_page_id = nullableIntAdapter.fromJson(reader)
        2 -> schedule_id = nullableIntAdapter.fromJson(reader)
        3 -> teacher_headimage = nullableStringAdapter.fromJson(reader)
        4 -> {
          previous_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          next_action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          tips = nullableTaskTipsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          task_rule = nullableTaskRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> page_list = nullableMutableListOfCheckInBeanAdapter.fromJson(reader)
        10 -> {
          task_id = intAdapter.fromJson(reader)
          // An explicit JSON null for task_id fails the read. An absent task_id instead falls back
          // to the default 0.
          if (task_id == null) {
            throw Util.unexpectedNull("task_id", "task_id", reader)
          }
          mask0 = mask0 and 0x00000400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all seven defaulted JSON fields clears bits 0, 4 to 8 and 10, which gives ~0x5F1 =
    // 0xFFFFFA0E. Bits 11 and 12 stay set because verticalPageList and horizontalPageList are
    // never read, so the direct call leaves them at their null defaults.
    if (mask0 == 0xfffffa0e.toInt()) {
      // All parameters with defaults were read
      return CampTaskInfo(
            status = status,
            open_page_id = open_page_id,
            schedule_id = schedule_id,
            teacher_headimage = teacher_headimage,
            previous_action = previous_action,
            next_action = next_action,
            trans_param = trans_param,
            tips = tips,
            task_rule = task_rule,
            page_list = page_list,
            task_id = task_id!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CampTaskInfo> = this.constructorRef ?:
          CampTaskInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          JSONObject::class.java, JSONObject::class.java, JSONObject::class.java,
          TaskTips::class.java, TaskRule::class.java, MutableList::class.java,
          Int::class.javaPrimitiveType, MutableList::class.java, MutableList::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // The synthetic constructor takes all thirteen properties, then the mask and a marker. For
      // each set bit it ignores the value passed in and uses the default. Example: JSON without
      // tips leaves bit 7 set, so mask0 = 0xFFFFFA8E and tips takes its null default. The nulls
      // passed for the two page lists are replaced by their defaults in the same way.
      return localConstructor.newInstance(
          status,
          open_page_id,
          schedule_id,
          teacher_headimage,
          previous_action,
          next_action,
          trans_param,
          tips,
          task_rule,
          page_list,
          task_id,
          null,
          null,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value rather than writing JSON null. Every JSON field, null or not, is passed
   * to its adapter in the same order as the options list.
   */
  override fun toJson(writer: JsonWriter, value_: CampTaskInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("open_page_id")
    nullableIntAdapter.toJson(writer, value_.open_page_id)
    writer.name("schedule_id")
    nullableIntAdapter.toJson(writer, value_.schedule_id)
    writer.name("teacher_headimage")
    nullableStringAdapter.toJson(writer, value_.teacher_headimage)
    writer.name("previous_action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.previous_action)
    writer.name("next_action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.next_action)
    writer.name("trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trans_param)
    writer.name("tips")
    nullableTaskTipsAdapter.toJson(writer, value_.tips)
    writer.name("task_rule")
    nullableTaskRuleAdapter.toJson(writer, value_.task_rule)
    writer.name("page_list")
    nullableMutableListOfCheckInBeanAdapter.toJson(writer, value_.page_list)
    writer.name("task_id")
    intAdapter.toJson(writer, value_.task_id)
    writer.endObject()
  }
}
