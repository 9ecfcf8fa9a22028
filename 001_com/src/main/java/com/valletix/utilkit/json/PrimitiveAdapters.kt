/*
 * Moshi adapter objects for Int, Long, Double and Boolean that read loosely and write plainly;
 * passed to Moshi.Builder.add, their FromJson and ToJson methods are found. Each reader first
 * turns the token into text or null through nextText.
 */
package com.valletix.utilkit.json

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Lenient adapters for non-null primitives: numbers may come as strings, and null, "" or
 * unparsable text give 0 (false for Boolean).
 */
private fun JsonReader.nextText(): String? = when (peek()) {
    // Consumes the null; the adapters turn it into 0 or false.
    JsonReader.Token.NULL -> nextNull<String>()
    // true reads as "1", false as "0".
    JsonReader.Token.BOOLEAN -> if (nextBoolean()) "1" else "0"
    JsonReader.Token.NUMBER, JsonReader.Token.STRING -> nextString()
    else -> {
        // Objects and arrays are skipped whole, keeping the reader in step, and count as null.
        skipValue()
        null
    }
}

class IntAdapter {
    /**
     * "12" gives 12, " 3.9 " gives 3 as toInt truncates, "abc" gives 0.
     */
    @FromJson
    fun fromJson(reader: JsonReader): Int = reader.nextText()?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: 0

    @ToJson
    fun toJson(writer: JsonWriter, value: Int) {
        // Widened to Long for JsonWriter.value(long).
        writer.value(value.toLong())
    }
}

class LongAdapter {
    /**
     * "1e3" fails toLongOrNull but parses as a double, giving 1000.
     */
    @FromJson
    fun fromJson(reader: JsonReader): Long = reader.nextText()?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: 0L

    @ToJson
    fun toJson(writer: JsonWriter, value: Long) {
        writer.value(value)
    }
}

class DoubleAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Double = reader.nextText()?.trim()?.toDoubleOrNull() ?: 0.0

    @ToJson
    fun toJson(writer: JsonWriter, value: Double) {
        writer.value(value)
    }
}

class BooleanAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): Boolean = when (reader.peek()) {
        // A JSON boolean is read directly; text "TRUE" or a nonzero number gives true, so "2" is
        // true and "0.0" false.
        JsonReader.Token.BOOLEAN -> reader.nextBoolean()
        else -> reader.nextText()?.trim()?.let { it.equals("true", true) || (it.toDoubleOrNull() ?: 0.0) != 0.0 } ?: false
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: Boolean) {
        writer.value(value)
    }
}
