/*
 * Reads and writes TaskInfo as a JSON object with task_finish_rate and status, using a boxed
 * nullable float adapter and a non-null int adapter. Both properties have defaults, so each field
 * found clears a mask bit. Only when both appear is the primary constructor called; otherwise a
 * reflected constructor, looked up once and cached, applies the default for whichever field is
 * missing.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * {@link JsonAdapter} for {@link TaskInfo}.
 */
public class TaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TaskInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("task_finish_rate", "status")

  /**
   * Uses the boxed Float type so that a JSON null can be held as a null rate.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "task_finish_rate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<TaskInfo>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(TaskInfo)"

  public override fun fromJson(reader: JsonReader): TaskInfo? {
    var task_finish_rate: Float? = null
    var status: Int? = 0
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
        when (reader.selectName(options)) {
            0 -> {
                task_finish_rate = nullableFloatAdapter.fromJson(reader)
                mask = mask and 0xfffffffe.toInt()
            }
            1 -> {
                // A JSON null status is rejected with the unexpectedNull error rather than
                // defaulting to 0.
                status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                    reader)
                mask = mask and 0xfffffffd.toInt()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
    }
    reader.endObject()
    // 0xfffffffc means bits 0x1 and 0x2 were both cleared. Example: {"status":2} leaves the mask
    // at 0xfffffffe, so the reflected constructor runs and task_finish_rate takes its default of
    // null.
    return if (mask == 0xfffffffc.toInt()) {
        // All parameters present, skip reflection
        TaskInfo(
            task_finish_rate = task_finish_rate,
            status = status as Int
        )
    } else {
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<TaskInfo> = this.constructorRef ?:
            TaskInfo::class.java.getDeclaredConstructor(Float::class.javaObjectType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // status holds 0 when absent, so the primitive int parameter still gets a value; mask bit
        // 0x2 then makes the constructor use its own default.
        localConstructor.newInstance(
          task_finish_rate,          status,          mask,          null        )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: TaskInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("task_finish_rate")
    nullableFloatAdapter.toJson(writer, value_.task_finish_rate)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
