/*
 * Converts ResultBean to and from a JSON object whose keys match its eight property names.
 * fromJson reads each known key into a local through a float, long, string or Detail-list adapter,
 * and skips unknown keys. It then copies only the values actually read onto a newly constructed
 * ResultBean, so missing keys leave its defaults. The float and long keys throw on JSON null,
 * while audio_url and detail accept null and use flags to tell an explicit null from an absent
 * key. toJson writes all eight keys in the same order.
 */
package com.valletix.feature.aiclass.data

import com.valletix.evaluatekit.data.Detail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ResultBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ResultBean>() {

    /**
     * Positions here are the indices matched in fromJson, from 0 pron through 7 detail. Inserting
     * a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pron",
        "fluency",
        "score",
        "audio_dur",
        "audio_url",
        "integrity",
        "wavetime",
        "detail"
    )
    /**
     * Reused for pron, fluency, score and integrity.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "pron")
    /**
     * Shared by audio_dur and wavetime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "audio_dur")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "audio_url")
    private val nullableListOfDetailAdapter: JsonAdapter<List<Detail>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Detail::class.java), emptySet(), "detail")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ResultBean").append(')')
    }
    override fun fromJson(reader: JsonReader): ResultBean {
        var pron: Float? = null
        var fluency: Float? = null
        var score: Float? = null
        var audio_dur: Long? = null
        var audio_url: String? = null
        var integrity: Float? = null
        var wavetime: Long? = null
        var detail: List<Detail>? = null
        // These flags record that audio_url or detail appeared, since a decoded null looks the
        // same as a key that was never seen.
        var audio_url_set = false
        var detail_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped as both name and value so the reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any of the float or long keys throws instead of defaulting to
                // zero. A repeated key overwrites the earlier value.
                0 -> pron = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pron", "pron", reader)
                1 -> fluency = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fluency", "fluency", reader)
                2 -> score = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                3 -> audio_dur = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio_dur", "audio_dur", reader)
                4 -> {
                    audio_url = nullableStringAdapter.fromJson(reader)
                    audio_url_set = true
                }
                5 -> integrity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity", "integrity", reader)
                6 -> wavetime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wavetime", "wavetime", reader)
                7 -> {
                    detail = nullableListOfDetailAdapter.fromJson(reader)
                    detail_set = true
                }
            }
        }
        reader.endObject()
        // Example: {"score": 88.5, "audio_url": null, "extra": 1} gives score 88.5, the other
        // numbers 0, audio_url set explicitly to null and detail null by default, while extra is
        // skipped.
        return ResultBean().apply {
            this.pron = pron ?: this.pron
            this.fluency = fluency ?: this.fluency
            this.score = score ?: this.score
            this.audio_dur = audio_dur ?: this.audio_dur
            // If audio_url is absent, the class default stays; if it is present, even as null, it
            // overwrites the default.
            if (audio_url_set) {
                this.audio_url = audio_url
            }
            this.integrity = integrity ?: this.integrity
            this.wavetime = wavetime ?: this.wavetime
            if (detail_set) {
                this.detail = detail
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResultBean?) {
        // Only non-null values are accepted; nullable use needs nullSafe() around this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are always written, in the same order as options.
        writer.beginObject()
        writer.name("pron")
        floatAdapter.toJson(writer, value_.pron)
        writer.name("fluency")
        floatAdapter.toJson(writer, value_.fluency)
        writer.name("score")
        floatAdapter.toJson(writer, value_.score)
        writer.name("audio_dur")
        longAdapter.toJson(writer, value_.audio_dur)
        writer.name("audio_url")
        nullableStringAdapter.toJson(writer, value_.audio_url)
        writer.name("integrity")
        floatAdapter.toJson(writer, value_.integrity)
        writer.name("wavetime")
        longAdapter.toJson(writer, value_.wavetime)
        writer.name("detail")
        nullableListOfDetailAdapter.toJson(writer, value_.detail)
        writer.endObject()
    }
}
