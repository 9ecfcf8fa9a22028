/*
 * Converts RoomDigitalBookStatusInfo to and from a JSON object through Moshi, using one key per
 * property. Both directions pass each value to typed sub-adapters obtained once from the Moshi
 * instance at construction. toJson writes all twelve keys in a fixed order. fromJson accepts keys
 * in any order and stores each in a nullable local, then copies them onto a fresh instance so that
 * absent keys keep the class defaults. A JSON null for any key other than update_time ends in an
 * exception, and unknown keys are skipped.
 */
package com.valletix.booknb.db.dao

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {
"userid": "...",
"bookid": "1335542011511432",
"page_id": 1000101,
"update_time": "2023-01-07",
"finished": 0,
"exercise": {  # 题目
"10001011000": 1,  # 在做题目
"10001011001": 0,  # 不在做题目
"10001011002": 3,
},
"read": {  # 阅读
"audio_id": {  # 音频资源id
"首次播放时间": "2022-01-02 18:30:05",
"最近播放时间": "2022-01-02 18:30:05",
"播放次数": "1",
"play_position": 时间
"is_played":false
}
},
"recite": {  # 朗读
"audio_id": {  # 资源id
"首次录音时间": "2022-01-02 18:30:05",
"最近录音时间": "2022-02-01 13:30:01",
"录音次数": "3",
"play_position": 时间
"is_played":false
}
},
"like": {
"audio_id": {  # 资源id
"首次点击时间": "2022-01-02 18:30:05",
"最近点击时间": "2022-01-02 18:30:05",
"点击次数": "3",
}
},
"click": [
"audio_id1",  #资源id
"audio_id2",  #资源id
],
"video": [
"video_id1",  #资源id
"video_id2",  #资源id
],

"answer_mask" : {  # 选择遮罩掩码
"wlpm10105" : 1, // 掩码位置 选择的答案
"wlpm10106" : 4,
"wlpm10107" : 1
}
}
 */
class RoomDigitalBookStatusInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomDigitalBookStatusInfo>() {

    // map (key,value) from (RoomDigitalBookStatusInfo val) ==> (key, json)
    override fun toJson(writer: JsonWriter, value_: RoomDigitalBookStatusInfo?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written on each call, even for an empty map or list, so output such as
        // "click":[] still appears; for a null update_time, whether the key is emitted depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("userid")
        this.stringAdapter.toJson(writer, value_.userid)
        writer.name("bookid")
        this.stringAdapter.toJson(writer, value_.bookid)
        writer.name("page_id")
        this.longAdapter.toJson(writer, value_.page_id)
        writer.name("update_time")   // 更新时间
        this.nullableStringAdapter.toJson(writer, value_.update_time)
        writer.name("finished")
        this.intAdapter.toJson(writer, value_.finished)
        writer.name("exercise")    // 题目 key:题目ID value: 0 不在做 1 在做
        this.mutableMapOfStringIntAdapter.toJson(writer, value_.exercise)
        writer.name("read")
        this.mutableMapOfStringAnyAdapter.toJson(writer, value_.read)
        writer.name("recite")
        this.mutableMapOfStringAnyAdapter.toJson(writer, value_.recite)
        writer.name("like")
        this.mutableMapOfStringAnyAdapter.toJson(writer, value_.like)
        writer.name("click")
        this.mutableListOfStringAdapter.toJson(writer, value_.click)
        writer.name("video")
        this.mutableListOfStringAdapter.toJson(writer, value_.video)
        writer.name("answer_mask")
        this.mutableMapOfStringIntAdapter.toJson(writer, value_.answer_mask)
        writer.endObject()
    }

