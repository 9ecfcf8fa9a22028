/*
 * Converts CampaignReportBean to and from JSON with Moshi. Reading builds the bean through its
 * no-argument constructor and copies in only the values whose keys appeared, so absent keys keep
 * the class's own initial values. Writing emits all five names in a fixed order. Nested ResultBean
 * values go through an adapter taken from the Moshi instance passed in.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CampaignReportBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignReportBean>() {
    /**
     * The index of each name here is the branch number selectName returns in fromJson, so
     * reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activityid", "trans_params", "text",
        "result", "state")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "activityid")

    private val nullableResultBeanAdapter: JsonAdapter<ResultBean?> =
            moshi.adapter(ResultBean::class.java, emptySet(), "result")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "state")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(CampaignReportBean)")
    }

    override fun fromJson(reader: JsonReader): CampaignReportBean {
        var activityid: String? = null
        var transParams: String? = null
        var text: String? = null
        var result: ResultBean? = null
        var state: Int? = null
        // The Set flags tell a key present with an explicit null apart from a missing key; state
        // needs no flag because a null there throws.
        var activityidSet = false
        var transParamsSet = false
        var textSet = false
        var resultSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    activityid = nullableStringAdapter.fromJson(reader)
                    activityidSet = true
                }
                1 -> {
                    transParams = nullableStringAdapter.fromJson(reader)
                    transParamsSet = true
                }
                2 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    textSet = true
                }
                3 -> {
                    result = nullableResultBeanAdapter.fromJson(reader)
                    resultSet = true
                }
                4 -> {
                    state = intAdapter.fromJson(reader)
                    // state backs a non-null Int, so a JSON null is rejected with an exception
                    // naming the field and its path rather than falling back to 0.
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
            }
        }
        reader.endObject()
        return CampaignReportBean().apply {
            if (activityidSet) {
                this.activityid = activityid
            }
            if (transParamsSet) {
                this.trans_params = transParams
            }
            if (textSet) {
                this.text = text
            }
            if (resultSet) {
                this.result = result
            }
            // A missing state keeps the initial value 0; for {"state":3,"extra":1} the extra key
            // is skipped, state becomes 3 and the other properties stay null.
            this.state = state ?: this.state
        }
    }

    override fun toJson(writer: JsonWriter, value_: CampaignReportBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A name is written for every property, including null ones; whether those nulls reach the
        // output is up to the writer.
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
