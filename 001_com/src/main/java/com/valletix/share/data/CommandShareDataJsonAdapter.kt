/*
 * Converts CommandShareData to and from JSON with Moshi. fromJson reads each known key into a
 * local variable and flags whether the key appeared. Only then does it build a CommandShareData
 * and copy over the flagged values, so absent keys keep the class defaults. toJson writes the
 * sixteen properties back in a fixed order. The key names and their index order in options, the
 * when branches and the writer calls must stay in step.
 */
package com.valletix.share.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Reads and writes CommandShareData. Only the sixteen keys in options are read; every other key is
 * skipped.
 */
@Suppress("unused")
class CommandShareDataJsonAdapter(moshi: Moshi) : JsonAdapter<CommandShareData>() {
    /**
     * The order must match the indices in fromJson's when branches: 0 is shareType and 15 is
     * share_friend. Reordering or inserting a name shifts the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shareType", "share_title", "share_content", "url_link",
        "url_image", "shareFile", "share_file_url", "mini_program_id",
        "mini_program_path", "mini_program_type", "ignoreresult", "sharelist",
        "title", "subtitle", "share_point", "share_friend"
    )

    /**
     * Each delegate adapter is looked up once at construction and reused for every read and write.
     * The last argument names the property that error messages refer to.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "shareType")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "shareFile")
    private val nullableAnyAdapter = moshi.adapter<Any?>(Any::class.java, emptySet(), "ignoreresult")
    private val nullableMutableListOfStringAdapter = moshi.adapter<List<String>?>(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "sharelist")

    /**
     * The capacity 38 is exactly the length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 16 for the class name and 1 for ")".
     */
    override fun toString(): String = StringBuilder(38)
        .append("GeneratedJsonAdapter(").append("CommandShareData").append(')')
        .toString()

