/*
 * Moshi adapter that converts CommandImageUploadData to and from a JSON object with nine
 * snake_case keys. Only max_upload, width and height have defaults, so only their keys are tracked
 * in the fromJson mask. The other six are nullable without defaults and read as null when absent.
 * toJson writes all nine properties in declaration order.
 */
package com.valletix.common.data

import com.valletix.liboss.data.OssToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommandImageUploadDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommandImageUploadData>() {
    /**
     * 44 is the exact result length: 21 for the prefix, 22 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CommandImageUploadData").append(')')
    }

    /**
     * Cached Kotlin defaults constructor, found by reflection the first time a defaulted key is
     * missing.
     */
    @Volatile
    private var constructorRef: Constructor<CommandImageUploadData>? = null

    /**
     * The order here sets the selectName indexes that the when branches below use.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("command", "obj_id", "type",
        "max_upload", "oss_token", "width", "height", "site", "url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "command")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "max_upload")

    private val nullableOssTokenAdapter: JsonAdapter<OssToken?> =
        moshi.adapter(OssToken::class.java, emptySet(), "oss_token")

    public override fun fromJson(reader: JsonReader): CommandImageUploadData {
        // Bits 0x8, 0x20 and 0x40 match max_upload, width and height at parameter positions 3, 5
        // and 6. The other bits stay set and are ignored, because those parameters have no
        // defaults.
        var _mask0 = -1
        var command: String? = null
        var obj_id: String? = null
        var type: String? = null
        var max_upload: Int? = 0
        var oss_token: OssToken? = null
        var width: Int? = 0
        var height: Int? = 0
        var site: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nullable fields without defaults do not touch the mask; whether absent or null,
                // they stay null.
                0 -> command = nullableStringAdapter.fromJson(reader)
                1 -> obj_id = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> {
                    // A JSON null for an Int field throws instead of using the default of 0.
                    max_upload = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max_upload",
                            "max_upload", reader)
                    _mask0 = _mask0 and 0x8.inv()
                }
                4 -> oss_token = nullableOssTokenAdapter.fromJson(reader)
                5 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
                            reader)
                    _mask0 = _mask0 and 0x20.inv()
                }
                6 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
                            "height", reader)
                    _mask0 = _mask0 and 0x40.inv()
                }
                7 -> site = nullableStringAdapter.fromJson(reader)
                8 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff97 is -1 with bits 0x8, 0x20 and 0x40 cleared (0x68 in all), meaning all three
        // defaulted keys were present.
        if (_mask0 == 0xffffff97.toInt()) {
            return CommandImageUploadData(
                command = command,
                obj_id = obj_id,
                type = type,
                max_upload = max_upload as Int,
                oss_token = oss_token,
                width = width as Int,
                height = height as Int,
                site = site,
                url = url
            )
        }
        // Some fields were absent: use the synthetic defaults constructor with the mask
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<CommandImageUploadData> = this.constructorRef
            ?: CommandImageUploadData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                OssToken::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes the nine values, then the mask, then null for the marker. For example, JSON with
        // only width yields mask 0xffffffdf, so max_upload and height fall back to 0.
        return localConstructor.newInstance(
                    command,
                    obj_id,
                    type,
                    max_upload,
                    oss_token,
                    width,
                    height,
                    site,
                    url,
                    _mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CommandImageUploadData?) {
        // A null value throws; wrap the adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("command")

        nullableStringAdapter.toJson(writer, value_.command)

        writer.name("obj_id")

        nullableStringAdapter.toJson(writer, value_.obj_id)

        writer.name("type")

        nullableStringAdapter.toJson(writer, value_.type)

        writer.name("max_upload")

        intAdapter.toJson(writer, value_.max_upload)

        writer.name("oss_token")

        // oss_token is written by the OssToken adapter obtained from the Moshi instance.
        nullableOssTokenAdapter.toJson(writer, value_.oss_token)

        writer.name("width")

        intAdapter.toJson(writer, value_.width)

        writer.name("height")

        intAdapter.toJson(writer, value_.height)

        writer.name("site")

        nullableStringAdapter.toJson(writer, value_.site)

        writer.name("url")

        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
