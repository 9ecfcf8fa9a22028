/*
 * Reads and writes BookGroup as a JSON object with the keys "group", "hide_tag", "kefu" and
 * "search", and hands each value to an adapter obtained from the Moshi instance. fromJson records
 * which keys it has seen in a bit mask. If every key was present it calls the plain constructor.
 * Otherwise it calls a cached reflective constructor, so BookGroup fills in its own defaults for
 * the missing keys. toJson writes the four keys in a fixed order.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookGroupJsonAdapter(moshi: Moshi) : JsonAdapter<BookGroup>() {
    /**
     * selectName returns the position of a key in this list, and that position is the case number
     * in fromJson, so the order must match the branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("group", "hide_tag", "kefu", "search")

    private val nullableGroupAdapter: JsonAdapter<Group?> = moshi.adapter(Group::class.java,
            emptySet(), "group")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hideTag")

    private val nullableSupportAdapter: JsonAdapter<Support?> =
            moshi.adapter(Support::class.java, emptySet(), "support")

    private val nullableSearchAdapter: JsonAdapter<Search?> =
            moshi.adapter(Search::class.java, emptySet(), "search")

    /**
     * The reflective constructor is looked up on first need and kept here for later calls;
     * volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BookGroup>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BookGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): BookGroup {
        var group: Group? = null
        // This starts as false instead of null because Boolean::class.java is the primitive
        // boolean parameter, and reflection rejects null for a primitive even when the default
        // replaces the value.
        var hideTag: Boolean? = false
        var support: Support? = null
        var search: Search? = null
        // All bits start set, and each branch clears the bit of the property it read. Bits 1, 2, 4
        // and 8 stand for group, hide_tag, kefu and search, so any bit still set marks a key that
        // was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    group = nullableGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit JSON null for hide_tag fails with unexpectedNull, which names
                    // both the property and the key, instead of falling back to the default.
                    hideTag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideTag",
                            "hide_tag", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    support = nullableSupportAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    search = nullableSearchAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown keys are dropped along with their values, whatever the shape of
                    // those values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its low four bits cleared, so all four keys appeared. For example, JSON
        // with only "group" and "search" gives -1 & ~1 & ~8 = -10, which takes the reflective path
        // with hide_tag and kefu defaulted.
        return if (mask0 == -16) {
            BookGroup(
                    group,
                    hideTag!!, support,
                    search)
        } else {
            val localConstructor: Constructor<BookGroup> = this.constructorRef ?:
            BookGroup::class.java.getDeclaredConstructor(Group::class.java, Boolean::class.java,
                    Support::class.java, Search::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    group,
                    hideTag,
                    support,
                    search,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BookGroup?) {
        // A null BookGroup is rejected here, so callers that may pass null must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("group")
        nullableGroupAdapter.toJson(writer, value.group)
        writer.name("hide_tag")
        booleanAdapter.toJson(writer, value.hideTag)
        writer.name("kefu")
        nullableSupportAdapter.toJson(writer, value.support)
        writer.name("search")
        nullableSearchAdapter.toJson(writer, value.search)
        writer.endObject()
    }
}
