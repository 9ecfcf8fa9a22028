/*
 * Reads and writes ResourceInfo as a JSON object with four optional keys, and one shared Resource
 * adapter parses every value. fromJson records which keys appeared as cleared bits in mask0. When
 * all four appear it builds the object directly; otherwise it goes through the Kotlin defaults
 * constructor, which it looks up by reflection once and caches in constructorRef. toJson writes
 * all four keys in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceInfo>() {

    /**
     * The index order here matches the when branches in fromJson: track 0, video 1, unit 2, show
     * 3.
     */
    private val options = JsonReader.Options.of("track", "video", "unit", "show")

    private val nullableResourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter(Resource::class.java, emptySet(), "track")

    override fun fromJson(reader: JsonReader): ResourceInfo? {
        var track: Resource? = null
        var video: Resource? = null
        var unit: Resource? = null
        var show: Resource? = null
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the property gets null rather
                    // than its declared default.
                    track = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    video = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    unit = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    show = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                -1 -> {
                    // Unknown keys are skipped along with their values, and a repeated known key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with only track and show present, the mask ends as 0xFFFFFFF6, and its set bits
        // 1 and 2 make the defaults constructor default video and unit.
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            ResourceInfo(
                track,
                video,
                unit,
                show
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor = constructorRef ?: ResourceInfo::class.java.getDeclaredConstructor(
                Resource::class.java, Resource::class.java, Resource::class.java, Resource::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(track, video, unit, show, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, resourceInfo: ResourceInfo?) {
        if (resourceInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("track")
        nullableResourceAdapter.toJson(writer, resourceInfo.track)
        writer.name("video")
        nullableResourceAdapter.toJson(writer, resourceInfo.video)
        writer.name("unit")
        nullableResourceAdapter.toJson(writer, resourceInfo.unit)
        writer.name("show")
        nullableResourceAdapter.toJson(writer, resourceInfo.show)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ResourceInfo)"
    }

    @Volatile
    private var constructorRef: Constructor<ResourceInfo>? = null
}
