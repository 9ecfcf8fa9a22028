/*
 * Converts between JSON and InfoCollectClassifyData with Moshi. It uses the same scheme as the
 * other generated adapter: a two-bit presence mask decides between the direct constructor and the
 * cached reflective defaults constructor. Unknown keys are skipped, and toJson writes classifyName
 * and then list.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoCollectClassifyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoCollectClassifyData>() {
    /**
     * Index 0 is classifyName and index 1 is list, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("classifyName", "list")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "classifyName")

    /**
     * The element type is InfoCollectData, whose own list holds InfoCollectClassifyData, so
     * decoding recurses through both adapters for nested groups.
     */
    private val nullableMutableListOfInfoCollectDataAdapter: JsonAdapter<MutableList<InfoCollectData>?>
            = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            InfoCollectData::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<InfoCollectClassifyData>? = null

    /**
     * 21 characters for the prefix, 23 for the class name and 1 for the parenthesis give 45.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("InfoCollectClassifyData").append(')')
    }

    override fun fromJson(reader: JsonReader): InfoCollectClassifyData? {
        var classifyName: String? = null
        var list: MutableList<InfoCollectData>? = null
        // Bit 0 tracks classifyName and bit 1 tracks list.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    classifyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    list = nullableMutableListOfInfoCollectDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. If only classifyName appeared, the mask is
        // 0xfffffffe and the reflective path runs.
        if (mask0 == 0xfffffffc.toInt()) {
            return InfoCollectClassifyData(
                classifyName = classifyName,
                list = list
            )
        } else {
            // The signature is String, MutableList, the int mask and then the marker type, and it
            // is cached after the first lookup.
            val localConstructor = constructorRef
            ?: InfoCollectClassifyData::class.java.getDeclaredConstructor(String::class.java,
                        MutableList::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            return localConstructor.newInstance(
                classifyName,
                list,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InfoCollectClassifyData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifyName")
        nullableStringAdapter.toJson(writer, value_.classifyName)
        writer.name("list")
        nullableMutableListOfInfoCollectDataAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
