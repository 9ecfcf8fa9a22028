/*
 * Converts between JSON objects and OssToken values with Moshi. fromJson walks the object's keys,
 * matches each one against the options table by position and reads it with one of two shared
 * adapters; toJson writes the same thirteen keys back. Only errcode is tracked for presence, in a
 * bitmask. When errcode was read, the token is built directly; otherwise it is built through
 * OssToken's reflective defaults constructor, which is looked up once and cached.
 */
package com.valletix.liboss.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.File
import java.lang.reflect.Constructor

class OssTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OssToken>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the branch
     * numbers in fromJson: 0 is errcode and 12 is originalObjectKey.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errcode",
        "retcode",
        "domain",
        "description",
        "AccessKeySecret",
        "SecurityToken",
        "Expiration",
        "AccessKeyId",
        "bucketName",
        "endpoint",
        "omsCid",
        "objectKey",
        "originalObjectKey",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "errCode")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "retcode")

    /**
     * Holds the defaults constructor once it has been found. It is volatile so a lookup made on
     * one thread is seen by others; a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OssToken>? = null

    override fun toString(): String = StringBuilder(30).apply {
        append("GeneratedJsonAdapter(").append("OssToken").append(')')
    }.toString()


    override fun fromJson(reader: JsonReader): OssToken {
        // Starts at 0 rather than null so the reflective call never passes null for the primitive
        // int parameter. When errcode is absent, bit 0 of mask stays set and the constructor uses
        // its default instead of this 0.
        var errCode: Int? = 0
        var retcode: String? = null
        var domain: String? = null
        var description: String? = null
        var accessKeySecret: String? = null
        var securityToken: String? = null
        var expiration: String? = null
        var accessKeyId: String? = null
        var bucketName: String? = null
        var endpoint: String? = null
        var omsCid: String? = null
        var objectKey: String? = null
        var originalObjectKey: String? = null

        reader.beginObject()
        // A set bit i means constructor parameter i takes its default. All 32 bits start set (-1
        // is 0xFFFFFFFF), and only bit 0, for errCode, is ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errCode = intAdapter.fromJson(reader)
                    if (errCode == null) {
                        // A present but null errcode fails here, with both the property name and
                        // the JSON name in the message.
                        throw Util.unexpectedNull("errCode", "errcode", reader)
                    }

                    // Clearing bit 0 turns -1 into 0xFFFFFFFE, the exact value checked after the
                    // loop.
                    mask = mask and 0xfffffffe.toInt()
                }

                // String fields accept JSON null and are not tracked in mask, so a missing key and
                // an explicit null both leave the field null.
                1 -> retcode = nullableStringAdapter.fromJson(reader)

                2 -> {
                    domain = nullableStringAdapter.fromJson(reader)
                }

                3 -> description = nullableStringAdapter.fromJson(reader)

                4 -> accessKeySecret = nullableStringAdapter.fromJson(reader)

                5 -> securityToken = nullableStringAdapter.fromJson(reader)

                6 -> expiration = nullableStringAdapter.fromJson(reader)

                7 -> accessKeyId = nullableStringAdapter.fromJson(reader)

                8 -> {
                    bucketName = nullableStringAdapter.fromJson(reader)
                }

                9 -> endpoint = nullableStringAdapter.fromJson(reader)

                10 -> omsCid = nullableStringAdapter.fromJson(reader)

                11 -> objectKey = nullableStringAdapter.fromJson(reader)

                12 -> originalObjectKey = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // errcode was read, so the 13-argument constructor can be called directly, and the
        // remaining parameter keeps its declared default.
        if (mask == 0xfffffffe.toInt()) {
            return OssToken(errCode!!, retcode, domain, description, accessKeySecret,
                securityToken, expiration, accessKeyId, bucketName, endpoint,
                    omsCid, objectKey, originalObjectKey,
            )
        }

        // The defaults constructor takes the 13 values, then a File, then the int mask and a
        // marker parameter.
        val localConstructor = this.constructorRef ?:
            OssToken::class.java.getDeclaredConstructor(
            Int::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            File::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }

        // null fills the File slot, and its bit (bit 13) is still set in mask, so the default is
        // used. Example: JSON without errcode leaves mask at -1, so both errCode and the File take
        // their defaults.
        return localConstructor.newInstance(errCode, retcode, domain, description, accessKeySecret,
            securityToken, expiration, accessKeyId, bucketName, endpoint,
            omsCid, objectKey, originalObjectKey, null, mask, null

        )
    }

    /**
     * Writes all thirteen keys with the same spelling as options, so the output can be read back
     * by fromJson. The constructor's File parameter has no key and is not written.
     */
    override fun toJson(writer: JsonWriter, value_: OssToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("errcode")
        intAdapter.toJson(writer, value_.errCode)

        writer.name("retcode")
        nullableStringAdapter.toJson(writer, value_.retcode)

        writer.name("domain")
        nullableStringAdapter.toJson(writer, value_.domain)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("AccessKeySecret")
        nullableStringAdapter.toJson(writer, value_.accessKeySecret)

        writer.name("SecurityToken")
        nullableStringAdapter.toJson(writer, value_.securityToken)

        writer.name("Expiration")
        nullableStringAdapter.toJson(writer, value_.expiration)

        writer.name("AccessKeyId")
        nullableStringAdapter.toJson(writer, value_.accessKeyId)

        writer.name("bucketName")
        nullableStringAdapter.toJson(writer, value_.bucketName)

        writer.name("endpoint")
        nullableStringAdapter.toJson(writer, value_.endpoint)

        writer.name("omsCid")
        nullableStringAdapter.toJson(writer, value_.omsCid)

        writer.name("objectKey")
        nullableStringAdapter.toJson(writer, value_.objectKey)

        writer.name("originalObjectKey")
        nullableStringAdapter.toJson(writer, value_.originalObjectKey)

        writer.endObject()
    }

}
