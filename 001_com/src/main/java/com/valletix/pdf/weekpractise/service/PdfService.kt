/*
 * Retrofit service that fetches paper info by a GET to a full URL given per call, decoding
 * ExerciseInitialize inside ApiBaseResult.
 */
package com.valletix.pdf.weekpractise.service

import com.valletix.network.model.ApiBaseResult
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import retrofit2.http.GET
import retrofit2.http.Url

interface PdfService {
    @GET
    suspend fun getPaperInfo(@Url url: String): ApiBaseResult<ExerciseInitialize>
}
