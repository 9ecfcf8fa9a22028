/*
 * Converts TrackEvaluationFollowResult objects to and from JSON objects with sixteen named keys,
 * using Moshi value adapters built once when this adapter is constructed. fromJson reads keys in
 * any order into local variables and skips unknown ones. It then builds the result from the three
 * constructor keys and assigns the other thirteen properties afterwards. Constructor keys must be
 * present, while the other keys are optional: a missing one leaves the value the new object
 * already holds. toJson writes all sixteen keys in one fixed order, so its output carries every
 * key fromJson looks for.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrackEvaluationFollowResultJsonAdapter(moshi: Moshi) :
        JsonAdapter<TrackEvaluationFollowResult>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, from track_id at
     * 0 to track_text at 15, so inserting or reordering a name means renumbering every when branch
     * to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("track_id",
        "sub_track_id",
        "update_time",
        "bookId",
        "pageId",
        "userId",
        "audio_url",
        "batchId",
        "detail",
        "fluency",
        "integrity",
        "local_path",
        "pron",
        "score",
        "timestamp",
        "track_text")

    /**
     * One adapter per value type is shared by every field of that type; the name argument is just
     * the first field using it, and this one also reads sub_track_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "track_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "update_time")

    /**
     * Primitive long adapter shared by pageId, batchId and timestamp, all three of which fail when
     * they read as null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "pageId")

    /**
     * Shared by audio_url, local_path and track_text, the string fields that may legitimately hold
     * JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "audio_url")

    private val nullableListOfEvaluationDetailAdapter:
            JsonAdapter<List<EvaluationDetail>?> =
            moshi.adapter<List<EvaluationDetail>?>(Types.newParameterizedType(List::class.java,
            EvaluationDetail::class.java), emptySet(), "detail")

    /**
     * The boxed Int type lets fluency, integrity, pron and score carry null, unlike the primitive
     * intAdapter used for the ids.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "fluency")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("TrackEvaluationFollowResult").append(')') }

    /**
     * Reads one JSON object in a single pass, holding values in locals, because the constructor
     * values are only known once every key has been seen.
     */
    override fun fromJson(reader: JsonReader): TrackEvaluationFollowResult {
        reader.beginObject()
        var track_id: Int? = null
        var sub_track_id: Int? = null
        var update_time: String? = null
        var bookId: String? = null
        var pageId: Long? = null
        var userId: String? = null
        var audio_url: String? = null
        var batchId: Long? = null
        var detail: List<EvaluationDetail>? = null
        var fluency: Int? = null
        var integrity: Int? = null
        var local_path: String? = null
        var pron: Int? = null
        var score: Int? = null
        var timestamp: Long? = null
        var track_text: String? = null
        // These flags tell an explicit JSON null from an absent key: for {"fluency":null} fluency
        // stays null but fluency_set becomes true, so null overwrites the property, whereas
        // without the key the property keeps its value.
        var audio_url_set: Boolean = false
        var detail_set: Boolean = false
        var fluency_set: Boolean = false
        var integrity_set: Boolean = false
        var local_path_set: Boolean = false
        var pron_set: Boolean = false
        var score_set: Boolean = false
        var track_text_set: Boolean = false
        while (reader.hasNext()) {
            // A repeated key is read again and its last value wins, since each branch simply
            // reassigns its local.
            when (reader.selectName(options)) {
                // A null result from a required non-null field throws at once through
                // Util.unexpectedNull, naming the field and the reader path.
                0 -> track_id = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("track_id", "track_id", reader)
                1 -> sub_track_id = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sub_track_id", "sub_track_id", reader)
                2 -> update_time = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("update_time", "update_time", reader)
                3 -> {
                    // bookId is not a constructor key, yet an explicit null still fails here; only
                    // a missing key falls back to the object's own value.
                    bookId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bookId", "bookId", reader)
                }
                4 -> {
                    pageId = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pageId", "pageId", reader)
                }
                5 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userId", "userId", reader)
                }
                6 -> {
                    audio_url = nullableStringAdapter.fromJson(reader)
                    audio_url_set = true
                }
                7 -> {
                    batchId = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("batchId", "batchId", reader)
                }
                8 -> {
                    detail = nullableListOfEvaluationDetailAdapter.fromJson(reader)
                    detail_set = true
                }
                9 -> {
                    fluency = nullableIntAdapter.fromJson(reader)
                    fluency_set = true
                }
                10 -> {
                    integrity = nullableIntAdapter.fromJson(reader)
                    integrity_set = true
                }
                11 -> {
                    local_path = nullableStringAdapter.fromJson(reader)
                    local_path_set = true
                }
                12 -> {
                    pron = nullableIntAdapter.fromJson(reader)
                    pron_set = true
                }
                13 -> {
                    score = nullableIntAdapter.fromJson(reader)
                    score_set = true
                }
                14 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timestamp", "timestamp", reader)
                }
                15 -> {
                    track_text = nullableStringAdapter.fromJson(reader)
                    track_text_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has to run first because selectName leaves an unmatched name
                    // unconsumed; skipValue then drops the whole value, nested objects or arrays
                    // included.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object before the result is
        // built.
        reader.endObject()
        // Missing constructor keys throw Util.missingProperty here; for example, an object with
        // only track_id fails on sub_track_id.
        return TrackEvaluationFollowResult(
                track_id = track_id ?: throw Util.missingProperty("track_id", "track_id", reader),
                sub_track_id = sub_track_id ?: throw Util.missingProperty("sub_track_id",
                    "sub_track_id", reader),
                update_time = update_time ?: throw Util.missingProperty("update_time",
                    "update_time", reader)
        ).apply {
            // The elvis fallback keeps the value set during construction when the key never
            // appeared, so absent non-null keys are tolerated rather than failing.
            this.bookId = bookId ?: this.bookId
            this.pageId = pageId ?: this.pageId
            this.userId = userId ?: this.userId
            if (audio_url_set) {
                this.audio_url = audio_url
            }
            this.batchId = batchId ?: this.batchId
            if (detail_set) {
                this.detail = detail
            }
            if (fluency_set) {
                this.fluency = fluency
            }
            if (integrity_set) {
                this.integrity = integrity
            }
            if (local_path_set) {
                this.local_path = local_path
            }
            if (pron_set) {
                this.pron = pron
            }
            if (score_set) {
                this.score = score
            }
            this.timestamp = timestamp ?: this.timestamp
            if (track_text_set) {
                this.track_text = track_text
            }
        }
    }

    /**
     * Writes keys in the same order as options; a null nullable value goes through the writer's
     * null handling, so whether that key appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TrackEvaluationFollowResult?) {
        // Non-null contract of this adapter; a caller who wraps it with nullSafe() never reaches
        // this point with null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("track_id")
        intAdapter.toJson(writer, value_.track_id)
        writer.name("sub_track_id")
        intAdapter.toJson(writer, value_.sub_track_id)
        writer.name("update_time")
        stringAdapter.toJson(writer, value_.update_time)
        writer.name("bookId")
        stringAdapter.toJson(writer, value_.bookId)
        writer.name("pageId")
        longAdapter.toJson(writer, value_.pageId)
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("audio_url")
        nullableStringAdapter.toJson(writer, value_.audio_url)
        writer.name("batchId")
        longAdapter.toJson(writer, value_.batchId)
        writer.name("detail")
        nullableListOfEvaluationDetailAdapter.toJson(writer, value_.detail)
        writer.name("fluency")
        nullableIntAdapter.toJson(writer, value_.fluency)
        writer.name("integrity")
        nullableIntAdapter.toJson(writer, value_.integrity)
        writer.name("local_path")
        nullableStringAdapter.toJson(writer, value_.local_path)
        writer.name("pron")
        nullableIntAdapter.toJson(writer, value_.pron)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value_.score)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("track_text")
        nullableStringAdapter.toJson(writer, value_.track_text)
        writer.endObject()
    }
}
