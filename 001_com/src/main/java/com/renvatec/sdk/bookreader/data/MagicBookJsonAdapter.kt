/*
 * Reads and writes MagicBook as JSON through Moshi, handing each list or object field to a nested
 * adapter fetched once from the supplied Moshi instance. fromJson walks the object once, keeps
 * each recognised key in a local and clears that key's bit in a mask. After the object ends, the
 * mask picks the plain constructor when every key was present. Otherwise it picks a
 * default-argument constructor found by reflection, which lets MagicBook fill in whatever was
 * absent. That constructor is looked up on first need and cached in a volatile field, and toJson
 * writes all ten keys in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MagicBookJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MagicBook>() {
    /**
     * The index of each name here is what selectName returns and what the when branches in
     * fromJson match on, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bookaudio",
        "bookaudio_v2",
        "bookaudio_v3",
        "bookpage",
        "horizontalBookPage",
        "verticalBookPage",
        "resource",
        "bookinfo",
        "experiencePageIds",
        "allTrackInfoList")

    /**
     * Serves bookaudio, bookaudio_v2 and bookaudio_v3 alike.
     */
    private val bookAudioListAdapter: JsonAdapter<MutableList<BookAudio>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BookAudio::class.java),
            emptySet(), "bookaudio")

    private val bookPageListAdapter: JsonAdapter<MutableList<BookPage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BookPage::class.java),
            emptySet(), "bookpage")

    /**
     * Same element type as bookPageListAdapter but a separate instance; it serves
     * horizontalBookPage, verticalBookPage and experiencePageIds.
     */
    private val pageListAdapter: JsonAdapter<MutableList<BookPage>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BookPage::class.java),
            emptySet(), "horizontalBookPage")

    private val resourceInfoAdapter: JsonAdapter<ResourceInfo> =
        moshi.adapter(ResourceInfo::class.java, emptySet(), "resource")

    private val bookInfoAdapter: JsonAdapter<BookInfo> =
        moshi.adapter(BookInfo::class.java, emptySet(), "bookinfo")

    private val trackInfoListAdapter: JsonAdapter<MutableList<TrackInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrackInfo::class.java),
            emptySet(), "allTrackInfoList")


    /**
     * Filled on the first fallback parse; if two threads miss it at once, both look up the same
     * constructor, so either stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<MagicBook>? = null

    override fun fromJson(reader: JsonReader): MagicBook {
        var bookaudio: MutableList<BookAudio>? = null
        var bookaudio_v2: MutableList<BookAudio>? = null
        var bookaudio_v3: MutableList<BookAudio>? = null
        var bookpage: MutableList<BookPage>? = null
        var horizontalBookPage: MutableList<BookPage>? = null
        var verticalBookPage: MutableList<BookPage>? = null
        var resource: ResourceInfo? = null
        var bookinfo: BookInfo? = null
        var experiencePageIds: MutableList<BookPage>? = null
        var allTrackInfoList: MutableList<TrackInfo>? = null
        // Starts with every bit set, and each parsed key clears its own bit, so a bit still set at
        // the end marks an absent argument that takes MagicBook's default. Bits 3 and 4 are never
        // cleared, matching the two constructor parameters that have no JSON key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values instead of failing the parse; a
                    // repeated known key just overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    bookaudio = bookAudioListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    bookaudio_v2 = bookAudioListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    bookaudio_v3 = bookAudioListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                // bookpage is the sixth constructor parameter, so it clears bit 5 (0xffffffdf),
                // jumping over bits 3 and 4.
                3 -> {
                    bookpage = bookPageListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                4 -> {
                    // These four keys reject an explicit JSON null by throwing with the reader's
                    // path, whereas leaving the key out keeps its bit set and falls back to the
                    // default.
                    horizontalBookPage =
                        pageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalBookPage",
                            "horizontalBookPage", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                5 -> {
                    verticalBookPage =
                        pageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalBookPage",
                            "verticalBookPage", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                6 -> {
                    resource = resourceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                7 -> {
                    bookinfo = bookInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                8 -> {
                    experiencePageIds =
                        pageListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experiencePageIds",
                            "experiencePageIds", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                9 -> {
                    allTrackInfoList =
                        trackInfoListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allTrackInfoList",
                            "allTrackInfoList", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff018 has bits 0–2 and 5–11 cleared and only bits 3, 4 and the high bits set, which
        // happens only when all ten keys were read. For example, a missing bookinfo leaves bit 9
        // set, giving 0xfffff218 and sending control to the reflective branch.
        return if (mask0 == 0xfffff018.toInt()) {
            @Suppress("UNCHECKED_CAST") MagicBook(
                bookaudio = bookaudio,
                bookaudio_v2 = bookaudio_v2,
                bookaudio_v3 = bookaudio_v3,
                bookpage = bookpage,
                horizontalBookPage = horizontalBookPage as MutableList<BookPage>,
                verticalBookPage = verticalBookPage as MutableList<BookPage>,
                resource = resource,
                bookinfo = bookinfo,
                experiencePageIds = experiencePageIds as MutableList<BookPage>,
                allTrackInfoList = allTrackInfoList as MutableList<TrackInfo>
            )
        } else {
            // The parameter list mirrors Kotlin's default-arguments constructor: twelve value
            // parameters, then the Int bitmask, then the marker type.
            val localConstructor: Constructor<MagicBook> = this.constructorRef ?:
            MagicBook::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                ResourceInfo::class.java,
                BookInfo::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Arguments follow constructor order. The two nulls fill positions 3 and 4, whose set
            // mask bits make the constructor substitute defaults, and the trailing null is the
            // marker argument.
            localConstructor.newInstance(
                bookaudio,
                bookaudio_v2,
                bookaudio_v3,
                null,
                null,
                bookpage,
                horizontalBookPage,
                verticalBookPage,
                resource,
                bookinfo,
                experiencePageIds,
                allTrackInfoList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MagicBook?) {
        // A null MagicBook is refused here; callers that need null support wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are written in options order, whatever their values.
        writer.beginObject()
        writer.name("bookaudio")
        bookAudioListAdapter.toJson(writer, value_.bookaudio)
        writer.name("bookaudio_v2")
        bookAudioListAdapter.toJson(writer, value_.bookaudio_v2)
        writer.name("bookaudio_v3")
        bookAudioListAdapter.toJson(writer, value_.bookaudio_v3)
        writer.name("bookpage")
        bookPageListAdapter.toJson(writer, value_.bookpage)
        writer.name("horizontalBookPage")
        pageListAdapter.toJson(writer, value_.horizontalBookPage)
        writer.name("verticalBookPage")
        pageListAdapter.toJson(writer, value_.verticalBookPage)

        writer.name("resource")
        resourceInfoAdapter.toJson(writer, value_.resource)

        writer.name("bookinfo")
        bookInfoAdapter.toJson(writer, value_.bookinfo)

        writer.name("experiencePageIds")
        pageListAdapter.toJson(writer, value_.experiencePageIds)
        writer.name("allTrackInfoList")
        trackInfoListAdapter.toJson(writer, value_.allTrackInfoList)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("MagicBook").append(')')
            .toString()
    }
}
