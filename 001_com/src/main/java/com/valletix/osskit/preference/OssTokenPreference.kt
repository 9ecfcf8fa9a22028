/*
 * Persists OSS tokens as JSON strings in one MMKV store, one entry per key. Two get/save pairs do
 * the same work. One is keyed by OssRequestParams.tokenKey and the other by a plain key string. An
 * empty value means no token: save writes it for null, invalid or unserialisable tokens. get
 * returns null for an empty value or for JSON that fails to parse.
 */
package com.valletix.osskit.preference

import com.valletix.logkit.LOG
import com.valletix.osskit.data.OssRequestParams
import com.valletix.osskit.data.OssToken
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.extension.getValue
import com.valletix.utilkit.extension.setValue
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utilkit.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvLong
import com.tencent.mmkv.MMKV

/**
 *
 *     desc   : token缓存
 */
object OssTokenPreference : BasePreference() {

    /**
     * Every token, from either overload pair, lives in this single MMKV instance.
     */
    override val kv : MMKV = MMKV.mmkvWithID("oss_token_kit")

    /**
     * 服务器时间差
     */
    var serverDifferenceTime : Long by mmkvLong(0L)

    /**
     * 获取token
     */
    fun getOssToken(requestParams: OssRequestParams): OssToken? {
        val content : String = getValue(requestParams.tokenKey, "")
        return when {
            // An empty value means never saved or cleared, so null is returned without calling
            // Moshi.
            content.isEmpty() -> null
            else -> try {
                MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                    .fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$content")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        }
    }

    /**
     * 存储token数据
     */
    fun saveOssToken(requestParams: OssRequestParams, ossToken: OssToken?) {
        // Invalid tokens are overwritten with an empty value rather than removed, and getOssToken
        // reads that back as null.
        if (ossToken == null || !ossToken.dataIsValid()) {
            setValue(requestParams.tokenKey, "")
        } else {
            setValue(requestParams.tokenKey, try {
                MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                    .toJson(ossToken)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            })
        }
    }

    /**
     * 获取token
     */
    fun getOssToken(key: String): OssToken? {
        val content : String = getValue(key, "")
        return when {
            content.isEmpty() -> null
            else -> try {
                MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                    .fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$content")
                debugToast("moshi-fromJson:${e.message}")
                null
            }
        }
    }

    /**
     * 存储token数据
     */
    fun saveOssToken(key : String, ossToken: OssToken?) {
        if (ossToken == null || !ossToken.dataIsValid()) {
            setValue(key, "")
        } else {
            setValue(key, try {
                MoshiUtil.moshi.adapter<OssToken>(object : TypeReference<OssToken>() {}.type)
                    .toJson(ossToken)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            })
        }
    }

}
