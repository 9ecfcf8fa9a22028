/*
 * Moshi-parsed token response holding temporary OSS credentials. isSuccess checks the status
 * fields, dataIsValid checks that all three credentials are non-empty, and tokenIsValid adds an
 * expiry check using the stored server clock offset. endpoint and fileUrl derive URLs from the raw
 * fields.
 */
package com.valletix.osskit.data

import com.valletix.osskit.preference.OssTokenPreference
import com.valletix.utilkit.utils.DateUtil
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * <pre>
 *     desc   : oss token 实体
 * </pre>
 */
@JsonClass(generateAdapter = true)
data class OssToken(
    @Json(name = "errcode") var errCode: Int = -1,
    var retcode: String?,
    var domain: String?,
    var description: String?,
    @Json(name = "AccessKeySecret") var accessKeySecret: String?,
    @Json(name = "SecurityToken") var securityToken: String?,
    @Json(name = "Expiration") var expiration: String?,
    @Json(name = "AccessKeyId") var accessKeyId: String?,
    var bucketName: String?,
    @Json(name = "endpoint") var _endpoint: String?=null,
    var omsCid: String?,
    var objectKey: String?,
    /**
     * true 表示服务器返回的 objectKey 不包含后缀
     * false 表示服务器返回的 objectKey 包含后缀
     */
    var ignoreFileSuffix: Boolean = false
) {
    val endpoint : String
        get() {
            var endpoint = _endpoint
            if (endpoint.isNullOrEmpty()) {
                return ""
            } else {
                if(!endpoint.startsWith("http")){
                    endpoint = "https://$endpoint"
                }else if(endpoint.startsWith("http://")){
                    endpoint = endpoint.replace("http://", "https://")
                }
                return endpoint
            }
        }


    fun isSuccess(): Boolean {
        return this.errCode == 0 || this.retcode == "SUCC"
    }

    fun dataIsValid(): Boolean {
        return this.accessKeyId.isNullOrEmpty().not() && this.accessKeySecret.isNullOrEmpty()
            .not() && this.securityToken.isNullOrEmpty().not()
    }

    fun tokenIsValid() : Boolean{
        if(!dataIsValid()){
            return false
        }
        // Shifting local time by the stored offset gives server time, and the token counts as
        // valid only until EXPIRATION_TIME before expiration.
        return System.currentTimeMillis() - OssTokenPreference.serverDifferenceTime < DateUtil.parseTimeString(expiration) - EXPIRATION_TIME
    }

    val fileUrl: String? // 文件url
        get() {
            // Returns null unless both parts are present. For example, domain "d" and objectKey
            // "a/b.png" give "d/a/b.png".
            return if (this.domain.isNullOrEmpty() || this.objectKey.isNullOrEmpty()) {
                null
            } else "${this.domain}/${this.objectKey}"
        }
}

/**
 * A 180000 ms (three minute) margin, so tokens are treated as expired early.
 */
private const val EXPIRATION_TIME = 180000L
