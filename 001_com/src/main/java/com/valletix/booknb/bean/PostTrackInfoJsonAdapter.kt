/*
 * Converts PostTrackInfo to and from a JSON object keyed track_id, track_text and result, and
 * hands each value to the adapters built in init. fromJson tracks the keys it has seen in a bit
 * mask. It uses the plain constructor when all three keys appeared, and otherwise a defaults
 * constructor found by reflection and cached in constructorRef.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * JSON 解析适配器
 */
class PostTrackInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PostTrackInfo>() {
    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableSimpleEvalResultAdapter: JsonAdapter<SimpleEvalResult?>

    @Volatile
    private var constructorRef: Constructor<PostTrackInfo>? = null

    override fun toString(): String {
        // Capacity 35 is the exact length: 21 prefix characters, 13 name characters and 1
        // parenthesis.
        return StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("PostTrackInfo")
            .append(')')
            .toString()
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PostTrackInfo {
        var result_: SimpleEvalResult? = null
        var track_text: String? = null
        var track_id = null as String?
        var mask0 = -1
        // Each key read clears its bit even when its value is null, so only absent keys keep
        // theirs.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped whole, so the reader stays positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    track_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    track_text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    result_ = nullableSimpleEvalResultAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, meaning all three keys appeared.
        if (mask0 == -8) {
            return PostTrackInfo(track_id, track_text, result_)
        } else {
            var constructor = this.constructorRef
            if (constructor == null) {
                constructor = PostTrackInfo::class.java.getDeclaredConstructor(
                    kotlin.String::class.java,
                    kotlin.String::class.java,
                    SimpleEvalResult::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }
            // A set bit makes Kotlin's defaults constructor use that parameter's default. For
            // example, if only track_id is present, mask0 is -2, so track_text and result take
            // their defaults and the nulls passed for them are ignored.
            val `instance` =
                constructor!!.newInstance(track_id, track_text, result_, mask0, null)
            return `instance` as PostTrackInfo
        }
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: PostTrackInfo?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null values are still named here, and Moshi's writer drops such pairs unless
        // serializeNulls is on.
        writer.beginObject()
        writer.name("track_id")
        nullableStringAdapter.toJson(writer, value_.track_id)
        writer.name("track_text")
        nullableStringAdapter.toJson(writer, value_.track_text)
        writer.name("result")
        nullableSimpleEvalResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }


    init {
        // The order here must match the when branches in fromJson.
        val options = JsonReader.Options.of(
            "track_id", "track_text", "result"
        )
        this.options = options
        val nullableStringAdapter = moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "track_id"
        )
        this.nullableStringAdapter = nullableStringAdapter
        val nullableSimpleEvalResultAdapter = moshi.adapter<SimpleEvalResult?>(
            SimpleEvalResult::class.java,
            emptySet(),
            "result"
        )
        this.nullableSimpleEvalResultAdapter = nullableSimpleEvalResultAdapter
    }
}
