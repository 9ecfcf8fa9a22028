/*
 * Retrofit service that posts a form-encoded field map to a URL the caller supplies and parses the
 * bottom menu config. LoadInfo is attached to the request as a tag.
 */
package com.renvatec.sdk.componentui.api

import com.renvatec.sdk.componentui.data.PdpBottomMenuConfig
import com.renvatec.sdk.nb_tools.data.ApiBaseResult
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Tag
import retrofit2.http.Url

interface PdpConfigApiService {

    @FormUrlEncoded
    @POST
    suspend fun getMenuConfig(@Url url: String, @FieldMap body: HashMap<String, Any>, @Tag loadInfo: LoadInfo): ApiBaseResult<PdpBottomMenuConfig>
}
