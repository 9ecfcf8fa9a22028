/*
 * Reads and writes PhotoToolItem as a JSON object whose fourteen snake_case keys map one to one
 * onto its properties. Each value goes through a Moshi adapter built once in the constructor.
 * fromJson reads keys in any order into locals and uses a bit mask to record which of the last
 * seven keys appeared. After endObject it calls the plain constructor when all seven were seen,
 * and otherwise a reflective constructor that fills the absent ones with their defaults. toJson
 * writes all fourteen keys in a fixed order, and the cached constructor is the only state kept
 * between calls.
 */
package com.valletix.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class PhotoToolItemJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoToolItem>() {

    /**
     * Looked up by reflection on the first call that misses a defaulted key, then reused; volatile
     * so a value stored by one thread is visible to readers on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<PhotoToolItem>? = null

    /**
     * The index of each name is the number selectName returns, so the when branches in fromJson
     * must keep this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ai_product_id", "result_web_url", "result_url", "image", "sub_tabs", "title",
        "action", "subjects", "command", "type_name", "show_example", "whole_page_mode",
        "max_count", "history_url"
    )

    /**
     * javaObjectType requests boxed Integer so the property can be null; the third argument only
     * labels the property in Moshi's error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "ai_product_id"
    )

    /**
     * Shared by every String key, not only result_web_url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "result_web_url"
    )

    private val nullableListOfSubTabAdapter: JsonAdapter<List<SubTab>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SubTab::class.java), emptySet(), "sub_tabs"
    )

    /**
     * The JsonJSONObject qualifier makes Moshi pick the adapter registered for that annotation
     * rather than one for an unannotated JSONObject.
     */
    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(
        JSONObject::class.java, setOf(JsonJSONObject()), "action"
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "subjects"
    )

    /**
     * Boolean::class.java and Int::class.java name the primitive types here, matching the non-null
     * show_example, whole_page_mode and max_count.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "show_example"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "max_count"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PhotoToolItem)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): PhotoToolItem {
        var aiProductId: Int? = null
        var resultWebUrl: String? = null
        var resultUrl: String? = null
        var image: String? = null
        var subTabs: List<SubTab>? = null
        var title: String? = null
        var action: JSONObject? = null
        var subjects: List<String>? = null
        var command: String? = null
        var typeName: String? = null
        // These three start non-null and a JSON null for their keys throws below, so the !! in the
        // direct constructor call cannot fail.
        var showExample: Boolean? = false
        var wholePageMode: Boolean? = false
        var maxCount: Int? = 0
        var historyUrl: String? = null
        // Starts with every bit set; branches 7 to 13 clear bits 0x80 through 0x2000, one per key,
        // so a bit still set in that range marks an absent key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped together with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { aiProductId = nullableIntAdapter.fromJson(reader) }
                1 -> { resultWebUrl = nullableStringAdapter.fromJson(reader) }
                2 -> { resultUrl = nullableStringAdapter.fromJson(reader) }
                3 -> { image = nullableStringAdapter.fromJson(reader) }
                4 -> { subTabs = nullableListOfSubTabAdapter.fromJson(reader) }
                5 -> { title = nullableStringAdapter.fromJson(reader) }
                6 -> { action = nullableJSONObjectAdapter.fromJson(reader) }
                7 -> { subjects = nullableListOfStringAdapter.fromJson(reader); mask = mask and 0x80.inv() }
                8 -> { command = nullableStringAdapter.fromJson(reader); mask = mask and 0x100.inv() }
                9 -> { typeName = nullableStringAdapter.fromJson(reader); mask = mask and 0x200.inv() }
                // A JSON null is rejected with an exception naming the key and the reader's path,
                // because the property cannot hold null.
                10 -> { showExample = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("show_example", "show_example", reader); mask = mask and 0x400.inv() }
                11 -> { wholePageMode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("whole_page_mode", "whole_page_mode", reader); mask = mask and 0x800.inv() }
                12 -> { maxCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max_count", "max_count", reader); mask = mask and 0x1000.inv() }
                13 -> { historyUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0x2000.inv() }
            }
        }
        reader.endObject()
        // Every field with a default value was present: use the primary constructor directly
        if (mask == -16257) {
            // Reached when mask is -16257, which is ~0x3F80 with bits 0x80 to 0x2000 cleared; if
            // only command were missing, 0x100 stays set, mask is -16001 and the reflective path
            // below runs.
            return PhotoToolItem(
                ai_product_id = aiProductId,
                result_web_url = resultWebUrl,
                result_url = resultUrl,
                image = image,
                sub_tabs = subTabs,
                title = title,
                action = action,
                subjects = subjects,
                command = command,
                type_name = typeName,
                show_example = showExample!!,
                whole_page_mode = wholePageMode!!,
                max_count = maxCount!!,
                history_url = historyUrl
            )
        }
        // Reading the volatile field once means the null check and the use see the same value;
        // concurrent first calls may each look up and store an equivalent Constructor.
        val localConstructor: Constructor<PhotoToolItem>? = constructorRef
        val result = if (localConstructor == null) {
            // The fourteen property types are followed by the int mask and
            // DEFAULT_CONSTRUCTOR_MARKER; the types must match PhotoToolItem's parameters exactly
            // or getDeclaredConstructor throws.
            PhotoToolItem::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                List::class.java, String::class.java, JSONObject::class.java, List::class.java,
                String::class.java, String::class.java, Boolean::class.java, Boolean::class.java,
                Int::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        } else {
            localConstructor
        }
        // Each set bit in mask makes that parameter take its declared default instead of the local
        // value passed here; the trailing null fills the marker slot.
        return result.newInstance(
            aiProductId, resultWebUrl, resultUrl, image, subTabs, title, action, subjects, command,
            typeName, showExample, wholePageMode, maxCount, historyUrl, mask, null
        )
    }

    /**
     * Rejects null instead of writing JSON null; wrap the adapter with nullSafe() when null must
     * be written.
     */
    override fun toJson(writer: JsonWriter, value_: PhotoToolItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A nullable property holding null is passed to writer.nullValue, which drops the key
        // unless the writer has serializeNulls enabled.
        writer.name("ai_product_id"); nullableIntAdapter.toJson(writer, value_.ai_product_id)
        writer.name("result_web_url"); nullableStringAdapter.toJson(writer, value_.result_web_url)
        writer.name("result_url"); nullableStringAdapter.toJson(writer, value_.result_url)
        writer.name("image"); nullableStringAdapter.toJson(writer, value_.image)
        writer.name("sub_tabs"); nullableListOfSubTabAdapter.toJson(writer, value_.sub_tabs)
        writer.name("title"); nullableStringAdapter.toJson(writer, value_.title)
        writer.name("action"); nullableJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("subjects"); nullableListOfStringAdapter.toJson(writer, value_.subjects)
        writer.name("command"); nullableStringAdapter.toJson(writer, value_.command)
        writer.name("type_name"); nullableStringAdapter.toJson(writer, value_.type_name)
        writer.name("show_example"); booleanAdapter.toJson(writer, value_.show_example)
        writer.name("whole_page_mode"); booleanAdapter.toJson(writer, value_.whole_page_mode)
        writer.name("max_count"); intAdapter.toJson(writer, value_.max_count)
        writer.name("history_url"); nullableStringAdapter.toJson(writer, value_.history_url)
        writer.endObject()
    }
}
