package com.renvatec.sdk.nb_tools.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class BooleanAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonReader.Token.NUMBER -> reader.nextDouble() != 0.0
        JsonReader.Token.STRING -> reader.nextString().let { it.equals("true", true) || it == "1" }
        JsonReader.Token.NULL -> reader.nextNull<Unit>().let { false }
        else -> reader.nextBoolean()
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Boolean) {
        writer.value(value)
    }
}
