/*
 * Converts AIPhotoItem to and from JSON with Moshi. It matches the four keys by index through a
 * prebuilt JsonReader.Options and hands each value to an adapter obtained once in the constructor.
 * fromJson records in a bit mask which keys appeared. When any key is missing, it calls the data
 * class's default-argument constructor, found by reflection and cached, so absent fields get their
 * declared defaults.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AIPhotoItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AIPhotoItem>() {
    /**
     * This order fixes the indexes that selectName returns: 0 image, 1 title, 2 ai_product_id, 3
     * sub_tabs.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image",
            "title", "ai_product_id", "sub_tabs")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "image")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "ai_product_id")

    private val nullableListOfAIPhotoSubTabAdapter:
            JsonAdapter<List<AIPhotoSubTab>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            AIPhotoSubTab::class.java), emptySet(), "sub_tabs")

    /**
     * Volatile so that a constructor looked up on one thread is seen by others; first uses on
     * several threads may each look it up before one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<AIPhotoItem>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("AIPhotoItem").append(')') }

    override fun fromJson(reader: JsonReader): AIPhotoItem {
        var image: String? = null
        var title: String? = null
        var ai_product_id: Int? = null
        var sub_tabs: List<AIPhotoSubTab>? = null
        // Starts with every bit set; each key read clears its own bit (1, 2, 4 or 8).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    image = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    ai_product_id = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    sub_tabs = this.nullableListOfAIPhotoSubTabAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When all four low bits are cleared, every key was present and the plain constructor is
        // used; e.g. JSON with only title leaves mask -3, which takes the reflective path.
        if (mask0 == 0xfffffff0.toInt()) {
            return AIPhotoItem(
                image = image,
                title = title,
                ai_product_id = ai_product_id,
                sub_tabs = sub_tabs,
            )
        } else {
            // The synthetic constructor takes the four fields plus the mask and a marker, and its
            // set bits mark which parameters take their defaults.
            val localConstructor: Constructor<AIPhotoItem> = this.constructorRef ?:
                    AIPhotoItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                image,
                title,
                ai_product_id,
                sub_tabs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AIPhotoItem?) {
        // A null value is rejected; callers wrap the adapter with nullSafe to write a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, with null fields handed to the nullable adapters
        // rather than skipped here.
        writer.beginObject()
        writer.name("image")
        this.nullableStringAdapter.toJson(writer, value_.image)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, value_.title)
        writer.name("ai_product_id")
        this.nullableIntAdapter.toJson(writer, value_.ai_product_id)
        writer.name("sub_tabs")
        this.nullableListOfAIPhotoSubTabAdapter.toJson(writer, value_.sub_tabs)
        writer.endObject()
    }
}
