/*
 * Reads and writes GradeItem as a JSON object with the keys itemname and key. fromJson records in
 * a bit mask which keys it saw. When both keys appear it calls the constructor directly. Otherwise
 * it calls the default-argument constructor through reflection, so the class's declared defaults
 * fill the absent fields. toJson always writes both keys.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GradeItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GradeItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("itemname",
            "key")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "itemname")

    /**
     * The capacity 31 equals 21 prefix characters, plus 9 for "GradeItem", plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString (31) {
        append("GeneratedJsonAdapter(").append("GradeItem").append(')') }

    /**
     * The constructor is looked up the first time an object lacks a field and reused afterwards.
     * If two threads race here, each only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GradeItem>? = null

    override fun fromJson(reader: JsonReader): GradeItem {
        var itemname: String? = null
        var key: String? = null
        // Bit 0 stands for itemname and bit 1 for key. A set bit tells the default-argument
        // constructor to use the declared default, so each key that is seen clears its own bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itemname = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still counts as present: it clears the bit and passes
                    // null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. For example, JSON holding only "key" leaves
        // mask0 at 0xfffffffd with bit 0 still set, so itemname takes its default.
        return if (mask0 == 0xfffffffc.toInt() ) {
            // All parameters present, we can call the constructor directly
            GradeItem(
                itemname = itemname,
                key = key
            )
        }
        else {
            // Some parameters are absent, we need to use reflection to pass the defaults
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The trailing Int mask and marker parameters are how Kotlin exposes a constructor
                // with default arguments. The leading types must match GradeItem's parameters in
                // order.
                localConstructor = GradeItem::class.java.getDeclaredConstructor(String::class.java
                        , String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            localConstructor!!.newInstance(
                itemname,
                key,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GradeItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemname")
        nullableStringAdapter.toJson(writer, value_.itemname)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }
}
