/*
 * Lets Room store a list of EvaluationDetail as one JSON text column, using the shared Moshi
 * instance in both directions. A failed write stores an empty string, which the reader turns back
 * into null.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.TypeConverter
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference

internal class DetailConverters {
    @TypeConverter
    fun fromDetailList(details: List<EvaluationDetail>): String {
        return try {
            NBMoshi.moshi
                .adapter<List<EvaluationDetail>>(
                    object :
                        TypeReference<List<EvaluationDetail>>() {}.type
                )
                .toJson(details)
        } catch (e: Exception) {
            // The empty string returned here is what toDetailList later maps to null.
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun toDetailList(json: String): List<EvaluationDetail>? {
        // Empty text and unparseable text both give null, never an empty list.
        return if (json.isNotEmpty()) {
            try {
                NBMoshi.moshi
                    .adapter<List<EvaluationDetail>>(
                        object :
                            TypeReference<List<EvaluationDetail>>() {}.type
                    )
                    .fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                // The same error is logged twice, once to the default log and once under
                // PrinterType.PDP_RJ.
                NBLog.d("moshi报错", "content:$json \n errMes : ${e.message}")
                NBLog.d(PrinterType.PDP_RJ, "moshi报错", "content:$json \n errMes : ${e.message}")
                null
            }
        } else {
            null
        }
    }
}
