/*
 * Converts CampaignReportBean to and from JSON. It reads the known keys into locals and then
 * copies them onto a new instance made with the no-argument constructor. The string fields and
 * result may be absent or null. state defaults to 0 when absent but throws on an explicit null.
 * Writing emits all five keys in a fixed order.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignReportBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignReportBean>() {
    /**
     * selectName returns these positions, which fromJson maps to fields 0 through 4, so reordering
     * must change both together.
     */
    private val options = JsonReader.Options.of("activityid", "trans_params", "text", "result", "state")
    /**
     * Shared by the three string fields, since each one is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "activityid")
    private val nullableResultBeanAdapter: JsonAdapter<ResultBean?> =
        moshi.adapter(ResultBean::class.java, emptySet(), "result")
    /**
     * A primitive int adapter, so a JSON null for state comes back as null and becomes an error
     * when decoding.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "state")

    override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(CampaignReportBean)").toString()

    override fun fromJson(reader: JsonReader): CampaignReportBean? {
        var activityid: String? = null
        var trans_params: String? = null
        var text: String? = null
        var result: ResultBean? = null
        var state = 0 // Default to 0 as per field definition

        reader.beginObject()
        while (reader.hasNext()){
            when(reader.selectName(options)){
                0 -> activityid = nullableStringAdapter.fromJson(reader)
                1 -> trans_params = nullableStringAdapter.fromJson(reader)
                2 -> text = nullableStringAdapter.fromJson(reader)
                3 -> result = nullableResultBeanAdapter.fromJson(reader)
                4 -> state = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Fields are assigned after construction because the class has only mutable properties.
        // For example, {"text":"a"} gives text "a", every other reference null and state 0.
        return CampaignReportBean().apply {
            this.activityid = activityid
            this.trans_params = trans_params
            this.text = text
            this.result = result
            this.state = state
        }
    }

    /**
     * A null bean is rejected here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CampaignReportBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activityid")
        nullableStringAdapter.toJson(writer, value_.activityid)
        writer.name("trans_params")
        nullableStringAdapter.toJson(writer, value_.trans_params)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("result")
        nullableResultBeanAdapter.toJson(writer, value_.result)
        writer.name("state")
        intAdapter.toJson(writer, value_.state)
        writer.endObject()
    }
}
