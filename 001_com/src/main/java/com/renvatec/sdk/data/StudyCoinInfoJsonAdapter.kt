/*
 * Converts between JSON objects and StudyCoinInfo values through Moshi, mapping 29 JSON keys one
 * to one onto constructor parameters of the same names. fromJson walks the object once. It
 * dispatches each key by its index in options to a per-type delegate adapter and records in a
 * 29-bit mask which keys were seen. When every key appeared it calls the constructor directly;
 * otherwise it calls the Kotlin default-argument constructor through reflection, so absent keys
 * take StudyCoinInfo's declared defaults. toJson writes all 29 keys in one fixed order, and the
 * reflective constructor is looked up once and kept in constructorRef for later reads.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to resolve the four delegate adapters; afterwards the
 * adapter keeps no per-call state except the cached constructor.
 */
class StudyCoinInfoJsonAdapter(moshi: Moshi) : JsonAdapter<StudyCoinInfo>() {
    /**
     * This key order is the contract for fromJson: selectName returns the position of a matched
     * key, so index 0 is "coin" and index 28 is "column_info". Each index also names the mask bit
     * cleared for that key, so inserting or reordering a name means renumbering the when branches
     * and the final mask check together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin",
            "read_duration_coin", "read_action_coin", "read_duration_coin_max", "read_action_coin_max",
            "coin_max", "server_time", "read_duration", "read_duration_second", "read_duration_max",
            "click_count", "read_action", "read_action_max", "click_success_count",
            "repeat_success_count", "recite_success_count", "video_success_count",
            "exercise_success_count", "listening_challenge_success_count", "click_coin",
            "recite_coin", "listening_challenge_coin", "repeat_coin", "video_coin", "exercise_coin",
            "repeatPost", "recitePost", "coin_info", "column_info")

    /**
     * One delegate serves all 26 Int properties; the trailing name only labels the lookup in
     * Moshi's error reporting and does not tie the adapter to "coin".
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "coin")

    /**
     * Used only for server_time, the one String property; a null it returns is kept rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "server_time")

    /**
     * A JSON null read through this delegate is stored in coin_info without error, unlike the Int
     * properties.
     */
    private val nullableCoinInfoAdapter: JsonAdapter<CoinInfo?> = moshi.adapter(CoinInfo::class.java,
            emptySet(), "coin_info")