    // read from json
    override fun fromJson(reader: JsonReader): RoomDigitalBookStatusInfo {
        // local variable
        var x_userid: String? = null
        var x_bookid: String? = null

        var x_page_id: Long? = null

        var x_finished: Int? = null

        var x_updateTime: String? = null
        var local_updateTime: Boolean = false
        var x_exercise: MutableMap<String, Int>? = null
        var x_read: MutableMap<String, Any>? = null
        var x_recite: MutableMap<String, Any>? = null
        var x_like: MutableMap<String, Any>? = null
        var x_click: MutableList<String>? = null
        var x_video: MutableList<String>? = null
        var x_answer_mask: MutableMap<String, Int>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 when the name is
            // not listed, so the branch numbers 0 to 11 must follow the order in options.
            when (reader.selectName(this.options)) {
                0 -> {
                    // A null result is rejected with unexpectedNull, which names the key and the
                    // reader's path; the same check guards every non-null key below, and each loop
                    // runs once and leaves by break.
                    x_userid = this.stringAdapter.fromJson(reader)
                    do {
                        if (x_userid == null) {
                            throw Util.unexpectedNull("userid", "userid", reader)
                        }
                        break
                    } while (true)
                }
                1 -> {
                    x_bookid = this.stringAdapter.fromJson(reader)
                    do {
                        if (x_bookid == null) {
                            throw Util.unexpectedNull("bookid", "bookid", reader)
                        }
                        break
                    } while (true)
                }
                2 -> {
                    x_page_id = this.longAdapter.fromJson(reader)
                    do {
                        if (x_page_id == null) {
                            throw Util.unexpectedNull("page_id", "page_id", reader)
                        }
                        break
                    } while (true)
                }
                // update_time is the only key allowed to be null; the flag records that the key
                // was present, so an explicit null can be told apart from an absent key.
                3 -> {
                    x_updateTime = this.nullableStringAdapter.fromJson(reader)
                    local_updateTime = true
                }
                4 -> {
                    x_finished = this.intAdapter.fromJson(reader)
                    do {
                        if (x_finished == null) {
                            throw Util.unexpectedNull("finished", "finished", reader)
                        }
                        break
                    } while (true)
                }
                5 -> {
                    // Map values go through the boxed Integer adapter, so a fractional value such
                    // as 1.5 throws instead of being rounded.
                    x_exercise = this.mutableMapOfStringIntAdapter.fromJson(reader)
                    do {
                        if (x_exercise == null) {
                            throw Util.unexpectedNull("exercise", "exercise", reader)
                        }
                        break
                    } while (true)
                }
                6 -> {
                    // Values inside read, recite and like come back as Moshi's generic types, so
                    // nested objects become maps and every JSON number becomes a Double; for
                    // example, a play_position of 30 reads as 30.0.
                    x_read = this.mutableMapOfStringAnyAdapter.fromJson(reader)
                    do {
                        if (x_read == null) {
                            throw Util.unexpectedNull("read", "read", reader)
                        }
                        break
                    } while (true)
                }

                7 -> {
                    x_recite = this.mutableMapOfStringAnyAdapter.fromJson(reader)
                    do {
                        if (x_recite == null) {
                            throw Util.unexpectedNull("recite", "recite", reader)
                        }
                        break
                    } while (true)
                }
                8 -> {
                    x_like = this.mutableMapOfStringAnyAdapter.fromJson(reader)
                    do {
                        if (x_like == null) {
                            throw Util.unexpectedNull("like", "like", reader)
                        }
                        break
                    } while (true)
                }
                9 -> {
                    x_click = this.mutableListOfStringAdapter.fromJson(reader)
                    do {
                        if (x_click == null) {
                            throw Util.unexpectedNull("click", "click", reader)
                        }
                        break
                    } while (true)
                }
                10 -> {
                    x_video = this.mutableListOfStringAdapter.fromJson(reader)
                    do {
                        if (x_video == null) {
                            throw Util.unexpectedNull("video", "video", reader)
                        }
                        break
                    } while (true)
                }
                11 -> {
                    x_answer_mask = this.mutableMapOfStringIntAdapter.fromJson(reader)
                    do {
                        if (x_answer_mask == null) {
                            throw Util.unexpectedNull("answer_mask", "answer_mask", reader)
                        }
                        break
                    } while (true)
                }
                -1 -> {
                    // selectName does not consume an unknown name, so the name must be skipped
                    // before its value; this keeps the loop aligned with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The instance is created only after the whole object has been read, and it starts from
        // the class defaults of empty strings, zero, null and empty collections.
        val instance = RoomDigitalBookStatusInfo()

        // Each elvis keeps the default when the key never appeared: with no page_id key the field
        // stays 0, while "page_id": 1000101 sets it to 1000101. A duplicated key keeps its last
        // value, because each read overwrites the local.
        instance.userid = x_userid ?: instance.userid
        instance.bookid = x_bookid ?: instance.bookid
        instance.page_id = x_page_id ?: instance.page_id

        // Nullable type of current key
        if (local_updateTime) {
            // Assigned only when the key was read, so an absent key leaves whatever value the
            // constructor set.
            instance.update_time = x_updateTime
        }

        instance.finished = x_finished ?: instance.finished
        instance.exercise = x_exercise ?: instance.exercise
        instance.read = x_read ?: instance.read
        instance.recite = x_recite ?: instance.recite
        instance.like = x_like ?: instance.like
        instance.click = x_click ?: instance.click
        instance.video = x_video ?: instance.video
        instance.answer_mask = x_answer_mask ?: instance.answer_mask

        return instance
    }

    /**
     * Lookup table for selectName; the when branches in fromJson depend on its index order, so
     * adding or reordering a key means renumbering them.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "userid",
            "bookid",
            "page_id",
            "update_time",
            "finished",
            "exercise",
            "read",
            "recite",
            "like",
            "click",
            "video",
            "answer_mask"
        )

    /**
     * One adapter serves both userid and bookid; the trailing argument is only the property name
     * Moshi reports if no adapter is found.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userid")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "page_id")

    // Nullable type of current key
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "update_time")

    /**
     * Reads finished as an int; the entity treats it as 0 or 1, but any int value is accepted
     * here.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "finished")

    /**
     * Shared by exercise and answer_mask; the values use the boxed Integer type because generic
     * map parameters cannot be primitive.
     */
    private val mutableMapOfStringIntAdapter: JsonAdapter<MutableMap<String, Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Int::class.javaObjectType
            ),
            emptySet(), "exercise"
        )

    /**
     * Shared by read, recite and like; the Any value type lets each entry hold any nested JSON
     * shape.
     */
    private val mutableMapOfStringAnyAdapter: JsonAdapter<MutableMap<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ),
            emptySet(), "read"
        )

    /**
     * Shared by click and video, each a list of resource ids held as strings.
     */
    private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "click"
        )

    /**
     * The 47 passed to buildString is the initial capacity and equals the length of the result: 21
     * characters for "GeneratedJsonAdapter(", 25 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String {
        return buildString(47) {
            append("GeneratedJsonAdapter(").append("RoomDigitalBookStatusInfo").append(')')
        }
    }
}
