/*
 * Moshi-generated model of the OSS credential response: temporary access keys, security token,
 * expiry, bucket, endpoint and object keys.
 */
package com.valletix.liboss.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.File

@JsonClass(generateAdapter = true)
data class OssToken(

    @Json(name = "errcode")
    var errCode: Int = 0,

    var retcode: String?,

    var domain: String?,

    var description: String?,

    @Json(name = "AccessKeySecret")
    var accessKeySecret: String?,

    @Json(name = "SecurityToken")
    var securityToken: String?,

    @Json(name = "Expiration")
    var expiration: String?,

    @Json(name = "AccessKeyId")
    var accessKeyId: String?,

    var bucketName: String?,

    var endpoint: String?,

    var omsCid: String?,

    var objectKey: String?,

    var originalObjectKey: String?,
    
    @Json(ignore = true)
    var uploadFile: File? = null


) {

}
