/*
 * Converts Group to and from a JSON object with the keys users, img, name, my_group and
 * win_pk_count, using one Moshi adapter per field type. fromJson matches each key by its index in
 * options and clears a bit in a mask for every key it sees. If all five appeared it calls the
 * normal constructor; otherwise it calls Kotlin's defaults constructor so missing keys take their
 * declared defaults. That constructor is looked up once and kept in constructorRef. toJson writes
 * all five keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("ArrayInDataClass", "DEPRECATION")
class GroupJsonAdapter(moshi: Moshi) : JsonAdapter<Group>() {

    /**
     * The order of these names fixes the indexes selectName returns, which the when branches below
     * rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("users",
            "img",
            "name",
            "my_group",
            "win_pk_count")

    private val nullableMutableListOfUserAdapter: JsonAdapter<MutableList<User>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, User::class.java),
            emptySet(), "users")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "img")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "my_group")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "win_pk_count")

    /**
     * Volatile so a constructor found on one thread is seen by others; simultaneous first calls
     * may each look it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Group>? = null

    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Group").append(')') }

    override fun fromJson(reader: JsonReader): Group {
        var users: MutableList<User>? = null
        var img: String? = null
        var name: String? = null
        var my_group: Boolean = false
        var win_pk_count: Int = 0

        reader.beginObject()
        // All bits start set; each key found clears its own bit, bit 0 for users through bit 4 for
        // win_pk_count.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    users = nullableMutableListOfUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    img = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // An explicit JSON null here fails through Util.unexpectedNull instead of
                    // falling back to the default, while users, img and name accept null.
                    my_group = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("my_group",
                            "my_group", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    win_pk_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("win_pk_count",
                            "win_pk_count", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This value holds only when the five low bits are all cleared, meaning every key
        // appeared.
        return if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Group(
                    users = users,
                    img = img,
                    name = name,
                    my_group = my_group,
                    win_pk_count = win_pk_count
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                Group::class.java.getDeclaredConstructor(
                        MutableList::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing Int tells the constructor which arguments to replace with defaults:
            // with only name and my_group present the mask is 0xfffffff3, so the passed null, null
            // and 0 for users, img and win_pk_count are ignored.
            localConstructor.newInstance(
                users,
                img,
                name,
                my_group,
                win_pk_count,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Group?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written even for null values; how a null is emitted is left to the nullable
        // adapters and the writer.
        writer.beginObject()
        writer.name("users")
        nullableMutableListOfUserAdapter.toJson(writer, value_.users)
        writer.name("img")
        nullableStringAdapter.toJson(writer, value_.img)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("my_group")
        booleanAdapter.toJson(writer, value_.my_group)
        writer.name("win_pk_count")
        intAdapter.toJson(writer, value_.win_pk_count)
        writer.endObject()
    }
}
