/*
 * Converts EngineInfo objects to and from JSON objects through Moshi's JsonReader and JsonWriter.
 * fromJson matches each key against the options table and decodes its value with one of the
 * delegate adapters obtained from the Moshi instance. For each of the first 27 keys it sees, it
 * clears one bit of mask0. If all 27 were present, it calls the EngineInfo constructor directly;
 * otherwise it calls, through reflection, the constructor that takes a bit mask and a marker, so
 * absent fields receive their default values. is_buy is not covered by the mask and is assigned to
 * the built object afterwards, and toJson writes the same 28 names in table order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each instance fetches its delegate adapters once, when it is created, and reuses them for every
 * call; the only state it changes afterwards is the cached reflective constructor.
 */
class EngineInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EngineInfo>() {
    /**
     * The position of each name is the index selectName returns, so it must stay in step with the
     * when branches below. For indices 0 to 26, name i also clears bit i of mask0 and matches the
     * i-th constructor parameter, so inserting or reordering a name means renumbering the
     * branches, the masks and the reflective parameter list together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "jsonurl",
            "timestamp",
            "varidtime",
            "isNoBrowsePaidPage",
            "downloadurl",
            "publish_bookid",
            "book_id",
            "catalogueurl",
            "is_clickread",
            "engine_type",
            "detailurl",
            "is_openbook",
            "category_lesson",
            "item_title",
            "order_state",
            "is_exp",
            "show_star",
            "is_free",
            "is_login",
            "open_page_id",
            "open_page_no",
            "start_page_id",
            "end_page_id",
            "parent_bookid",
            "hide_extension_page",
            "need_report_history",
            "help_video",
            "is_buy",
        )

    /**
     * Serves the keys whose values must not be null; a JSON null comes back as null, and each
     * branch turns that into the JsonDataException built by Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "jsonurl",
        )

    /**
     * Resolves the same String type, but the branches that use it keep a JSON null as null instead
     * of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "varidtime",
        )

    /**
     * Shared by every Boolean key, including is_buy; each branch that uses it rejects a JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isNoBrowsePaidPage",
        )

    /**
     * Used only for order_state, which must be a non-null number.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "order_state",
        )

    /**
     * Looks up the boxed Integer type so that the four page fields can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "open_page_id",
        )

    /**
     * Delegates help_video to whatever adapter Moshi resolves for HelpVideo; a JSON null is kept
     * as null.
     */
    private val nullableHelpVideoAdapter: JsonAdapter<HelpVideo?> =
        moshi.adapter(
            HelpVideo::class.java,
            emptySet(),
            "help_video",
        )

    /**
     * Holds the mask-taking constructor after the first parse that lacks a key, so that the
     * reflective lookup happens once. If two threads race, both look it up and the last write
     * wins, with the same result either way.
     */
    @Volatile
    private var constructorRef: Constructor<EngineInfo>? = null