    /**
     * The list type is built at runtime with Types.newParameterizedType because a class literal
     * cannot carry the ColumnInfo type argument; Moshi uses the full type to choose a list adapter
     * that decodes each element as ColumnInfo.
     */
    private val nullableMutableListOfColumnInfoAdapter: JsonAdapter<MutableList<ColumnInfo>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, ColumnInfo::class.java),
                    emptySet(), "column_info")

    @Volatile
    private var constructorRef: Constructor<StudyCoinInfo>? = null

    /**
     * Capacity 35 equals the length of the text appended below (21 + 13 + 1 characters), so the
     * builder never has to grow.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StudyCoinInfo").append(')')
    }

    /**
     * Reads one JSON object into a StudyCoinInfo; it throws if any Int key holds null, and accepts
     * unknown keys, repeated keys (the last value wins) and missing keys.
     */
    override fun fromJson(reader: JsonReader): StudyCoinInfo {
        // These starting values are placeholders only: a key that never appears keeps its bit set
        // in mask0, and the constructor then ignores the placeholder in favour of the declared
        // default.
        var coin: Int? = 0
        var read_duration_coin: Int? = 0
        var read_action_coin: Int? = 0
        var read_duration_coin_max: Int? = 0
        var read_action_coin_max: Int? = 0
        var coin_max: Int? = 0
        var server_time: String? = null
        var read_duration: Int? = 0
        var read_duration_second: Int? = 0
        var read_duration_max: Int? = 0
        var click_count: Int? = 0
        var read_action: Int? = 0
        var read_action_max: Int? = 0
        var click_success_count: Int? = 0
        var repeat_success_count: Int? = 0
        var recite_success_count: Int? = 0
        var video_success_count: Int? = 0
        var exercise_success_count: Int? = 0
        var listening_challenge_success_count: Int? = 0
        var click_coin: Int? = 0
        var recite_coin: Int? = 0
        var listening_challenge_coin: Int? = 0
        var repeat_coin: Int? = 0
        var video_coin: Int? = 0
        var exercise_coin: Int? = 0
        var repeatPost: Int? = 0
        var recitePost: Int? = 0
        var coin_info: CoinInfo? = null
        var column_info: MutableList<ColumnInfo>? = null
        // All 32 bits start set and reading key i clears bit i. Example: an object holding only
        // "coin" and "click_count" clears bits 0 and 10, leaving mask0 as 0xFFFFFBFE.
        var mask0 = -1
        // Throws if the next token does not open an object, so a JSON array or primitive fails
        // here before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // A matched name is consumed by selectName but an unmatched one is not, which is why
            // the -1 branch has to skip the name itself before skipping its value.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any Int key stops parsing with an exception naming the
                    // property and the reader's path, instead of passing null into a non-null
                    // parameter.
                    coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin",
                            "coin", reader)
                    // Clearing a bit twice has no further effect, so a repeated "coin" key
                    // overwrites the value and leaves the mask as it was.
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    read_duration_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_duration_coin",
                            "read_duration_coin", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    read_action_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_action_coin",
                            "read_action_coin", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    read_duration_coin_max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_duration_coin_max",
                            "read_duration_coin_max", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }

                4 -> {
                    read_action_coin_max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_action_coin_max",
                            "read_action_coin_max", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }

                5 -> {
                    coin_max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin_max",
                            "coin_max", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }

                6 -> {
                    // No null check here: an explicit "server_time": null clears bit 6 and passes
                    // null, whereas an absent key leaves bit 6 set so the constructor's own
                    // default for server_time applies.
                    server_time = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }

                7 -> {
                    read_duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_duration",
                            "read_duration", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }

                8 -> {
                    read_duration_second = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_duration_second",
                            "read_duration_second", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }

                9 -> {
                    read_duration_max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_duration_max",
                            "read_duration_max", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }

                10 -> {
                    click_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click_count",
                            "click_count", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }

                11 -> {
                    read_action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_action",
                            "read_action", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }

                12 -> {
                    read_action_max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_action_max",
                            "read_action_max", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }

                13 -> {
                    click_success_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click_success_count",
                            "click_success_count", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }

                14 -> {
                    repeat_success_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeat_success_count",
                            "repeat_success_count", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }

                15 -> {
                    recite_success_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recite_success_count",
                            "recite_success_count", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }

                16 -> {
                    video_success_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_success_count",
                            "video_success_count", reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }

                17 -> {
                    exercise_success_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exercise_success_count",
                            "exercise_success_count", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }

                18 -> {
                    listening_challenge_success_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listening_challenge_success_count",
                            "listening_challenge_success_count", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }

                19 -> {
                    click_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click_coin",
                            "click_coin", reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }

                20 -> {
                    recite_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recite_coin",
                            "recite_coin", reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }

                21 -> {
                    listening_challenge_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listening_challenge_coin",
                            "listening_challenge_coin", reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }

                22 -> {
                    repeat_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeat_coin",
                            "repeat_coin", reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }

                23 -> {
                    video_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_coin",
                            "video_coin", reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }

                24 -> {
                    exercise_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exercise_coin",
                            "exercise_coin", reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }

                25 -> {
                    repeatPost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeatPost",
                            "repeatPost", reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }

                26 -> {
                    recitePost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recitePost",
                            "recitePost", reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }

                27 -> {
                    // Same rule as server_time: an explicit null is passed through, while an
                    // absent key falls back to the declared default.
                    coin_info = nullableCoinInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }

                28 -> {
                    // Bit 28 is the highest bit any key clears; bits 29 to 31 are never touched
                    // and stay set for the whole parse.
                    column_info = nullableMutableListOfColumnInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the entire value, nested objects and arrays included, so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // Throws if the object has not ended, and otherwise leaves the reader just past the
        // closing brace for the caller.
        reader.endObject()
        // All 29 properties were present: call the primary constructor directly.
        if (mask0 == 0xe0000000.toInt()) {
            // 0xe0000000 has only bits 29 to 31 set, which is exactly the state after bits 0 to 28
            // were all cleared, so equality means every key was read. The casts only turn Int?
            // into Int and cannot fail, since every Int local holds a non-null value.
            return StudyCoinInfo(
                    coin = coin as Int,
                    read_duration_coin = read_duration_coin as Int,
                    read_action_coin = read_action_coin as Int,
                    read_duration_coin_max = read_duration_coin_max as Int,
                    read_action_coin_max = read_action_coin_max as Int,
                    coin_max = coin_max as Int,
                    server_time = server_time,
                    read_duration = read_duration as Int,
                    read_duration_second = read_duration_second as Int,
                    read_duration_max = read_duration_max as Int,
                    click_count = click_count as Int,
                    read_action = read_action as Int,
                    read_action_max = read_action_max as Int,
                    click_success_count = click_success_count as Int,
                    repeat_success_count = repeat_success_count as Int,
                    recite_success_count = recite_success_count as Int,
                    video_success_count = video_success_count as Int,
                    exercise_success_count = exercise_success_count as Int,
                    listening_challenge_success_count = listening_challenge_success_count as Int,
                    click_coin = click_coin as Int,
                    recite_coin = recite_coin as Int,
                    listening_challenge_coin = listening_challenge_coin as Int,
                    repeat_coin = repeat_coin as Int,
                    video_coin = video_coin as Int,
                    exercise_coin = exercise_coin as Int,
                    repeatPost = repeatPost as Int,
                    recitePost = recitePost as Int,
                    coin_info = coin_info,
                    column_info = column_info
            )
        } else {
            // The parameter list has to match the constructor Kotlin emits for default arguments:
            // the 29 properties in declaration order, then one Int mask, then the
            // DefaultConstructorMarker. Int properties are primitive int, so javaPrimitiveType is
            // required or the lookup throws NoSuchMethodException. A new property in StudyCoinInfo
            // needs an entry here, in newInstance and in options.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: StudyCoinInfo::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    CoinInfo::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // mask0 is passed as the default-argument mask: each set bit among 0 to 28 makes the
            // constructor replace that position's placeholder with its declared default, and the
            // trailing null fills the marker slot. Reflection unboxes the Int locals into the
            // primitive parameters.
            return localConstructor.newInstance(
                    coin,
                    read_duration_coin,
                    read_action_coin,
                    read_duration_coin_max,
                    read_action_coin_max,
                    coin_max,
                    server_time,
                    read_duration,
                    read_duration_second,
                    read_duration_max,
                    click_count,
                    read_action,
                    read_action_max,
                    click_success_count,
                    repeat_success_count,
                    recite_success_count,
                    video_success_count,
                    exercise_success_count,
                    listening_challenge_success_count,
                    click_coin,
                    recite_coin,
                    listening_challenge_coin,
                    repeat_coin,
                    video_coin,
                    exercise_coin,
                    repeatPost,
                    recitePost,
                    coin_info,
                    column_info,
                    mask0,
                    /*DefaultConstructorMarker*/
                    null)
        }
    }

    /**
     * Writes every property under the same names fromJson reads, so output from this method can be
     * read back by this adapter.
     */
    override fun toJson(writer: JsonWriter, value_: StudyCoinInfo?) {
        // The adapter rejects a null root itself; callers that need null must wrap it with
        // nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, though fromJson does not depend on that
        // order.
        writer.beginObject()
        writer.name("coin")
        intAdapter.toJson(writer, value_.coin)
        writer.name("read_duration_coin")
        intAdapter.toJson(writer, value_.read_duration_coin)
        writer.name("read_action_coin")
        intAdapter.toJson(writer, value_.read_action_coin)
        writer.name("read_duration_coin_max")
        intAdapter.toJson(writer, value_.read_duration_coin_max)
        writer.name("read_action_coin_max")
        intAdapter.toJson(writer, value_.read_action_coin_max)
        writer.name("coin_max")
        intAdapter.toJson(writer, value_.coin_max)
        writer.name("server_time")
        // A null server_time is passed to the writer as a JSON null; Moshi's JsonWriter drops the
        // name and value together unless serializeNulls is enabled. When the key is dropped,
        // reading the output back gives server_time its constructor default rather than null.
        nullableStringAdapter.toJson(writer, value_.server_time)
        writer.name("read_duration")
        intAdapter.toJson(writer, value_.read_duration)
        writer.name("read_duration_second")
        intAdapter.toJson(writer, value_.read_duration_second)
        writer.name("read_duration_max")
        intAdapter.toJson(writer, value_.read_duration_max)
        writer.name("click_count")
        intAdapter.toJson(writer, value_.click_count)
        writer.name("read_action")
        intAdapter.toJson(writer, value_.read_action)
        writer.name("read_action_max")
        intAdapter.toJson(writer, value_.read_action_max)
        writer.name("click_success_count")
        intAdapter.toJson(writer, value_.click_success_count)
        writer.name("repeat_success_count")
        intAdapter.toJson(writer, value_.repeat_success_count)
        writer.name("recite_success_count")
        intAdapter.toJson(writer, value_.recite_success_count)
        writer.name("video_success_count")
        intAdapter.toJson(writer, value_.video_success_count)
        writer.name("exercise_success_count")
        intAdapter.toJson(writer, value_.exercise_success_count)
        writer.name("listening_challenge_success_count")
        intAdapter.toJson(writer, value_.listening_challenge_success_count)
        writer.name("click_coin")
        intAdapter.toJson(writer, value_.click_coin)
        writer.name("recite_coin")
        intAdapter.toJson(writer, value_.recite_coin)
        writer.name("listening_challenge_coin")
        intAdapter.toJson(writer, value_.listening_challenge_coin)
        writer.name("repeat_coin")
        intAdapter.toJson(writer, value_.repeat_coin)
        writer.name("video_coin")
        intAdapter.toJson(writer, value_.video_coin)
        writer.name("exercise_coin")
        intAdapter.toJson(writer, value_.exercise_coin)
        writer.name("repeatPost")
        intAdapter.toJson(writer, value_.repeatPost)
        writer.name("recitePost")
        intAdapter.toJson(writer, value_.recitePost)
        writer.name("coin_info")
        // The same null handling as server_time applies here and to column_info below.
        nullableCoinInfoAdapter.toJson(writer, value_.coin_info)
        writer.name("column_info")
        nullableMutableListOfColumnInfoAdapter.toJson(writer, value_.column_info)
        // Balances beginObject; without it the writer would be left inside an unclosed object.
        writer.endObject()
    }
}