    override fun fromJson(reader: JsonReader): CommandShareData {
        var shareType: String? = null
        var shareTitle: String? = null
        var shareContent: String? = null
        var urlLink: String? = null
        var urlImage: String? = null
        var shareFile: Boolean? = null
        var shareFileUrl: String? = null
        var miniProgramId: String? = null
        var miniProgramPath: String? = null
        var miniProgramType: String? = null
        var ignoreresult: Any? = null
        var sharelist: List<String>? = null
        var title: String? = null
        var subtitle: String? = null
        var sharePoint: String? = null
        var shareFriend: String? = null
        // Each flag records that its key was present, even with a JSON null. For example,
        // {"title":null} sets titleSet to 1 and assigns null, while a missing title leaves the
        // default untouched. shareFile has no flag because its nullable Boolean local already
        // shows whether the key appeared.
        var shareTypeSet = 0
        var shareTitleSet = 0
        var shareContentSet = 0
        var urlLinkSet = 0
        var urlImageSet = 0
        var shareFileUrlSet = 0
        var miniProgramIdSet = 0
        var miniProgramPathSet = 0
        var miniProgramTypeSet = 0
        var ignoreresultSet = 0
        var sharelistSet = 0
        var titleSet = 0
        var subtitleSet = 0
        var sharePointSet = 0
        var shareFriendSet = 0

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> {
                    shareType = nullableStringAdapter.fromJson(reader)
                    shareTypeSet = 1
                }
                1 -> {
                    shareTitle = nullableStringAdapter.fromJson(reader)
                    shareTitleSet = 1
                }
                2 -> {
                    shareContent = nullableStringAdapter.fromJson(reader)
                    shareContentSet = 1
                }
                3 -> {
                    urlLink = nullableStringAdapter.fromJson(reader)
                    urlLinkSet = 1
                }
                4 -> {
                    urlImage = nullableStringAdapter.fromJson(reader)
                    urlImageSet = 1
                }
                // A JSON null for shareFile throws instead of being stored, because the property
                // is a non-null Boolean.
                5 -> {
                    shareFile = booleanAdapter.fromJson(reader)
                    if (shareFile == null) {
                        throw Util.unexpectedNull("shareFile", "shareFile", reader)
                    }
                }
                6 -> {
                    shareFileUrl = nullableStringAdapter.fromJson(reader)
                    shareFileUrlSet = 1
                }
                7 -> {
                    miniProgramId = nullableStringAdapter.fromJson(reader)
                    miniProgramIdSet = 1
                }
                8 -> {
                    miniProgramPath = nullableStringAdapter.fromJson(reader)
                    miniProgramPathSet = 1
                }
                9 -> {
                    miniProgramType = nullableStringAdapter.fromJson(reader)
                    miniProgramTypeSet = 1
                }
                10 -> {
                    ignoreresult = nullableAnyAdapter.fromJson(reader)
                    ignoreresultSet = 1
                }
                11 -> {
                    sharelist = nullableMutableListOfStringAdapter.fromJson(reader)
                    sharelistSet = 1
                }
                12 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = 1
                }
                13 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    subtitleSet = 1
                }
                14 -> {
                    sharePoint = nullableStringAdapter.fromJson(reader)
                    sharePointSet = 1
                }
                15 -> {
                    shareFriend = nullableStringAdapter.fromJson(reader)
                    shareFriendSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Values are applied only after the whole object is read, so the order of keys in the
        // input does not matter.
        val result = CommandShareData()
        if (shareTypeSet != 0) result.shareType = shareType
        // This goes through the setter only. The getter's fallback to share_friend is not
        // triggered during decoding, so it happens on first read, after share_friend has been
        // assigned below.
        if (shareTitleSet != 0) result.share_title = shareTitle
        if (shareContentSet != 0) result.share_content = shareContent
        if (urlLinkSet != 0) result.url_link = urlLink
        if (urlImageSet != 0) result.url_image = urlImage
        // A missing shareFile key leaves the default false in place.
        result.shareFile = shareFile ?: result.shareFile
        if (shareFileUrlSet != 0) result.share_file_url = shareFileUrl
        if (miniProgramIdSet != 0) result.mini_program_id = miniProgramId
        if (miniProgramPathSet != 0) result.mini_program_path = miniProgramPath
        if (miniProgramTypeSet != 0) result.mini_program_type = miniProgramType
        if (ignoreresultSet != 0) result.ignoreresult = ignoreresult
        if (sharelistSet != 0) result.sharelist = sharelist
        if (titleSet != 0) result.title = title
        if (subtitleSet != 0) result.subtitle = subtitle
        if (sharePointSet != 0) result.share_point = sharePoint
        if (shareFriendSet != 0) result.share_friend = shareFriend
        return result
    }

    /**
     * All sixteen properties are written; the three unread vals and the transient fields are never
     * written.
     */
    override fun toJson(writer: JsonWriter, value: CommandShareData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All sixteen keys are written in the same order as options. The writer's null setting
        // decides whether null values appear.
        writer.beginObject()
        writer.name("shareType")
        nullableStringAdapter.toJson(writer, value.shareType)
        writer.name("share_title")
        // Reading share_title runs its getter. A null title is therefore written as share_friend's
        // value, and the fallback is also stored into the object being written.
        nullableStringAdapter.toJson(writer, value.share_title)
        writer.name("share_content")
        nullableStringAdapter.toJson(writer, value.share_content)
        writer.name("url_link")
        nullableStringAdapter.toJson(writer, value.url_link)
        writer.name("url_image")
        nullableStringAdapter.toJson(writer, value.url_image)
        writer.name("shareFile")
        // shareFile is a non-null Boolean, so it always serializes as true or false.
        booleanAdapter.toJson(writer, value.shareFile)
        writer.name("share_file_url")
        nullableStringAdapter.toJson(writer, value.share_file_url)
        writer.name("mini_program_id")
        nullableStringAdapter.toJson(writer, value.mini_program_id)
        writer.name("mini_program_path")
        nullableStringAdapter.toJson(writer, value.mini_program_path)
        writer.name("mini_program_type")
        nullableStringAdapter.toJson(writer, value.mini_program_type)
        writer.name("ignoreresult")
        nullableAnyAdapter.toJson(writer, value.ignoreresult)
        writer.name("sharelist")
        nullableMutableListOfStringAdapter.toJson(writer, value.sharelist)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value.subtitle)
        writer.name("share_point")
        nullableStringAdapter.toJson(writer, value.share_point)
        writer.name("share_friend")
        nullableStringAdapter.toJson(writer, value.share_friend)
        writer.endObject()
    }
}
