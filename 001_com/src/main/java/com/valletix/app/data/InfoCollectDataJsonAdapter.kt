/*
 * Converts InfoCollectData to and from JSON with Moshi. fromJson reads each known key into a local
 * and clears a bit in mask for each of the five defaulted properties it finds. With all five
 * present it calls the primary constructor; otherwise it reflectively calls the synthetic defaults
 * constructor, cached in constructorRef. Unknown keys are skipped, and leftContent must be present
 * and non-null. toJson writes all six keys through the same per-type adapters.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InfoCollectDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InfoCollectData>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson depend on
     * this order; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("leftContent",
            "rightContent", "clickType", "url", "itemType", "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "leftContent")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "rightContent")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "itemType")

    private val nullableMutableListOfInfoCollectClassifyDataAdapter:
            JsonAdapter<MutableList<InfoCollectClassifyData>?> =
                moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            InfoCollectClassifyData::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<InfoCollectData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InfoCollectData)"

    override fun fromJson(reader: JsonReader): InfoCollectData? {
        var localLeftContent: String? = null
        var localRightContent: String? = null
        var localClickType: String? = null
        var localUrl: String? = null
        var localItemType: Int = 0
        var localList: MutableList<InfoCollectClassifyData>? = null

        // Bits 1 to 5 stand for rightContent, clickType, url, itemType and list; a bit still set
        // at the end marks a parameter that takes its constructor default.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // leftContent has no mask bit: a JSON null throws here, and a missing key throws
                // when the object is built.
                0 -> localLeftContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leftContent",
                        "leftContent", reader)
                1 -> {
                    // field is present, clear its default bit
                    mask = mask and 0xfffffffd.toInt()
                    localRightContent = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // field is present, clear its default bit
                    mask = mask and 0xfffffffb.toInt()
                    localClickType = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    // field is present, clear its default bit
                    mask = mask and 0xfffffff7.toInt()
                    localUrl = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    // A JSON null throws before the bit is cleared, so itemType never falls back
                    // to its default in that case.
                    localItemType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemType",
                            "itemType", reader)
                    // field is present, clear its default bit
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    // field is present, clear its default bit
                    mask = mask and 0xffffffdf.toInt()
                    localList = nullableMutableListOfInfoCollectClassifyDataAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        // 0xffffffc1 is -1 with bits 1 to 5 (0x3e) cleared, meaning every defaulted key was
        // present. If url is missing, bit 3 (0x8) stays set, mask is 0xffffffc9, and the
        // reflective path lets the constructor supply url.
        if (mask == 0xffffffc1.toInt()) {
            return InfoCollectData(
                    leftContent = localLeftContent ?: throw Util.missingProperty("leftContent",
                        "leftContent", reader),
                    rightContent = localRightContent,
                    clickType = localClickType,
                    url = localUrl,
                    itemType = localItemType,
                    list = localList
            )
        } else {
            // The synthetic constructor takes the six properties, then the mask as an Int and a
            // marker argument that is passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
                    InfoCollectData::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.java, MutableList::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            return localConstructor.newInstance(
                    localLeftContent ?: throw Util.missingProperty("leftContent", "leftContent",
                        reader),
                    localRightContent,
                    localClickType,
                    localUrl,
                    localItemType,
                    localList,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InfoCollectData?) {
        // Null is rejected rather than written; wrap this adapter with nullSafe() to write JSON
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even for null values; whether those entries appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("leftContent")
        stringAdapter.toJson(writer, value_.leftContent)
        writer.name("rightContent")
        nullableStringAdapter.toJson(writer, value_.rightContent)
        writer.name("clickType")
        nullableStringAdapter.toJson(writer, value_.clickType)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("itemType")
        intAdapter.toJson(writer, value_.itemType)
        writer.name("list")
        nullableMutableListOfInfoCollectClassifyDataAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
