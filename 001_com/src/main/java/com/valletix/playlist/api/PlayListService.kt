/*
 * Declares the Retrofit calls for the playlist feature; each call takes its complete address
 * through @Url, so callers build the URL themselves. Most calls return RxJava Observables that do
 * nothing until subscribed; the two suspend functions must be called from a coroutine.
 */
package com.valletix.playlist.api

import com.valletix.network.model.ApiResultNoData
import com.valletix.network.model.RetApiResponse
import com.valletix.playlist.data.AIPictureBook
import com.valletix.playlist.data.PraiseData
import com.valletix.playlist.data.VideoListData
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface PlayListService {

    @GET
    fun commonGet(@Url url: String): Observable<RetApiResponse<JSONObject>>

    /**
     * The map's entries are sent as form fields.
     */
    @FormUrlEncoded
    @POST
    fun fieldPost(@Url url: String, @FieldMap field: Map<String, Any>): Observable<RetApiResponse<Any>>

    /**
     * The response is returned as a bare JSONObject, not wrapped in RetApiResponse like commonGet.
     */
    @POST
    fun jsonPost(@Url url: String, @Body jsonObject: JSONObject): Observable<JSONObject>

    @GET
    fun getVideoList(@Url url: String): Observable<RetApiResponse<VideoListData>>

    @GET
    suspend fun requestAIPictureBook(@Url url: String): AIPictureBook

    @GET
    fun requestPraise(@Url url: String): Observable<PraiseData>

    @POST
    suspend fun uploadPictureBookData(@Url url: String, @Body jsonObject: JSONObject): ApiResultNoData

}
