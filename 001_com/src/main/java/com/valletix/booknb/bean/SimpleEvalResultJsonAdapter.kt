/*
 * Converts SimpleEvalResult to and from a JSON object, with adapters built in init: a float
 * adapter for score, pron, fluency and integrity, a list adapter for detail and a String adapter
 * for audio_url. The class has a no-argument constructor and mutable properties. So fromJson first
 * collects the values, then creates the instance and assigns only the keys that appeared, leaving
 * the class defaults for the rest. No reflection or mask is needed.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * JSON 解析适配器
 */
class SimpleEvalResultJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleEvalResult>() {
    private val options: JsonReader.Options

    private val floatAdapter: JsonAdapter<Float>

    private val nullableListOfSimpleDetailAdapter: JsonAdapter<List<SimpleDetail>?>

    private val nullableStringAdapter: JsonAdapter<String?>

    override fun toString(): String {
        // 38 is 21 prefix characters, 16 name characters and one parenthesis.
        return StringBuilder(38)
            .append("GeneratedJsonAdapter(")
            .append("SimpleEvalResult")
            .append(')')
            .toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SimpleEvalResult {
        // The Set flags tell an absent key apart from an explicit JSON null for the two nullable
        // properties.
        var audio_urlSet = false
        var detailSet = false
        var detail: List<SimpleDetail>? = null
        var audio_url: String? = null
        // The floats stay null until read, so null after the loop means the key was absent.
        var score: Float? = null
        var pron: Float? = null
        var fluency: Float? = null
        var integrity: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    score = floatAdapter.fromJson(reader)
                    // An explicit JSON null for a float key fails the whole parse through
                    // Util.unexpectedNull rather than becoming 0.
                    if (score == null) {
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                }
                1 -> {
                    pron = floatAdapter.fromJson(reader)
                    if (pron == null) {
                        throw Util.unexpectedNull("pron", "pron", reader)
                    }
                }
                2 -> {
                    fluency = floatAdapter.fromJson(reader)
                    if (fluency == null) {
                        throw Util.unexpectedNull("fluency", "fluency", reader)
                    }
                }
                3 -> {
                    integrity = floatAdapter.fromJson(reader)
                    if (integrity == null) {
                        throw Util.unexpectedNull("integrity", "integrity", reader)
                    }
                }
                4 -> {
                    detail = nullableListOfSimpleDetailAdapter.fromJson(reader)
                    detailSet = true
                }
                5 -> {
                    audio_url = nullableStringAdapter.fromJson(reader)
                    audio_urlSet = true
                }
            }
        }
        reader.endObject()
        // For example, {"score":87.5,"detail":null} yields score 87.5, pron, fluency and integrity
        // 0, detail set to null and audio_url left at its default.
        val result = SimpleEvalResult()
        if (score != null) {
            result.score = score
        }
        if (pron != null) {
            result.pron = pron
        }
        if (fluency != null) {
            result.fluency = fluency
        }
        if (integrity != null) {
            result.integrity = integrity
        }
        if (detailSet) {
            result.detail = detail
        }
        if (audio_urlSet) {
            result.audio_url = audio_url
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: SimpleEvalResult?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("score")
        // Float properties are never null, so these four keys are written on every call.
        floatAdapter.toJson(writer, value_.score)
        writer.name("pron")
        floatAdapter.toJson(writer, value_.pron)
        writer.name("fluency")
        floatAdapter.toJson(writer, value_.fluency)
        writer.name("integrity")
        floatAdapter.toJson(writer, value_.integrity)
        writer.name("detail")
        // A null detail list or audio_url is dropped by the writer unless serializeNulls is on.
        nullableListOfSimpleDetailAdapter.toJson(writer, value_.detail)
        writer.name("audio_url")
        nullableStringAdapter.toJson(writer, value_.audio_url)
        writer.endObject()
    }


    init {
        // The order here fixes the indices 0 to 5 that fromJson switches on.
        val options =
            JsonReader.Options.of("score", "pron", "fluency", "integrity", "detail", "audio_url")
        this.options = options
        // One float adapter serves all four scores; "score" is just the name passed to the lookup.
        val floatAdapter = moshi.adapter<Float>(
            Float::class.javaPrimitiveType!!,
            emptySet(),
            "score"
        )
        this.floatAdapter = floatAdapter
        // MutableList maps to java.util.List, and Moshi resolves the SimpleDetail elements through
        // their @JsonClass generated adapter, SimpleDetailJsonAdapter.
        val nullableListOfSimpleDetailAdapter = moshi.adapter<List<SimpleDetail>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                SimpleDetail::class.java
            ), emptySet(), "detail"
        )
        this.nullableListOfSimpleDetailAdapter = nullableListOfSimpleDetailAdapter
        val nullableStringAdapter = moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "audio_url"
        )
        this.nullableStringAdapter = nullableStringAdapter
    }
}
