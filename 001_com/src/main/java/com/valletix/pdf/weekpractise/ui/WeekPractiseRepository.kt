/*
 * Fetches paper info for a URL through a Retrofit PdfService, which is created on first use.
 */
package com.valletix.pdf.weekpractise.ui

import com.valletix.network.di.NetworkModule
import com.valletix.pdf.weekpractise.bean.ExerciseInitialize
import com.valletix.pdf.weekpractise.service.PdfService

class WeekPractiseRepository {
    private val service: PdfService by lazy { NetworkModule.retrofit.create(PdfService::class.java) }

    suspend fun getPaperInfo(url: String): ExerciseInitialize {
        val dto =
            service.getPaperInfo(url).responseData ?: throw IllegalArgumentException("getPaperInfo 返回参数为null")
        return dto
    }
}
