/*
 * Room type converters that store string maps and string lists as JSON text, using the shared
 * NBMoshi instance. Each pair turns a value into JSON for writing and parses it back on reading,
 * looking up a fresh adapter on every call. Failures are swallowed: writing falls back to an empty
 * string, reading falls back to null, and read errors are also logged along with the content that
 * failed.
 */
package com.valletix.booknb.db.converter

import androidx.room.TypeConverter
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.squareup.moshi.JsonAdapter

/**
 * 转换器
 */
class Converters {

    @TypeConverter
    fun fromMapInt(value: Map<String, Int>?): String {
        // A null map and a failed serialization both give "", so the two cannot be told apart when
        // read back.
        var string = ""
        if (value != null){
            try {
                // The anonymous TypeReference subclass captures the full generic type, so Moshi
                // sees Map<String, Int> and not a raw Map.
                val adapter: JsonAdapter<Map<String, Int>> = NBMoshi.moshi.adapter(object : com.renvatec.sdk.nb_tools.moshi.TypeReference<Map<String, Int>>() {}.type)
                string = adapter.toJson(value)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return string
    }

    @TypeConverter
    fun toMapInt(value: String?): Map<String, Int>?{
        var map:Map<String, Int>? = null
        // Empty text, as written by fromMapInt for a null map, reads back as null and not as an
        // empty map.
        if (!value.isNullOrEmpty()) {
            try {
                val adapter: JsonAdapter<Map<String, Int>> = NBMoshi.moshi.adapter(object : com.renvatec.sdk.nb_tools.moshi.TypeReference<Map<String, Int>>() {}.type)
                map = adapter.fromJson(value)
            }catch (e: Exception){
                e.printStackTrace()
                // The failure is logged twice, once through the default printer and once through
                // PrinterType.PDP_RJ.
                NBLog.d("moshi报错", "content:${value} \n errMes : ${e.message}")
                NBLog.d(PrinterType.PDP_RJ,"moshi报错","content:${value} \n errMes : ${e.message}")
            }
        }

        return map
    }

    @TypeConverter
    fun fromMapAny(value: Map<String, Any>?): String {
        var string = ""
        if (value != null){
            try {
                val adapter: JsonAdapter<Map<String, Any>> = NBMoshi.moshi.adapter(object : com.renvatec.sdk.nb_tools.moshi.TypeReference<Map<String, Any>>() {}.type)
                string = adapter.toJson(value)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        return string
    }

    @TypeConverter
    fun toMapAny(value: String?): Map<String, Any>?{
        var map:Map<String, Any>? = null
        if (!value.isNullOrEmpty()) {
            try {
                val adapter: JsonAdapter<Map<String, Any>> = NBMoshi.moshi.adapter(object : com.renvatec.sdk.nb_tools.moshi.TypeReference<Map<String, Any>>() {}.type)
                // Moshi parses numbers held under Any as Double, so a stored value of 3 reads back
                // as 3.0.
                map = adapter.fromJson(value)
            }catch (e: Exception){
                e.printStackTrace()
                NBLog.d("moshi报错", "content:${value} \n errMes : ${e.message}")
                NBLog.d(PrinterType.PDP_RJ,"moshi报错","content:${value} \n errMes : ${e.message}")
            }
        }

        return map
    }

    @TypeConverter
    fun fromList(value: List<String>?): String {
        var string = ""
        if (value != null) {
            try {
                val adapter: JsonAdapter<List<String>> = NBMoshi.moshi.adapter(object : com.renvatec.sdk.nb_tools.moshi.TypeReference<List<String>>() {}.type)
                string = adapter.toJson(value)
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
        return string
    }

    @TypeConverter
    fun toList(value: String?): List<String>? {
        var list: List<String>? = null
        // An empty list is written as "[]" and reads back as an empty list, but a null list and a
        // failed write both read back as null.
        if(!value.isNullOrEmpty()){
            try {
                val adapter: JsonAdapter<List<String>> = NBMoshi.moshi.adapter(object : com.renvatec.sdk.nb_tools.moshi.TypeReference<List<String>>() {}.type)
                list = adapter.fromJson(value)
            }catch (e: Exception){
                e.printStackTrace()

                NBLog.d("moshi报错", "content:${value} \n errMes : ${e.message}")
                NBLog.d(PrinterType.PDP_RJ,"moshi报错","content:${value} \n errMes : ${e.message}")
            }
        }
        return list
    }
}
