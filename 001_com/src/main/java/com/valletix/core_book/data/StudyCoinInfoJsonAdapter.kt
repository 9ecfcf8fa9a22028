/*
 * Converts StudyCoinInfo to and from JSON with Moshi, mapping 28 JSON keys to constructor
 * parameters. fromJson walks the object once, matches each key against a fixed name table, reads
 * the value with one of five child adapters built in the constructor, and records in a bitmask
 * which keys were seen. When every key appears, it calls the primary constructor directly.
 * Otherwise it looks up the defaults-aware constructor by reflection once, caches it, and lets the
 * mask decide which parameters take their declared defaults. toJson writes all 28 keys back in
 * table order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class StudyCoinInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StudyCoinInfo>() {
    @Volatile
    private var constructorRef: Constructor<StudyCoinInfo>? = null

    /**
     * The index of each name here is what selectName returns, so position i must match when-branch
     * i in fromJson and bit 1 shl i in mask0. Inserting a name in the middle shifts every later
     * branch and bit. Matching is exact, so a key that differs only in case falls to the -1
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coin", "read_duration_coin",
        "read_action_coin", "read_duration_coin_max", "read_action_coin_max", "coin_max",
        "server_time", "read_duration", "read_duration_second", "read_duration_max", "click_count",
        "read_action", "read_action_max", "click_success_count", "repeat_success_count",
        "recite_success_count", "video_success_count", "exercise_success_count", "click_coin",
        "recite_coin", "repeat_coin", "video_coin", "exercise_coin", "repeatPost", "recitePost",
        "coin_info", "column_info", "extra_coin_button")

    /**
     * One adapter serves every Int field, and the name passed is only the first field that uses
     * it. For any Int field, a JSON null or a non-integer value ends the parse with an exception
     * instead of producing 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "coin")

    /**
     * server_time is the only String field, and a JSON null there is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "server_time")

    private val nullableCoinInfoAdapter: JsonAdapter<CoinInfo?> = moshi.adapter(CoinInfo::class.java,
        emptySet(), "coin_info")

    /**
     * Built for the parameterized type MutableList<ColumnInfo>, so each element goes through
     * Moshi's ColumnInfo adapter. The constructor lookup later names only the raw MutableList
     * class, because generic arguments are erased at runtime.
     */
    private val nullableMutableListOfColumnInfoAdapter:
            JsonAdapter<MutableList<ColumnInfo>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        ColumnInfo::class.java), emptySet(), "column_info")

    private val nullableExtraCoinButtonAdapter: JsonAdapter<ExtraCoinButton?> =
            moshi.adapter(ExtraCoinButton::class.java, emptySet(), "extra_coin_button")

    /**
     * A capacity of 35 exactly fits the 21-character prefix, the 13-character class name and the
     * closing parenthesis, so the builder never grows.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StudyCoinInfo").append(')')
    }

    /**
     * Expects the reader to be positioned at the start of an object and consumes exactly that one
     * object. Malformed JSON or a wrong value type throws instead of returning a partial result.
     */
    override fun fromJson(reader: JsonReader): StudyCoinInfo {
        // These 0 and null seeds are never used as real values. A missing key leaves its bit set,
        // so the defaults constructor ignores the passed argument. When every key is present,
        // every seed has been overwritten. The seeds only give the reflective call a non-null Int
        // to box.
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
        var click_coin: Int? = 0
        var recite_coin: Int? = 0
        var repeat_coin: Int? = 0
        var video_coin: Int? = 0
        var exercise_coin: Int? = 0
        var repeatPost: Int? = 0
        var recitePost: Int? = 0
        var coin_info: CoinInfo? = null
        var column_info: MutableList<ColumnInfo>? = null
        var extra_coin_button: ExtraCoinButton? = null
        // A set bit marks a field that was absent and keeps its default value
        var mask0 = -1
        reader.beginObject()
        // Keys may arrive in any order, because each one is dispatched by name rather than by
        // position.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped name and value together, so extra fields from the
                    // server never fail the parse and leave mask0 unchanged.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key is repeated, it is read again and the later value wins; clearing a bit
                // that is already clear changes nothing.
                0 -> {
                    coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin", "coin",
                        reader)
                    // Worked example: -1 and 0x1.inv() gives 0xFFFFFFFE, which clears only bit 0
                    // for coin.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    read_duration_coin = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_duration_coin", "read_duration_coin", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    read_action_coin = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_action_coin", "read_action_coin", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    read_duration_coin_max = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_duration_coin_max", "read_duration_coin_max", reader)
                    // Bit values are powers of two by field index: index 3 uses 0x8, and index 4
                    // below uses 0x10.
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    read_action_coin_max = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_action_coin_max", "read_action_coin_max", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    coin_max = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coin_max",
                        "coin_max", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // An explicit JSON null still clears bit 6. So null replaces whatever default
                    // StudyCoinInfo declares for server_time rather than falling back to it.
                    server_time = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    read_duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_duration",
                        "read_duration", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    read_duration_second = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_duration_second", "read_duration_second", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    read_duration_max = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_duration_max", "read_duration_max", reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    click_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click_count",
                        "click_count", reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    read_action = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read_action",
                        "read_action", reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    read_action_max = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("read_action_max", "read_action_max", reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    click_success_count = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("click_success_count", "click_success_count", reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    repeat_success_count = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("repeat_success_count", "repeat_success_count", reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    recite_success_count = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("recite_success_count", "recite_success_count", reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    video_success_count = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("video_success_count", "video_success_count", reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    exercise_success_count = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("exercise_success_count", "exercise_success_count", reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    click_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click_coin",
                        "click_coin", reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    recite_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recite_coin",
                        "recite_coin", reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    repeat_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeat_coin",
                        "repeat_coin", reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    video_coin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_coin",
                        "video_coin", reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    exercise_coin = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("exercise_coin", "exercise_coin", reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    repeatPost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeatPost",
                        "repeatPost", reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    recitePost = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recitePost",
                        "recitePost", reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    // Same rule as server_time: a JSON null for coin_info, column_info or
                    // extra_coin_button clears the bit and is passed through as null.
                    coin_info = nullableCoinInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
                26 -> {
                    column_info = nullableMutableListOfColumnInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                27 -> {
                    extra_coin_button = nullableExtraCoinButtonAdapter.fromJson(reader)
                    // Bit 27 is the highest field bit. Bits 28 to 31 are never cleared, which is
                    // why the all-present value is 0xf0000000 rather than 0.
                    mask0 = mask0 and 0x08000000.inv()
                }
            }
        }
        // endObject verifies the object is fully consumed before any constructor runs.
        reader.endObject()
        // If every key is present, clearing bits 0 to 27 from -1 leaves 0xf0000000 and the primary
        // constructor runs. The !! casts cannot fail there, because each Int starts non-null and
        // is only replaced by a non-null read. If coin and coin_info are missing, mask0 is
        // 0xf2000001 and the else branch runs.
        return if (mask0 == 0xf0000000.toInt()) {
            StudyCoinInfo(
                coin = coin!!,
                read_duration_coin = read_duration_coin!!,
                read_action_coin = read_action_coin!!,
                read_duration_coin_max = read_duration_coin_max!!,
                read_action_coin_max = read_action_coin_max!!,
                coin_max = coin_max!!,
                server_time = server_time,
                read_duration = read_duration!!,
                read_duration_second = read_duration_second!!,
                read_duration_max = read_duration_max!!,
                click_count = click_count!!,
                read_action = read_action!!,
                read_action_max = read_action_max!!,
                click_success_count = click_success_count!!,
                repeat_success_count = repeat_success_count!!,
                recite_success_count = recite_success_count!!,
                video_success_count = video_success_count!!,
                exercise_success_count = exercise_success_count!!,
                click_coin = click_coin!!,
                recite_coin = recite_coin!!,
                repeat_coin = repeat_coin!!,
                video_coin = video_coin!!,
                exercise_coin = exercise_coin!!,
                repeatPost = repeatPost!!,
                recitePost = recitePost!!,
                coin_info = coin_info,
                column_info = column_info,
                extra_coin_button = extra_coin_button
            )
        } else {
            // The parameter types must mirror StudyCoinInfo's primary constructor in order and
            // type, followed by the Int mask and the marker type that Kotlin appends to the
            // synthetic defaults constructor. Any mismatch throws NoSuchMethodException the first
            // time a key is missing.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<StudyCoinInfo> = this.constructorRef ?:
            StudyCoinInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                CoinInfo::class.java, MutableList::class.java, ExtraCoinButton::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Arguments follow constructor order, then mask0 and a null marker. For each set bit,
            // Kotlin's defaults constructor evaluates that parameter's default expression;
            // otherwise it uses the passed value. So a missing coin gets the class default, not
            // the local 0. Exceptions thrown inside the constructor arrive wrapped in
            // InvocationTargetException.
            localConstructor.newInstance(coin, read_duration_coin, read_action_coin,
                read_duration_coin_max, read_action_coin_max, coin_max, server_time, read_duration,
                read_duration_second, read_duration_max, click_count, read_action, read_action_max,
                click_success_count, repeat_success_count, recite_success_count, video_success_count,
                exercise_success_count, click_coin, recite_coin, repeat_coin, video_coin,
                exercise_coin, repeatPost, recitePost, coin_info, column_info, extra_coin_button,
                mask0, null)
        }
    }

    /**
     * Writes every key, even when a value equals its default, in the same order as the name table.
     * For the nullable fields, whether a null is written or its name dropped depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: StudyCoinInfo?) {
        // A null top-level value is refused outright; this adapter never writes a JSON null in
        // place of the whole object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        intAdapter.toJson(writer, value.coin)
        writer.name("read_duration_coin")
        intAdapter.toJson(writer, value.read_duration_coin)
        writer.name("read_action_coin")
        intAdapter.toJson(writer, value.read_action_coin)
        writer.name("read_duration_coin_max")
        intAdapter.toJson(writer, value.read_duration_coin_max)
        writer.name("read_action_coin_max")
        intAdapter.toJson(writer, value.read_action_coin_max)
        writer.name("coin_max")
        intAdapter.toJson(writer, value.coin_max)
        writer.name("server_time")
        nullableStringAdapter.toJson(writer, value.server_time)
        writer.name("read_duration")
        intAdapter.toJson(writer, value.read_duration)
        writer.name("read_duration_second")
        intAdapter.toJson(writer, value.read_duration_second)
        writer.name("read_duration_max")
        intAdapter.toJson(writer, value.read_duration_max)
        writer.name("click_count")
        intAdapter.toJson(writer, value.click_count)
        writer.name("read_action")
        intAdapter.toJson(writer, value.read_action)
        writer.name("read_action_max")
        intAdapter.toJson(writer, value.read_action_max)
        writer.name("click_success_count")
        intAdapter.toJson(writer, value.click_success_count)
        writer.name("repeat_success_count")
        intAdapter.toJson(writer, value.repeat_success_count)
        writer.name("recite_success_count")
        intAdapter.toJson(writer, value.recite_success_count)
        writer.name("video_success_count")
        intAdapter.toJson(writer, value.video_success_count)
        writer.name("exercise_success_count")
        intAdapter.toJson(writer, value.exercise_success_count)
        writer.name("click_coin")
        intAdapter.toJson(writer, value.click_coin)
        writer.name("recite_coin")
        intAdapter.toJson(writer, value.recite_coin)
        writer.name("repeat_coin")
        intAdapter.toJson(writer, value.repeat_coin)
        writer.name("video_coin")
        intAdapter.toJson(writer, value.video_coin)
        writer.name("exercise_coin")
        intAdapter.toJson(writer, value.exercise_coin)
        writer.name("repeatPost")
        intAdapter.toJson(writer, value.repeatPost)
        writer.name("recitePost")
        intAdapter.toJson(writer, value.recitePost)
        // The nested objects and the list are delegated, so their JSON shape is decided by the
        // CoinInfo, ColumnInfo and ExtraCoinButton adapters.
        writer.name("coin_info")
        nullableCoinInfoAdapter.toJson(writer, value.coin_info)
        writer.name("column_info")
        nullableMutableListOfColumnInfoAdapter.toJson(writer, value.column_info)
        writer.name("extra_coin_button")
        nullableExtraCoinButtonAdapter.toJson(writer, value.extra_coin_button)
        writer.endObject()
    }
}
