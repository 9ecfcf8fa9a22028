/*
 * Holds one album's display and sharing data as a mutable JSON model; every property has a
 * default, so an album can be built with no arguments and filled field by field.
 */
package com.valletix.playlist.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class AlbumInfo(
    //自己加的id
    var albumId: String? = null,
    /**
     * 专辑页面地址
     */
    var url: String? = null,
    /**
     * 专辑标题
     */
    var title: String? = null,
    /**
     *  专辑副标题
     */
    var subtitle: String? = null,
    /**
     * 专辑页封面
     */
    var cover: String? = null,
    /**
     * 专辑标签
     */
    var tag: String? = null,
    /**
     * 专辑最新更新节目期数
     */
    var count: Int = 0,
    /**
     * 服务端返回的专辑多集标志
     */
    var is_multi: Boolean = false,
    /**
     * 绑定好的微信跳转小程序的数据
     */
    @JsonJSONObject var wx_share: JSONObject? = null,
    /**
     * 是否支持下载
     */
    var support_download: Boolean = false
)
