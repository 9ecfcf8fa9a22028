/*
 * Converts RoomTrackReciteEvaluation objects to and from JSON objects with fifteen keys, using
 * Moshi's reader and writer. Reading stores each key in a local variable. It then builds the
 * object from the five constructor values and copies the remaining properties on afterwards. A
 * bitmask records whether userId was present, and that choice picks between the plain constructor
 * and a reflective constructor that lets userId fall back to its default. Writing emits every key
 * in the same order as the read options, passing each value to a per-type adapter fetched once
 * from the Moshi instance.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomTrackReciteEvaluationJsonAdapter(moshi: Moshi) : JsonAdapter<RoomTrackReciteEvaluation>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this exact order.
     */
    private val options = JsonReader.Options.of(
        "userId", "bookId", "pageId", "track_id", "sub_track_id", "audio_url", "batchId", "detail",
        "fluency", "integrity", "local_path", "pron", "score", "timestamp", "track_text"
    )
    /**
     * Non-null adapter shared by userId and bookId; a JSON null for either makes fromJson throw
     * instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "userId"
    )
    /**
     * Primitive long adapter shared by pageId, batchId and timestamp, so none of them may be JSON
     * null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "pageId")

    /**
     * Shared by track_id and sub_track_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "track_id")

    /**
     * Shared by audio_url, local_path and track_text, which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "audio_url")

    private val nullableListOfEvaluationDetailAdapter: JsonAdapter<List<EvaluationDetail>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EvaluationDetail::class.java),
            emptySet(), "detail")

    /**
     * Boxed Int type so fluency, integrity, pron and score can read and write null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "fluency")

    /**
     * The reflective constructor is looked up only the first time userId is missing and is reused
     * afterwards; volatile makes the cached reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<RoomTrackReciteEvaluation>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("RoomTrackReciteEvaluation").append(')')
    }

    /**
     * Requires the reader to be at the start of a JSON object. If a required key is absent,
     * missingProperty is thrown only after the whole object has been read. A JSON null for a
     * non-null key throws unexpectedNull at once.
     */
    override fun fromJson(reader: JsonReader): RoomTrackReciteEvaluation {
        var userId: String? = null
        var bookId: String? = null
        var pageId: Long? = null
        var track_id: Int? = null
        var sub_track_id: Int? = null
        var audio_url: String? = null
        // The Set flags separate an explicit JSON null from an absent key, so only keys actually
        // present overwrite the values the new object starts with.
        var audio_urlSet = false
        var batchId: Long? = null
        var detail: List<EvaluationDetail>? = null
        var detailSet = false
        var fluency: Int? = null
        var fluencySet = false
        var integrity: Int? = null
        var integritySet = false
        var local_path: String? = null
        var local_pathSet = false
        var pron: Int? = null
        var pronSet = false
        var score: Int? = null
        var scoreSet = false
        var timestamp: Long? = null
        var track_text: String? = null
        var track_textSet = false

        reader.beginObject()
        // All bits start set; bit 0 is cleared when userId is read, so mask0 equals -2 exactly
        // when userId was present.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                    // Clear the default bit of userId.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> bookId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookId",
                    "bookId", reader)
                2 -> pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageId",
                    "pageId", reader)
                3 -> track_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "track_id", "track_id", reader)
                4 -> sub_track_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sub_track_id", "sub_track_id", reader)
                5 -> {
                    audio_url = nullableStringAdapter.fromJson(reader)
                    audio_urlSet = true
                }
                6 -> batchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batchId",
                    "batchId", reader)
                7 -> {
                    detail = nullableListOfEvaluationDetailAdapter.fromJson(reader)
                    detailSet = true
                }
                8 -> {
                    fluency = nullableIntAdapter.fromJson(reader)
                    fluencySet = true
                }
                9 -> {
                    integrity = nullableIntAdapter.fromJson(reader)
                    integritySet = true
                }
                10 -> {
                    local_path = nullableStringAdapter.fromJson(reader)
                    local_pathSet = true
                }
                11 -> {
                    pron = nullableIntAdapter.fromJson(reader)
                    pronSet = true
                }
                12 -> {
                    score = nullableIntAdapter.fromJson(reader)
                    scoreSet = true
                }
                13 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timestamp", "timestamp", reader)
                14 -> {
                    track_text = nullableStringAdapter.fromJson(reader)
                    track_textSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName then skipValue drops the unknown key together with its whole value,
                    // including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with userId gives -1 and 0xfffffffe, which is -2, so the plain constructor
        // runs; without userId mask0 stays -1 and the else branch runs.
        if (mask0 == - 0x2) {
            return RoomTrackReciteEvaluation(
                userId = userId as String,
                bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId = pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                track_id = track_id ?: throw Util.missingProperty("track_id", "track_id", reader),
                sub_track_id = sub_track_id ?: throw Util.missingProperty("sub_track_id",
                    "sub_track_id", reader)
            ).apply {
                // These properties are not constructor parameters, so they are assigned after
                // construction; without the flag check an absent key would overwrite the starting
                // value with null.
                if (audio_urlSet) {
                    this.audio_url = audio_url
                }
                // batchId and timestamp are non-null longs, so a missing key keeps the value the
                // constructor gave instead of needing a flag.
                this.batchId = batchId ?: this.batchId
                if (detailSet) {
                    this.detail = detail
                }
                if (fluencySet) {
                    this.fluency = fluency
                }
                if (integritySet) {
                    this.integrity = integrity
                }
                if (local_pathSet) {
                    this.local_path = local_path
                }
                if (pronSet) {
                    this.pron = pron
                }
                if (scoreSet) {
                    this.score = score
                }
                this.timestamp = timestamp ?: this.timestamp
                if (track_textSet) {
                    this.track_text = track_text
                }
            }
        } else {
            // Looks up the Kotlin constructor that takes the five values plus an int bitmask and a
            // marker argument; a set bit tells it to use that parameter's default, which here
            // affects only userId.
            val localConstructorRef = this.constructorRef ?:
                    RoomTrackReciteEvaluation::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // userId is null here and is ignored because bit 0 of mask0 is still set; the trailing
            // null fills the marker parameter.
            return localConstructorRef.newInstance(
                userId,
                bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
                pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
                track_id ?: throw Util.missingProperty("track_id", "track_id", reader),
                sub_track_id ?: throw Util.missingProperty("sub_track_id", "sub_track_id", reader),
                mask0,
                null
            ).apply {
                // Same post-construction copying as the other branch, so both paths differ only in
                // how userId is obtained.
                if (audio_urlSet) {
                    this.audio_url = audio_url
                }
                this.batchId = batchId ?: this.batchId
                if (detailSet) {
                    this.detail = detail
                }
                if (fluencySet) {
                    this.fluency = fluency
                }
                if (integritySet) {
                    this.integrity = integrity
                }
                if (local_pathSet) {
                    this.local_path = local_path
                }
                if (pronSet) {
                    this.pron = pron
                }
                if (scoreSet) {
                    this.score = score
                }
                this.timestamp = timestamp ?: this.timestamp
                if (track_textSet) {
                    this.track_text = track_text
                }
            }
        }
    }

    /**
     * Throws on a null value instead of writing JSON null; callers that need nulls must wrap the
     * adapter with nullSafe. Every key is written in the options order, and nullable properties go
     * to adapters that write null for them.
     */
    override fun toJson(writer: JsonWriter, value_: RoomTrackReciteEvaluation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("bookId")
        stringAdapter.toJson(writer, value_.bookId)
        writer.name("pageId")
        longAdapter.toJson(writer, value_.pageId)
        writer.name("track_id")
        intAdapter.toJson(writer, value_.track_id)
        writer.name("sub_track_id")
        intAdapter.toJson(writer, value_.sub_track_id)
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
