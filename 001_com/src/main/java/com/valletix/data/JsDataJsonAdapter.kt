/*
 * Converts JsData to and from a JSON object with the keys jsdata, id and name through Moshi.
 * Reading starts all three fields as null, fills each one whose key appears, skips unknown keys,
 * and builds JsData from whatever was found. Writing emits all three keys every time, writing null
 * for absent values, and throws on a null JsData.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JsDataJsonAdapter(moshi: Moshi) : JsonAdapter<JsData>() {
    /**
     * Index order here must match the when branches in fromJson: jsdata is 0, id is 1, name is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("jsdata", "id", "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "jsdata")
    /**
     * Boxed Integer type, so a JSON null gives a null id instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun fromJson(reader: JsonReader): JsData {
        var jsdata: String? = null
        var id: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> jsdata = nullableStringAdapter.fromJson(reader)
                1 -> id = nullableIntAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsData(
                jsdata = jsdata,
                id = id,
                name = name
        )
    }

    override fun toJson(writer: JsonWriter, value_: JsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("jsdata")
        nullableStringAdapter.toJson(writer, value_.jsdata)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter").append('(').append("JsData").append(')')
        }
    }
}
