/*
 * Converts EvaluationResultData to and from JSON with Moshi. fromJson reads each field by its
 * index in options through a per-type delegate adapter. It then builds the object directly when
 * all four optional fields appeared. Otherwise it uses a reflected default-argument constructor
 * that fills absent fields with their defaults. toJson writes all seven fields in a fixed order,
 * and the cached constructor is the only state kept between calls.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class EvaluationResultDataJsonAdapter(moshi: Moshi) : JsonAdapter<EvaluationResultData>() {
    /**
     * The name order here fixes the indexes selectName returns, which the when branches in
     * fromJson rely on, so reordering these strings remaps fields.
     */
    private val options = JsonReader.Options.of(
        "recite_result", "recite_count", "repeat_count",
        "repeat_good_count", "score", "page_id", "track_info"
    )
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
        emptySet(), "recite_result")
    /**
     * One nullable Int adapter serves recite_count, repeat_count and repeat_good_count, and a JSON
     * null is stored as null.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "recite_count")
    /**
     * Score has no default in the data class, so fromJson rejects a null or missing score instead
     * of defaulting it.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "score")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "page_id")
    private val listOfUploadTrackInfoAdapter =
        moshi.adapter<List<UploadTrackInfo>>(Types.newParameterizedType(List::class.java,
            UploadTrackInfo::class.java), emptySet(), "track_info")

    @Volatile
    private var constructorRef: Constructor<EvaluationResultData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(EvaluationResultData)"

    override fun fromJson(reader: JsonReader): EvaluationResultData {
        var recite_result: String? = null
        var recite_count: Int? = null
        var repeat_count: Int? = null
        var repeat_good_count: Int? = null
        var score: Int? = null
        var page_id: String? = null
        var track_info: List<UploadTrackInfo>? = null
        // Bits still set mark optional properties that were absent and take their defaults
         var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index into options, or -1 for an unknown name. Each optional
            // field clears its own bit even when its JSON value is null.
            when (reader.selectName(options)) {
                0 -> {
                    recite_result = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    recite_count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    repeat_count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    repeat_good_count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // Required fields set no mask bit. Their absence is caught after the loop by
                    // missingProperty, while an explicit null fails here.
                    score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                }
                5 -> {
                    page_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page_id",
                        "page_id", reader)
                }
                6 -> {
                    track_info = listOfUploadTrackInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_info", "track_info", reader)
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields in the
                    // input don't stop decoding.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // This equals 0xfffffff0 only when bits 0-3 were all cleared, meaning all four optional
        // fields were present and no defaults are needed. For example, if recite_result is the
        // only optional field in the JSON, mask0 is 0xfffffffe and the reflective path is taken.
        return if (mask0 == 0xfffffff0.toInt()) {
            EvaluationResultData(
                    score = score ?: throw Util.missingProperty("score", "score", reader),
                    page_id = page_id ?: throw Util.missingProperty("page_id", "page_id", reader),
                    recite_result =  recite_result,
                    track_info = track_info ?: throw Util.missingProperty("track_info", "track_info", reader),
                    recite_count =  recite_count,
                    repeat_count = repeat_count,
                    repeat_good_count =  repeat_good_count
            )
        } else {
            // The parameter list mirrors the seven properties in declaration order, followed by
            // the Int mask and the marker type of the default-argument constructor.
            val localConstructor = this.constructorRef ?: EvaluationResultData::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // mask0 tells the constructor which optional parameters to replace with their
            // defaults, and the trailing null fills the marker slot.
            localConstructor.newInstance(
                    recite_result,
                    recite_count,
                    repeat_count,
                    repeat_good_count,
                    score ?: throw Util.missingProperty("score", "score", reader),
                    page_id ?: throw Util.missingProperty("page_id", "page_id", reader),
                    track_info ?: throw Util.missingProperty("track_info", "track_info", reader),
                    mask0, null
            )
        }
    }

    /**
     * Writes every field in one fixed order, including the nullable ones, using the same delegates
     * as fromJson.
     */
    override fun toJson(writer: JsonWriter, value: EvaluationResultData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recite_result")
        nullableStringAdapter.toJson(writer, value.recite_result)
        writer.name("recite_count")
        nullableIntAdapter.toJson(writer, value.recite_count)
        writer.name("repeat_count")
        nullableIntAdapter.toJson(writer, value.repeat_count)
        writer.name("repeat_good_count")
        nullableIntAdapter.toJson(writer, value.repeat_good_count)
        writer.name("score")
        intAdapter.toJson(writer, value.score)
        writer.name("page_id")
        stringAdapter.toJson(writer, value.page_id)
        writer.name("track_info")
        listOfUploadTrackInfoAdapter.toJson(writer, value.track_info)
        writer.endObject()
    }
}
