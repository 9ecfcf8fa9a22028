/*
 * Reads and writes UpdateInfo as JSON through Moshi. While reading, fromJson records in a bitmask
 * which of the two Boolean properties with Kotlin defaults were present. If both were present, it
 * calls the primary constructor directly. Otherwise it looks up the synthetic default-argument
 * constructor once, caches it in constructorRef, and passes the mask so that the missing Booleans
 * take their defaults. The other four properties are nullable and stay null when absent, and
 * toJson writes all six keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UpdateInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("force_update", "has_update",
            "os_mini_version", "update_item_list", "url", "version")

    /**
     * A JSON null for force_update or has_update is rejected with unexpectedNull, because these
     * properties are non-null Booleans.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "force_update")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "os_mini_version")

    /**
     * The list type is requested as a parameterized MutableList. Kotlin's List and MutableList
     * both map to java.util.List, so this adapter fits the List<UpdateItem>? property.
     */
    private val nullableMutableListOfUpdateItemAdapter: JsonAdapter<List<UpdateItem>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, UpdateItem::class.java),
            emptySet(), "update_item_list")

    /**
     * The field is volatile so that a constructor found on one thread is visible to other threads.
     * If two threads race, the lookup is only repeated.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateInfo>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UpdateInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateInfo {
        var forceUpdate: Boolean? = false
        var hasUpdate: Boolean? = false
        var osMiniVersion: String? = null
        var updateItemList: List<UpdateItem>? = null
        var url: String? = null
        var version: String? = null
        // The mask starts with all bits set. Bit 0 is cleared once force_update is read and bit 1
        // once has_update is read, so any set bit marks a parameter whose default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    forceUpdate = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("force_update", "force_update", reader)
                    // For example, -1 and (inv 1) gives -2, which leaves only bit 0 cleared.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    hasUpdate = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("has_update", "has_update", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> osMiniVersion = nullableStringAdapter.fromJson(reader)
                3 -> updateItemList = nullableMutableListOfUpdateItemAdapter.fromJson(reader)
                4 -> url = nullableStringAdapter.fromJson(reader)
                5 -> version = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value -4 is -1 with bits 0 and 1 cleared, meaning both Booleans came from the JSON,
        // so the !! below cannot fail.
        if (mask0 == -4) {
            return UpdateInfo(
                    force_update = forceUpdate!!,
                    has_update = hasUpdate!!,
                    os_mini_version = osMiniVersion,
                    update_item_list = updateItemList,
                    url = url,
                    version = version
            )
        } else {
            // The signature is the six property types, followed by an Int mask and a marker type,
            // which is the shape of Kotlin's generated default-argument constructor.
            val localConstructor: Constructor<UpdateInfo> = this.constructorRef ?:
                    UpdateInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, MutableList::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: if only has_update is present, mask0 is -3 and bit 0 stays set, so the
            // false placeholder in forceUpdate is replaced by the declared default. The final null
            // fills the marker parameter.
            return localConstructor.newInstance(
                    forceUpdate,
                    hasUpdate,
                    osMiniVersion,
                    updateItemList,
                    url,
                    version,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("force_update")
        // Both Booleans are always written, while the nullable properties below follow the
        // writer's null handling.
        booleanAdapter.toJson(writer, value_.force_update)
        writer.name("has_update")
        booleanAdapter.toJson(writer, value_.has_update)
        writer.name("os_mini_version")
        nullableStringAdapter.toJson(writer, value_.os_mini_version)
        writer.name("update_item_list")
        nullableMutableListOfUpdateItemAdapter.toJson(writer, value_.update_item_list)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
