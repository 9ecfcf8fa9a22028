/*
 * Converts a BookMagicInfo.BuybuttonBean to and from a JSON object with Moshi, pairing each JSON
 * key with the bean property of the same name. fromJson reads the keys in one pass. It holds each
 * value in a local variable with a seen flag, then builds the bean through its no-argument
 * constructor and copies over only the seen values, so missing keys keep the bean's own defaults.
 * toJson writes all seven keys in a fixed order. The three delegate adapters are looked up once,
 * when this adapter is built, and both directions reuse them.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class BookMagicInfo_BuybuttonBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookMagicInfo.BuybuttonBean>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson are keyed by
     * that position, so the two must stay in the same order; for example "corner_tag" is position
     * 5 and lands in branch 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "subtitle", "title",
            "tips", "experience_tip", "corner_tag", "index")

    /**
     * This one adapter, requested with the JsonJSONObject qualifier, serves all five JSONObject
     * keys: action, subtitle, title, tips and experience_tip.
     */
    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
            setOf(JsonJSONObject()), "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "corner_tag")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

    override fun toString(): String {
        val sb = StringBuilder("GeneratedJsonAdapter(BookMagicInfo.BuybuttonBean)"
        ).toString()
        return sb
    }

    override fun fromJson(reader: JsonReader): BookMagicInfo.BuybuttonBean {
        reader.beginObject()
        var action: JSONObject? = null
        var subtitle: JSONObject? = null
        var title: JSONObject? = null
        var tips: JSONObject? = null
        var experienceTip: JSONObject? = null
        var corner_tag: String? = null
        var index: Int? = null
        // The flags are needed besides the values because null is a legal value: {"title":null}
        // sets title_set to 1 and writes null over the bean's default title, while an absent
        // "title" leaves the default untouched.
        var action_set: Int = 0
        var subtitle_set: Int = 0
        var title_set: Int = 0
        var tips_set: Int = 0
        var experience_tip_set: Int = 0
        var corner_tag_set: Int = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = nullableJSONObjectAdapter.fromJson(reader)
                    action_set = 1
                }
                1 -> {
                    subtitle = nullableJSONObjectAdapter.fromJson(reader)
                    subtitle_set = 1
                }
                2 -> {
                    title = nullableJSONObjectAdapter.fromJson(reader)
                    title_set = 1
                }
                3 -> {
                    tips = nullableJSONObjectAdapter.fromJson(reader)
                    tips_set = 1
                }
                4 -> {
                    experienceTip = nullableJSONObjectAdapter.fromJson(reader)
                    experience_tip_set = 1
                }
                5 -> {
                    corner_tag = nullableStringAdapter.fromJson(reader)
                    corner_tag_set = 1
                }
                6 -> {
                    index = intAdapter.fromJson(reader)
                    // index is a non-null Int, so an explicit JSON null is rejected with a
                    // JsonDataException naming the field and reader path, not stored.
                    if (index == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                }
            }
        }
        reader.endObject()
        val result = BookMagicInfo.BuybuttonBean()
        if (action_set == 1) {
            result.action = action
        }
        if (subtitle_set == 1) {
            result.subtitle = subtitle
        }
        if (title_set == 1) {
            result.title = title
        }
        if (tips_set == 1) {
            result.tips = tips
        }
        if (experience_tip_set == 1) {
            result.experience_tip = experienceTip
        }
        if (corner_tag_set == 1) {
            result.corner_tag = corner_tag
        }
        // index needs no flag because null can only mean the key was absent, since an explicit
        // null has already thrown; an object without "index" keeps the constructor's value.
        result.index = index ?: result.index

        return result
    }

    /**
     * Every key is written even when its value is null; whether a name with a null value actually
     * appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: BookMagicInfo.BuybuttonBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableJSONObjectAdapter.toJson(writer, value_.action)
        writer.name("subtitle")
        nullableJSONObjectAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        nullableJSONObjectAdapter.toJson(writer, value_.title)
        writer.name("tips")
        nullableJSONObjectAdapter.toJson(writer, value_.tips)
        writer.name("experience_tip")
        nullableJSONObjectAdapter.toJson(writer, value_.experience_tip)
        writer.name("corner_tag")
        nullableStringAdapter.toJson(writer, value_.corner_tag)
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.endObject()
    }
}
