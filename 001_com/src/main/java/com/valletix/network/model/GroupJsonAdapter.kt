/*
 * Maps Group to and from a JSON object with the keys "hide", "list" and "select_index". Each value
 * goes to its own adapter, and the list adapter handles each element as a Category. Missing keys
 * are tracked in a bit mask: if all three are present the constructor is called directly;
 * otherwise a cached reflective constructor applies Group's defaults. toJson always emits the
 * three keys in order.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupJsonAdapter(moshi: Moshi) : JsonAdapter<Group>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hide", "list", "select_index")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hide")

    /**
     * The adapter is built for the parameterized type List<Category>, so each element uses
     * whatever adapter Moshi has for Category.
     */
    private val listOfCategoryAdapter: JsonAdapter<List<Category>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java),
                    emptySet(), "list")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "selectIndex")

    @Volatile
    private var constructorRef: Constructor<Group>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Group").append(')')
    }

    override fun fromJson(reader: JsonReader): Group {
        // false and 0 are placeholders for primitive constructor parameters, which reflection
        // cannot receive as null; list may stay null because List is a reference type.
        var hide: Boolean? = false
        var list: List<Category>? = null
        var selectIndex: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hide = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hide",
                            "hide", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit null for any of the three keys throws; only an absent key leads
                    // to the default.
                    list = listOfCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list",
                            "list", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    selectIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectIndex",
                            "select_index", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 means all three bits were cleared, so every value is non-null and the !! checks hold.
        return if (mask0 == -8) {
            Group(hide!!,
                    list!!, selectIndex!!)
        } else {
            // Int::class.java appears twice here: the first is selectIndex and the second is the
            // default mask.
            val localConstructor: Constructor<Group> = this.constructorRef ?:
            Group::class.java.getDeclaredConstructor(Boolean::class.java, List::class.java,
                    Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    hide,
                    list,
                    selectIndex,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Group?) {
        // Writing a null Group throws; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hide")
        booleanAdapter.toJson(writer, value.hide)
        writer.name("list")
        listOfCategoryAdapter.toJson(writer, value.list)
        writer.name("select_index")
        intAdapter.toJson(writer, value.selectIndex)
        writer.endObject()
    }
}
