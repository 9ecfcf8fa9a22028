/*
 * Moshi adapter that reads and writes ApiBaseResult, with one delegate adapter per property; the
 * data adapter is built from the single type argument. fromJson records which of message, code and
 * data appeared in a bit mask. When all three are present it calls the constructor directly.
 * Otherwise it calls the Kotlin default-argument constructor through reflection, so missing fields
 * take their declared defaults.
 */
package com.renvatec.sdk.nb_tools.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiBaseResultJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<ApiBaseResult<T>>() {
	/**
	 * Exactly one type is required because ApiBaseResult has the single type parameter T.
	 */
	init { require(types.count() == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.count()}" } }

	private val options: JsonReader.Options = JsonReader.Options.of("message", "code", "data")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "code")
	private val nullableTNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

	@Volatile
	private var constructorRef: Constructor<ApiBaseResult<T>>? = null

	override fun toString(): String = "GeneratedJsonAdapter(ApiBaseResult)"

	@Throws(IOException::class)
	override fun fromJson(reader: JsonReader): ApiBaseResult<T> {
		reader.beginObject()
		// Each property read clears its bit; bits still set mark properties that take their default value
		var mask: Int = -1
		var message: String? = null
		// This 0 is never used as a default: if code is absent, its mask bit stays set and the
		// constructor substitutes -1.
		var code: Int? = 0
		var data: T? = null

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					message = nullableStringAdapter.fromJson(reader)
					mask = mask and 1.inv()
				}
				1 -> {
					code = intAdapter.fromJson(reader)
						?: throw Util.unexpectedNull("code", "code", reader)
					mask = mask and 2.inv()
				}
				2 -> {
					data = nullableTNullableAnyAdapter.fromJson(reader)
					mask = mask and 4.inv()
				}
				-1 -> { // Unknown name, skip.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()

		// -8 means all three properties were present
		if(mask == -8) {
			return ApiBaseResult(
				message = message,
				code = code as Int,
				data = data
			)
		} else {
			@Suppress("UNCHECKED_CAST")
			val localConstructor = constructorRef ?:
			(ApiBaseResult::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
				as Constructor<ApiBaseResult<T>>
				).also { this.constructorRef = it }

			return localConstructor.newInstance(message, code, data, mask, null)
		}
	}

	@Throws(IOException::class)
	override fun toJson(writer: JsonWriter, value_: ApiBaseResult<T>?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("message")
		this.nullableStringAdapter.toJson(writer, value_.message)
		writer.name("code")
		this.intAdapter.toJson(writer, value_.code)
		writer.name("data")
		this.nullableTNullableAnyAdapter.toJson(writer, value_.data)
		writer.endObject()
	}

}
