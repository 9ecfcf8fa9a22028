/*
 * Converts a BookPage to and from a JSON object with Moshi. fromJson reads each known key into a
 * local through an adapter for its type and clears that key's bit in a mask. It then calls the
 * BookPage constructor directly if all seventeen constructor keys were read. Otherwise it calls a
 * reflected defaults constructor, so absent keys keep their Kotlin defaults. rightBookPage and
 * rightPage are not constructor parameters and are assigned afterwards. toJson writes all nineteen
 * keys in the order of options, and the reflected constructor is looked up at most once per race
 * and cached in constructorRef.
 */
package com.renvatec.sdk.bookreader.data

import com.renvatec.sdk.bookreader.constant.FillPageType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds one child adapter per distinct property type, fetched from moshi once when the adapter is
 * built, so every read and write of a key reuses the same instance.
 */
class BookPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookPage>() {
    /**
     * selectName returns the index of the matched name in this list, and the when branches in
     * fromJson depend on that order. Indices 0 to 16 are constructor parameters tied to mask bits
     * 0x1 to 0x10000, and 17 and 18 are the properties set after construction. Inserting a name
     * here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page_id", "page_name", "page_no",
        "page_no_v2", "page_url", "answer_url", "page_url_source", "video_info", "track_info",
        "control_info", "thumbnail_page", "version", "placeholderPageType", "isLeftPage", "isFinish",
        "isLandscapeMode", "currentSortedTrackList", "rightBookPage", "rightPage")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "page_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "page_name")

    /**
     * Asking for the boxed Integer type lets a JSON null for page_no become a null value instead
     * of a parse error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "page_no")

    private val nullableMutableListOfVideoInfoAdapter: JsonAdapter<MutableList<VideoInfo>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, VideoInfo::class.java),
            emptySet(), "video_info")

    private val nullableMutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java),
            emptySet(), "track_info")

    private val nullableMutableListOfControlInfoAdapter: JsonAdapter<MutableList<ControlInfo>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ControlInfo::class.java),
            emptySet(), "control_info")

    private val nullableListOfBookPageAdapter: JsonAdapter<List<BookPage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BookPage::class.java), emptySet(),
            "thumbnail_page")

    /**
     * version is read with a list adapter that has no nullable type, and fromJson rejects a JSON
     * null for it.
     */
    private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "version")

    private val nullablePlaceholderPageTypeAdapter: JsonAdapter<PlaceholderPageType?> =
        moshi.adapter(PlaceholderPageType::class.java, emptySet(), "placeholderPageType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isLeftPage")

    /**
     * This has the same element type as nullableMutableListOfTrackInfoAdapter but is kept
     * separately, because currentSortedTrackList must not be null while track_info may be.
     */
    private val mutableListOfTrackInfoAdapter: JsonAdapter<MutableList<TrackInfo>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, TrackInfo::class.java),
            emptySet(), "currentSortedTrackList")

    private val nullableBookPageAdapter: JsonAdapter<BookPage?> =
        moshi.adapter(BookPage::class.java, emptySet(), "rightBookPage")

    /**
     * This caches the reflected defaults constructor after the first lookup. If two threads race,
     * each may look it up and the last write wins; both find the same declared constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BookPage>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(BookPage)")
    }

    override fun fromJson(reader: JsonReader): BookPage {
        // page_id and the three booleans start non-null because they go to primitive parameters of
        // the reflected constructor. Reflection cannot pass null into a primitive, even when the
        // mask tells the constructor to ignore that slot.
        var page_id: Long? = 0L
        var page_name: String? = null
        var page_no: Int? = null
        var page_no_v2: String? = null
        var page_url: String? = null
        var answer_url: String? = null
        var page_url_source: String? = null
        var video_info: MutableList<VideoInfo>? = null
        var track_info: MutableList<TrackInfo>? = null
        var control_info: MutableList<ControlInfo>? = null
        var thumbnail_page: List<BookPage>? = null
        var version: MutableList<String>? = null
        var placeholderPageType: PlaceholderPageType? = null
        var isLeftPage: Boolean? = false
        var isFinish: Boolean? = false
        var isLandscapeMode: Boolean? = false
        var currentSortedTrackList: MutableList<TrackInfo>? = null
        var rightBookPage: BookPage? = null
        var rightPage: BookPage? = null
        // These flags separate an absent key from an explicit JSON null. Only a key that was
        // actually present overwrites what the constructor left in the property.
        var rightBookPage_set = false
        var rightPage_set = false
        // A cleared bit marks a constructor parameter that was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Both calls are needed for an unknown name, so that the reader moves past the
                    // key and then its whole value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    page_id = this.longAdapter.fromJson(reader)
                    // A JSON null for a non-nullable key stops parsing here with an error naming
                    // the key, instead of reaching a cast or the constructor later.
                    if (page_id == null) {
                        throw Util.unexpectedNull("page_id", "page_id", reader)
                    }
                    // Each constructor key clears its own bit. For example, reading page_no clears
                    // 0x4. A key that appears twice overwrites the local and clears the same bit
                    // again, so the last value wins.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    page_name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    page_no = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    page_no_v2 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    page_url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    answer_url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    page_url_source = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    video_info = this.nullableMutableListOfVideoInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    track_info = this.nullableMutableListOfTrackInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    control_info = this.nullableMutableListOfControlInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    thumbnail_page = this.nullableListOfBookPageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    version = this.mutableListOfStringAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    placeholderPageType = this.nullablePlaceholderPageTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    isLeftPage = this.booleanAdapter.fromJson(reader)
                    if (isLeftPage == null) {
                        throw Util.unexpectedNull("isLeftPage", "isLeftPage", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    isFinish = this.booleanAdapter.fromJson(reader)
                    if (isFinish == null) {
                        throw Util.unexpectedNull("isFinish", "isFinish", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    isLandscapeMode = this.booleanAdapter.fromJson(reader)
                    if (isLandscapeMode == null) {
                        throw Util.unexpectedNull("isLandscapeMode", "isLandscapeMode", reader)
                    }
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    currentSortedTrackList = this.mutableListOfTrackInfoAdapter.fromJson(reader)
                    if (currentSortedTrackList == null) {
                        throw Util.unexpectedNull("currentSortedTrackList", "currentSortedTrackList",
                            reader)
                    }
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    // No mask bit is cleared here, because rightBookPage is assigned to the
                    // finished object rather than passed to a constructor.
                    rightBookPage = this.nullableBookPageAdapter.fromJson(reader)
                    rightBookPage_set = true
                }
                18 -> {
                    rightPage = this.nullableBookPageAdapter.fromJson(reader)
                    rightPage_set = true
                }
            }
        }
        reader.endObject()
        val result: BookPage
        // 0xfffe0000 is -1 with its low seventeen bits cleared, which is only reached when every
        // constructor key was read. For example, a page without "version" leaves 0x800 set, so
        // mask0 becomes 0xfffe0800 and the defaults constructor runs, giving version its default.
        if (mask0 == 0xfffe0000.toInt()) {
            // Every field was present, so the constructor can be called directly
            result = BookPage(
                page_id = page_id as Long,
                page_name = page_name,
                page_no = page_no,
                page_no_v2 = page_no_v2,
                page_url = page_url,
                answer_url = answer_url,
                page_url_source = page_url_source,
                video_info = video_info,
                track_info = track_info,
                control_info = control_info,
                thumbnail_page = thumbnail_page,
                version = version as MutableList<String>,
                placeholderPageType = placeholderPageType,
                isLeftPage = isLeftPage as Boolean,
                isFinish = isFinish as Boolean,
                isLandscapeMode = isLandscapeMode as Boolean,
                currentSortedTrackList = currentSortedTrackList as MutableList<TrackInfo>,
            )
        } else {
            // Missing fields fall back to their defaults through the synthetic defaults constructor
            val localConstructor: Constructor<BookPage> = this.constructorRef
                ?: BookPage::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    PlaceholderPageType::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    BookPageImageInfo::class.java,
                    BookInfo::class.java,
                    FillPageType::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments are positional and must match the getDeclaredConstructor types above. The
            // five values after currentSortedTrackList fill parameters that have no JSON key.
            // Their bits in mask0 were never cleared from -1, so the constructor uses each one's
            // Kotlin default. mask0 goes in the second-to-last slot, and the marker slot takes
            // null.
            result = localConstructor.newInstance(
                page_id,
                page_name,
                page_no,
                page_no_v2,
                page_url,
                answer_url,
                page_url_source,
                video_info,
                track_info,
                control_info,
                thumbnail_page,
                version,
                placeholderPageType,
                isLeftPage,
                isFinish,
                isLandscapeMode,
                currentSortedTrackList,
                null,
                null,
                null,
                0,
                0,
                mask0,
                null
            )
        }
        // Assignment happens after construction, so a present key, even one holding null, replaces
        // whatever the constructor set, while an absent key leaves it unchanged.
        if (rightBookPage_set) {
            result.rightBookPage = rightBookPage
        }
        if (rightPage_set) {
            result.rightPage = rightPage
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: BookPage?) {
        // A null page is refused outright. A caller that needs to write null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order as options, including nullable fields that hold
        // null. Whether those null entries appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("page_id")
        this.longAdapter.toJson(writer, value_.page_id)
        writer.name("page_name")
        this.nullableStringAdapter.toJson(writer, value_.page_name)
        writer.name("page_no")
        this.nullableIntAdapter.toJson(writer, value_.page_no)
        writer.name("page_no_v2")
        this.nullableStringAdapter.toJson(writer, value_.page_no_v2)
        writer.name("page_url")
        this.nullableStringAdapter.toJson(writer, value_.page_url)
        writer.name("answer_url")
        this.nullableStringAdapter.toJson(writer, value_.answer_url)
        writer.name("page_url_source")
        this.nullableStringAdapter.toJson(writer, value_.page_url_source)
        writer.name("video_info")
        this.nullableMutableListOfVideoInfoAdapter.toJson(writer, value_.video_info)
        writer.name("track_info")
        this.nullableMutableListOfTrackInfoAdapter.toJson(writer, value_.track_info)
        writer.name("control_info")
        this.nullableMutableListOfControlInfoAdapter.toJson(writer, value_.control_info)
        writer.name("thumbnail_page")
        this.nullableListOfBookPageAdapter.toJson(writer, value_.thumbnail_page)
        writer.name("version")
        this.mutableListOfStringAdapter.toJson(writer, value_.version)
        writer.name("placeholderPageType")
        this.nullablePlaceholderPageTypeAdapter.toJson(writer, value_.placeholderPageType)
        writer.name("isLeftPage")
        this.booleanAdapter.toJson(writer, value_.isLeftPage)
        writer.name("isFinish")
        this.booleanAdapter.toJson(writer, value_.isFinish)
        writer.name("isLandscapeMode")
        this.booleanAdapter.toJson(writer, value_.isLandscapeMode)
        writer.name("currentSortedTrackList")
        this.mutableListOfTrackInfoAdapter.toJson(writer, value_.currentSortedTrackList)
        writer.name("rightBookPage")
        // Nested pages are written through nullableBookPageAdapter. Each right page is emitted as
        // a full object with its own keys, including its own rightBookPage and rightPage.
        this.nullableBookPageAdapter.toJson(writer, value_.rightBookPage)
        writer.name("rightPage")
        this.nullableBookPageAdapter.toJson(writer, value_.rightPage)
        writer.endObject()
    }
}
