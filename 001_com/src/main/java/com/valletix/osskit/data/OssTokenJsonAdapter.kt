/*
 * Converts OssToken objects to and from JSON with Moshi, reading thirteen keys into local
 * variables and writing the same keys back. fromJson keeps a bit mask of which of errcode,
 * endpoint and ignoreFileSuffix were present. When all three were, it calls the primary
 * constructor directly. Otherwise it calls Kotlin's synthetic default-argument constructor through
 * reflection, and caches that constructor in constructorRef after the first lookup. toJson writes
 * every property under the same key names that the options list reads.
 */
package com.valletix.osskit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OssTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OssToken>() {

    /**
     * The index of each name in this list is the number selectName returns, so the order must
     * match the when branches in fromJson. A new key has to be added in both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "errcode", "retcode", "domain", "description",
        "AccessKeySecret", "SecurityToken", "Expiration",
        "AccessKeyId", "bucketName", "endpoint",
        "omsCid", "objectKey", "ignoreFileSuffix"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "errCode")

    /**
     * One nullable adapter serves all eleven string keys, so a JSON null simply leaves the
     * variable null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "retcode"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "ignoreFileSuffix"
    )

    /**
     * Holds the reflectively found default-argument constructor. It is volatile so a value stored
     * by one thread is seen by others. Two threads racing here each look up and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OssToken>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("OssToken").append(')')
    }

    override fun fromJson(reader: JsonReader): OssToken {
        // This is a placeholder. If errcode never arrives, bit 0 stays set and the synthetic
        // constructor uses the declared default instead of this 0.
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
        // This is a placeholder in the same way as errCode. If the key is missing, bit 12 stays
        // set and the default is used.
        var ignoreFileSuffix: Boolean? = false
        // A value of -1 sets all 32 bits. Bit i stands for constructor parameter i, and a bit that
        // is still set means that parameter was not read from JSON.
        var mask0: Int = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // An unknown name returns -1 and falls to the skipping branch, so extra fields from
            // the server do not break parsing.
            when (reader.selectName(options)) {
                0 -> {
                    // errCode -> "errcode"
                    errCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "errCode", "errcode", reader
                    )
                    // Clears bit 0, the first parameter. An explicit JSON null has already thrown
                    // above, so a cleared bit always means a real Int was read.
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    // retcode -> "retcode"
                    retcode = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    // domain
                    domain = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    // description
                    description = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    // accessKeySecret -> "AccessKeySecret"
                    accessKeySecret = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    // securityToken -> "SecurityToken"
                    securityToken = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    // expiration -> "Expiration"
                    expiration = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    // accessKeyId -> "AccessKeyId"
                    accessKeyId = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    // bucketName
                    bucketName = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    // _endpoint -> "endpoint"
                    endpoint = nullableStringAdapter.fromJson(reader)
                    // 0x200 is bit 9, the tenth parameter _endpoint. Its presence is recorded even
                    // when the value is null, so only a missing endpoint key forces the reflective
                    // path.
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    // omsCid
                    omsCid = nullableStringAdapter.fromJson(reader)
                }

                11 -> {
                    // objectKey
                    objectKey = nullableStringAdapter.fromJson(reader)
                }

                12 -> {
                    // ignoreFileSuffix
                    ignoreFileSuffix = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ignoreFileSuffix", "ignoreFileSuffix", reader
                    )
                    // 0x1000 is bit 12, the thirteenth parameter. As with errcode, a JSON null has
                    // already thrown.
                    mask0 = mask0 and 0x1000.inv()
                }

                -1 -> {
                    // unknown field
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next hasNext call would
                    // see a stray value.
                    reader.skipValue()
                }
            }
        }

        // Moshi throws if the object is not closed where expected, so malformed trailing content
        // fails here.
        reader.endObject()

        // 使用 Kotlin 默认值的“fast path”
        if (mask0 == -4610) {
            // This path is reached only when errcode, endpoint and ignoreFileSuffix all appeared:
            // -1 minus 1, 512 and 4096 is -4610. The cast and the !! cannot fail here because
            // those reads rejected null.
            return OssToken(
                errCode = errCode as Int,
                retcode = retcode,
                domain = domain,
                description = description,
                accessKeySecret = accessKeySecret,
                securityToken = securityToken,
                expiration = expiration,
                accessKeyId = accessKeyId,
                bucketName = bucketName,
                _endpoint = endpoint,
                omsCid = omsCid,
                objectKey = objectKey,
                ignoreFileSuffix = ignoreFileSuffix!!
            )
        }

        // 如果有字段缺失，退回用反射调用带默认值的构造函数
        var localConstructor: Constructor<OssToken>? = this.constructorRef
        // The lookup happens once per adapter instance, and later calls reuse the cached
        // constructor.
        if (localConstructor == null) {
            val c = OssToken::class.java
            // The list must match the synthetic constructor exactly. That means the thirteen
            // declared parameters, then the Int mask, then the DefaultConstructorMarker class. A
            // change to OssToken's parameters requires the same change here.
            val constructorParams: Array<Class<*>> = arrayOf(
                Int::class.java,                            // errCode
                String::class.java,                         // retcode
                String::class.java,                         // domain
                String::class.java,                         // description
                String::class.java,                         // accessKeySecret
                String::class.java,                         // securityToken
                String::class.java,                         // expiration
                String::class.java,                         // accessKeyId
                String::class.java,                         // bucketName
                String::class.java,                         // _endpoint
                String::class.java,                         // omsCid
                String::class.java,                         // objectKey
                Boolean::class.java,                        // ignoreFileSuffix
                Int::class.java,                            // mask0
                Util.DEFAULT_CONSTRUCTOR_MARKER!!            // DefaultConstructorMarker
            )
            // getDeclaredConstructor throws NoSuchMethodException if no constructor with this
            // exact signature exists.
            localConstructor = c.getDeclaredConstructor(*constructorParams).also {
                this.constructorRef = it
            }
        }

        // 调用构造函数，传入实际值和 mask0
        return localConstructor!!.newInstance(
            errCode,
            retcode,
            domain,
            description,
            accessKeySecret,
            securityToken,
            expiration,
            accessKeyId,
            bucketName,
            endpoint,
            omsCid,
            objectKey,
            ignoreFileSuffix,
            mask0,
            null // DefaultConstructorMarker
        )
    }

    /**
     * Writes all thirteen keys in the same order as options, including nulls, which go through the
     * writer's own null handling.
     */
    override fun toJson(writer: JsonWriter, value_: OssToken?) {
        // A null object is rejected rather than written. Callers that need null output must wrap
        // the adapter with nullSafe.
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
        // The _endpoint property goes out under "endpoint", the same key that branch 9 reads back.
        nullableStringAdapter.toJson(writer, value_._endpoint)

        writer.name("omsCid")
        nullableStringAdapter.toJson(writer, value_.omsCid)

        writer.name("objectKey")
        nullableStringAdapter.toJson(writer, value_.objectKey)

        writer.name("ignoreFileSuffix")
        booleanAdapter.toJson(writer, value_.ignoreFileSuffix)

        writer.endObject()
    }
}
