/*
 * Retrofit API with two suspending calls: one fetches temporary OSS upload credentials for an
 * object key as an OssToken, the other posts an upload error report and returns the raw body.
 */
package com.valletix.liboss

import com.valletix.liboss.data.OssToken
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OssService {

    /**
     * 获取 OSS 临时 token
     *  objectKey，OSS 文件名
     *  book_id，作品ID
     *  share_image，1/0，上传图片是否需要分享
     *  hcm，0/1
     *  Expiration，临时token的有效期，单位为分钟
     */
    @GET("/vschool/get_oss_utoken")
    suspend fun getOssToken(
        @Query("objectKey") objectKey: String,
        @Query("book_id") bookId: String = "",
        @Query("share_image") shareImg: String = "",
        @Query("hcm") hcm: String = "",
        @Query("Expiration") expiration: String = ""
    ): OssToken


    /**
     * 上报 OSS 上传错误
     */
    @POST("/api/app/oss_upload_error")
    suspend fun uploadOssError(@Body uploadJson: JSONObject) : ResponseBody

}
