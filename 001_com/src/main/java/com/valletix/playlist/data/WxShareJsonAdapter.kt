/*
 * Converts WxShare to and from a JSON object with six string-valued keys, all handled by one
 * nullable string adapter from Moshi. fromJson matches each key against the option list, reads its
 * value into a local, and clears that key's bit in mask0, so the final mask shows which keys were
 * present. If all six are present it calls the WxShare constructor directly. Otherwise it calls
 * the Kotlin defaults constructor, looked up by reflection once and cached in constructorRef, and
 * passes the mask so that absent properties take their declared defaults. toJson writes all six
 * keys in option order.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WxShareJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WxShare>() {
    /**
     * The order here fixes the indices that selectName returns, and the when branches and mask
     * bits follow it: index n clears bit n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("share_content",
            "share_friend", "share_title", "url_image", "url_link", "imgurl")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "share_content")

    @Volatile
    private var constructorRef: Constructor<WxShare>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("WxShare").append(')') }

    override fun fromJson(reader: JsonReader): WxShare? {
        var share_content: String? = null
        var share_friend: String? = null
        var share_title: String? = null
        var url_image: String? = null
        var url_link: String? = null
        var imgurl: String? = null
        // mask0 starts with every bit set, and bits 0 to 5 track the six keys.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is read again and the later value wins, because its bit is just
            // cleared again.
            when (reader.selectName(options)) {
                0 -> {
                    share_content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    share_friend = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    share_title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    url_image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    url_link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    imgurl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // selectName gives -1 for names outside options, so both the name and its
                    // whole value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has exactly the low six bits clear, which means every key was read.
        return if (mask0 == 0xffffffc0.toInt()) {
            WxShare(
                share_content = share_content,
                share_friend = share_friend,
                share_title = share_title,
                url_image = url_image,
                url_link = url_link,
                imgurl = imgurl
            )
        } else {
            // Example: reading only url_link and imgurl leaves mask 0xffffffcf, so bits 0 to 3
            // mark the first four properties for their defaults. The trailing marker parameter
            // receives null.
            val localConstructor: Constructor<WxShare> = this.constructorRef ?:
                    WxShare::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                share_content,
                share_friend,
                share_title,
                url_image,
                url_link,
                imgurl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WxShare?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("share_content")
        nullableStringAdapter.toJson(writer, value_.share_content)
        writer.name("share_friend")
        nullableStringAdapter.toJson(writer, value_.share_friend)
        writer.name("share_title")
        nullableStringAdapter.toJson(writer, value_.share_title)
        writer.name("url_image")
        nullableStringAdapter.toJson(writer, value_.url_image)
        writer.name("url_link")
        nullableStringAdapter.toJson(writer, value_.url_link)
        writer.name("imgurl")
        nullableStringAdapter.toJson(writer, value_.imgurl)
        writer.endObject()
    }
}
