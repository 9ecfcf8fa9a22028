/*
 * Converts BaseTrackModel to and from JSON with Moshi. fromJson matches each key by its position
 * in the options table and records in a bit mask which optional fields appeared. It then builds
 * the object through the normal constructor or through a cached synthetic defaults constructor.
 * toJson writes all eight fields in a fixed order, using the same three delegate adapters, which
 * are created once per adapter instance.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

public class BaseTrackModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BaseTrackModel>() {
    /**
     * selectName returns the index of the name in this list, so the order must match branches 0 to
     * 7 in fromJson. Adding a field means adding both a name here and a branch there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scene", "business", "eid",
        "task_id", "milesson_item_id", "book_id", "page_id", "trans_param")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "scene")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "task_id")

    /**
     * Requested with the JsonJSONObject qualifier, so whichever adapter is registered on moshi for
     * that qualifier reads and writes trans_param.
     */
    private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trans_param")

    /**
     * The synthetic constructor is found by reflection on the first read with missing optional
     * fields and reused afterwards. Volatile makes a stored value visible to other threads, and
     * two threads racing here may both look it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<BaseTrackModel>? = null

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BaseTrackModel").append(')')
    }

    @OptIn(ExperimentalStdlibApi::class)
    public override fun fromJson(reader: JsonReader): BaseTrackModel {
        var scene: String? = null
        var business: String? = null
        var eid: String? = null
        var task_id: String? = null
        var milesson_item_id: String? = null
        var book_id: String? = null
        var page_id: String? = null
        var trans_param: JSONObject? = null
        // Bit i stands for constructor parameter i. Starting at -1 sets every bit, and each
        // optional field that is found clears its bit, from task_id at 0x8 through trans_param at
        // 0x80. Bits 0 to 2 stay set because the three required fields have no defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again, so the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here at once, while an absent
                // required field fails only after the object is closed.
                0 -> scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene",
                    "scene", reader)
                1 -> business = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("business",
                    "business", reader)
                2 -> eid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eid", "eid",
                    reader)
                3 -> {
                    task_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    milesson_item_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    book_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    page_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff07 is -1 with bits 3 to 7 cleared, meaning all five optional fields were
        // present. For example, input with only scene, business, eid and task_id leaves mask0 at
        // 0xfffffff7, so the else branch runs and the constructor fills the four missing fields
        // from their defaults.
        if (mask0 == 0xffffff07.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return BaseTrackModel(
                scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
                business = business ?: throw Util.missingProperty("business", "business", reader),
                eid = eid ?: throw Util.missingProperty("eid", "eid", reader),
                task_id = task_id,
                milesson_item_id = milesson_item_id,
                book_id = book_id,
                page_id = page_id,
                trans_param = trans_param
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BaseTrackModel> =
                this.constructorRef ?:
                    BaseTrackModel::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The still-set bits in mask0 tell the synthetic constructor which parameters to
            // replace with defaults, and the trailing null fills its marker parameter.
            return localConstructor.newInstance(
                scene ?: throw Util.missingProperty("scene", "scene", reader),
                business ?: throw Util.missingProperty("business", "business", reader),
                eid ?: throw Util.missingProperty("eid", "eid", reader),
                task_id,
                milesson_item_id,
                book_id,
                page_id,
                trans_param,
                mask0,
                null
            )
        }
    }

    /**
     * Passes every property to the writer, null ones included, in the same order as options. A
     * null model is refused rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: BaseTrackModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scene")
        stringAdapter.toJson(writer, value_.scene)
        writer.name("business")
        stringAdapter.toJson(writer, value_.business)
        writer.name("eid")
        stringAdapter.toJson(writer, value_.eid)
        writer.name("task_id")
        nullableStringAdapter.toJson(writer, value_.task_id)
        writer.name("milesson_item_id")
        nullableStringAdapter.toJson(writer, value_.milesson_item_id)
        writer.name("book_id")
        nullableStringAdapter.toJson(writer, value_.book_id)
        writer.name("page_id")
        nullableStringAdapter.toJson(writer, value_.page_id)
        writer.name("trans_param")
        nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trans_param)
        writer.endObject()
    }
}
