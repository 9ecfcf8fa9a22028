/*
 * A Retrofit service whose endpoints take the full URL per call. One is a form-encoded POST with
 * fields from the map that returns the raw body. The other is a GET whose response is converted
 * into PepAllBookData. Both attach a LoadInfo as the request tag.
 */
package com.renvatec.pepsdk.api

import com.renvatec.pepsdk.data.PepAllBookData
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

interface PepAuthApiService {

    @FormUrlEncoded
    @POST
    suspend fun auth(@Url url: String, @FieldMap body: HashMap<String, Any>, @Tag loadInfo: LoadInfo): ResponseBody

    @GET
    suspend fun getAllBookList(@Url url: String, @Tag loadInfo: LoadInfo): PepAllBookData
}