    /**
     * Produces the fixed text "GeneratedJsonAdapter(EngineInfo)", which is useful in Moshi error
     * messages and logs.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("EngineInfo").append(')')
    }

    /**
     * Reads exactly one JSON object. If a key appears twice, the later value overwrites the
     * earlier one, and clearing an already-cleared bit changes nothing. A missing key never throws
     * here; it only leaves its bit set for the constructor to handle.
     */
    override fun fromJson(reader: JsonReader): EngineInfo {
        // The non-null Boolean and Int slots start at false or 0 rather than null because the
        // reflective path passes them into primitive parameters, where null cannot be unboxed.
        // When the key is absent, the set mask bit makes the constructor ignore this placeholder.
        var isNoBrowsePaidPage: Boolean? = false
        var orderState: Int? = 0
        var isExp: Boolean? = false
        var showStar: Boolean? = false
        var isFree: Boolean? = false
        var isLogin: Boolean? = false
        var hideExtensionPage: Boolean? = false
        var needReportHistory: Boolean? = false
        reader.beginObject()
        // Starts with all 32 bits set; a set bit at the end means "use the default" for that
        // parameter.
        var mask0 = -1
        var jsonurl: String? = null
        var timestamp: String? = null
        var varidtime: String? = null
        var downloadurl: String? = null
        var publishBookid: String? = null
        var bookId: String? = null
        var catalogueurl: String? = null
        var isClickread: Boolean? = false
        var engineType: String? = null
        var detailUrl: String? = null
        var isOpenBook: Boolean? = false
        var categoryLesson: String? = null
        var itemTitle: String? = null
        var openPageId: Int? = null
        var openPageNo: Int? = null
        var startPageId: Int? = null
        var endPageId: Int? = null
        var parentBookid: String? = null
        var helpVideo: HelpVideo? = null
        // Null here means is_buy was absent, which is different from an explicit false.
        var isBuy: Boolean? = null

        while (reader.hasNext()) {
            // Returns the index of the matching name in options, or -1 for any key not in the
            // table.
            when (reader.selectName(options)) {
                0 -> {
                    jsonurl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "jsonurl", "jsonurl", reader
                        )
                    // Clears bit 0 (0xfffffffe is every bit except the lowest), marking jsonurl as
                    // supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "timestamp", "timestamp", reader
                        )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    // An explicit JSON null still clears bit 2, so the constructor receives null
                    // rather than its default value.
                    varidtime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    isNoBrowsePaidPage = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isNoBrowsePaidPage",
                            "isNoBrowsePaidPage",
                            reader
                        )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    downloadurl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    publishBookid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    bookId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "bookId", "book_id", reader
                        )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    catalogueurl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    isClickread = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isClickread",
                            "is_clickread",
                            reader
                        )
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    engineType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "engineType", "engine_type", reader
                        )
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    detailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    isOpenBook = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isOpenBook",
                            "is_openbook",
                            reader
                        )
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    categoryLesson = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    itemTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    orderState = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "order_state", "order_state", reader
                        )
                    // The error names the property "order_state" in both slots, and the same
                    // pattern appears for the other snake_case keys below.
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    isExp = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "is_exp", "is_exp", reader
                        )
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    showStar = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "show_star", "show_star", reader
                        )
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    isFree = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "is_free", "is_free", reader
                        )
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    isLogin = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "is_login", "is_login", reader
                        )
                    mask0 = mask0 and 0xfffbffff.toInt()
                }

                19 -> {
                    openPageId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    openPageNo = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }

                21 -> {
                    startPageId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }

                22 -> {
                    endPageId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }

                23 -> {
                    parentBookid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }

                24 -> {
                    hideExtensionPage = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "hide_extension_page",
                            "hide_extension_page",
                            reader
                        )
                    mask0 = mask0 and 0xfeffffff.toInt()
                }

                25 -> {
                    needReportHistory = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "need_report_history",
                            "need_report_history",
                            reader
                        )
                    mask0 = mask0 and 0xfdffffff.toInt()
                }

                26 -> {
                    helpVideo = nullableHelpVideoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }

                // is_buy has no mask bit because it is not a constructor parameter; it is applied
                // to the finished object after construction.
                27 -> {
                    isBuy = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isBuy",
                            "is_buy",
                            reader
                        )
                }

                -1 -> {
                    // Unknown keys are consumed and dropped, so extra fields in the payload do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 26 leaves only bits 27 to 31 set, which equals 0xf8000000. For
        // example, JSON with only jsonurl, timestamp, book_id and engine_type clears bits 0, 1, 6
        // and 9, giving 0xfffffdbc, which takes the reflective branch.
        val localInstance = if (mask0 == 0xf8000000.toInt()) {
            // Every !! here holds, because reaching this branch means each key was present and
            // each non-null branch already threw on null.
            EngineInfo(
                jsonurl = jsonurl!!,
                timestamp = timestamp!!,
                varidtime = varidtime,
                isNoBrowsePaidPage = isNoBrowsePaidPage!!,
                downloadurl = downloadurl,
                publishBookid = publishBookid,
                bookId = bookId!!,
                catalogueurl = catalogueurl,
                isClickread = isClickread!!,
                engineType = engineType!!,
                detailUrl = detailUrl,
                isOpenBook = isOpenBook!!,
                category_lesson = categoryLesson,
                item_title = itemTitle,
                order_state = orderState!!,
                is_exp = isExp!!,
                show_star = showStar!!,
                is_free = isFree!!,
                is_login = isLogin!!,
                open_page_id = openPageId,
                open_page_no = openPageNo,
                start_page_id = startPageId,
                end_page_id = endPageId,
                parent_bookid = parentBookid,
                hide_extension_page = hideExtensionPage!!,
                need_report_history = needReportHistory!!,
                help_video = helpVideo
            )
        } else {
            // The parameter list must match EngineInfo's 27 parameters in order, followed by the
            // Int mask and DefaultConstructorMarker. Any mismatch makes getDeclaredConstructor
            // throw NoSuchMethodException on the first parse that lacks a key.
            val localConstructor: Constructor<EngineInfo> =
                this.constructorRef ?: EngineInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    HelpVideo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply { this@EngineInfoJsonAdapter.constructorRef = this }
            // Passes mask0 so that each parameter whose bit is still set takes its default value,
            // and passes null for the marker argument.
            localConstructor.newInstance(
                jsonurl,
                timestamp,
                varidtime,
                isNoBrowsePaidPage,
                downloadurl,
                publishBookid,
                bookId,
                catalogueurl,
                isClickread,
                engineType,
                detailUrl,
                isOpenBook,
                categoryLesson,
                itemTitle,
                orderState,
                isExp,
                showStar,
                isFree,
                isLogin,
                openPageId,
                openPageNo,
                startPageId,
                endPageId,
                parentBookid,
                hideExtensionPage,
                needReportHistory,
                helpVideo,
                mask0,
                null
            )
        }

        // Overwrites is_buy only when the key was present; otherwise the object keeps whatever
        // value its constructor gave it.
        localInstance.isBuy = isBuy ?: localInstance.isBuy
        return localInstance
    }

    /**
     * Rejects a null root value; wrapping the adapter with nullSafe() lets null be written.
     * Otherwise it writes all 28 keys in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value_: EngineInfo?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("jsonurl")
        stringAdapter.toJson(writer, value_.jsonurl)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("varidtime")
        // Whether a null value appears in the output under its name depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.varidtime)
        writer.name("isNoBrowsePaidPage")
        booleanAdapter.toJson(
            writer,
            value_.isNoBrowsePaidPage,
        )
        writer.name("downloadurl")
        nullableStringAdapter.toJson(writer, value_.downloadurl)
        writer.name("publish_bookid")
        nullableStringAdapter.toJson(writer, value_.publishBookid)
        writer.name("book_id")
        stringAdapter.toJson(writer, value_.bookId)
        writer.name("catalogueurl")
        nullableStringAdapter.toJson(writer, value_.catalogueurl)
        writer.name("is_clickread")
        booleanAdapter.toJson(
            writer,
            value_.isClickread,
        )
        writer.name("engine_type")
        stringAdapter.toJson(writer, value_.engineType)
        writer.name("detailurl")
        nullableStringAdapter.toJson(writer, value_.detailUrl)
        writer.name("is_openbook")
        booleanAdapter.toJson(writer, value_.isOpenBook)
        writer.name("category_lesson")
        nullableStringAdapter.toJson(
            writer,
            value_.category_lesson,
        )
        writer.name("item_title")
        nullableStringAdapter.toJson(writer, value_.item_title)
        writer.name("order_state")
        intAdapter.toJson(writer, value_.order_state)
        writer.name("is_exp")
        booleanAdapter.toJson(writer, value_.is_exp)
        writer.name("show_star")
        booleanAdapter.toJson(writer, value_.show_star)
        writer.name("is_free")
        booleanAdapter.toJson(writer, value_.is_free)
        writer.name("is_login")
        booleanAdapter.toJson(writer, value_.is_login)
        writer.name("open_page_id")
        nullableIntAdapter.toJson(writer, value_.open_page_id)
        writer.name("open_page_no")
        nullableIntAdapter.toJson(writer, value_.open_page_no)
        writer.name("start_page_id")
        nullableIntAdapter.toJson(writer, value_.start_page_id)
        writer.name("end_page_id")
        nullableIntAdapter.toJson(writer, value_.end_page_id)
        writer.name("parent_bookid")
        nullableStringAdapter.toJson(
            writer,
            value_.parent_bookid,
        )
        writer.name("hide_extension_page")
        booleanAdapter.toJson(
            writer,
            value_.hide_extension_page,
        )
        writer.name("need_report_history")
        booleanAdapter.toJson(
            writer,
            value_.need_report_history,
        )
        writer.name("help_video")
        // A null help_video is passed to the delegate, which writes JSON null under the same
        // serializeNulls rule.
        nullableHelpVideoAdapter.toJson(writer, value_.help_video)
        writer.name("is_buy")
        // Written last, matching index 27 in options, so fromJson reads it back through the
        // post-construction assignment.
        booleanAdapter.toJson(writer, value_.isBuy)
        writer.endObject()
    }
}
