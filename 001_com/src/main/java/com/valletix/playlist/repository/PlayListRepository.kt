/*
 * Thin repository that forwards each call to a Retrofit PlayListService, passing along the full
 * request URL the caller supplies. The RxJava methods return Observables for the caller to
 * subscribe to, while the suspend methods must be called from a coroutine.
 */
package com.valletix.playlist.repository

import com.valletix.network.di.NetworkModule
import com.valletix.network.model.ApiResultNoData
import com.valletix.network.model.RetApiResponse
import com.valletix.playlist.api.PlayListService
import com.valletix.playlist.data.PicBookData
import com.valletix.playlist.data.PraiseData
import com.valletix.playlist.data.VideoListData
import io.reactivex.Observable
import org.json.JSONObject

/**
 * 教学相关仓库层
 */
class PlayListRepository {

    /**
     * The service is created on first use, so NetworkModule.retrofit must be ready before any
     * method here is called.
     */
    private val playListService: PlayListService by lazy { NetworkModule.retrofit.create(PlayListService::class.java) }

    fun getVideoList(url: String): Observable<RetApiResponse<VideoListData>> {
        return playListService.getVideoList(url)
    }

    fun jsonPost(url: String, jsonObject: JSONObject): Observable<JSONObject> {
        return playListService.jsonPost(url, jsonObject)
    }

    fun commonGet(url: String): Observable<RetApiResponse<JSONObject>> {
        return playListService.commonGet(url)
    }

    fun requestPraise(url: String): Observable<PraiseData> {
        return playListService.requestPraise(url)
    }

    suspend fun requestAIPictureBook(url: String): PicBookData? {
        // Unwraps the response and returns only its data, which may be null; other fields of the
        // response are dropped.
        return playListService.requestAIPictureBook(url).data
    }

    suspend fun uploadPictureBookData(url: String, jsonObject: JSONObject): ApiResultNoData {
        return playListService.uploadPictureBookData(url, jsonObject)
    }
}
