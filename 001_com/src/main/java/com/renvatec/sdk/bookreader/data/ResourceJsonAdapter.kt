/*
 * Reads and writes Resource as a JSON object with the keys url, filesize and description. The two
 * strings go through a nullable String adapter and filesize through a primitive long adapter. Each
 * key that is present clears one bit in mask0. If all three are present, Resource is built
 * directly; if any is missing, construction goes through the cached reflective defaults
 * constructor.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {

    private val options: JsonReader.Options = JsonReader.Options.of("url", "filesize", "description")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "filesize")

    override fun fromJson(reader: JsonReader): Resource? {
        var url: String? = null
        // Zero is only a placeholder: when the key is missing, its still-set mask bit makes the
        // constructor use the declared default instead.
        var filesize: Long = 0
        var description: String? = null
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    // A JSON null for filesize throws because the property is a non-null Long,
                    // while a missing key does not throw.
                    filesize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filesize", "filesize", reader
                    )
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON holding only url leaves the mask at 0xFFFFFFFE, not 0xFFFFFFF8, so
        // filesize and description take their defaults.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            Resource(url, filesize, description)
        } else {
            val localConstructor = constructorRef ?: Resource::class.java.getDeclaredConstructor(
                String::class.java, Long::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(url, filesize, description, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, resource: Resource?) {
        if (resource == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, resource.url)
        writer.name("filesize")
        // filesize is always written as a number, while url and description may be null.
        longAdapter.toJson(writer, resource.filesize)
        writer.name("description")
        nullableStringAdapter.toJson(writer, resource.description)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Resource)"
    }

    @Volatile
    private var constructorRef: Constructor<Resource>? = null
}
