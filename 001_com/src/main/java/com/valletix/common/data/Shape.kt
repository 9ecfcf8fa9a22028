/*
 * Holds one shape's position, size, visibility, and attached image and audio info, plus a baseUrl
 * that JSON ignores and callers set. The no-argument form of each URL getter passes that stored
 * baseUrl to its one-argument form, which prefixes the base to a relative path.
 */
package com.valletix.common.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Shape(val Id:Int?, // 文件ID
                 val AlternativeText:String?, // 圖片文字
                 val Width:Double?, // 圖片寬度
                 val Height:Double?, // 圖片高度
                 val Left:Double?, // 圖片Left
                 val Top:Double?, // 圖片Top
                 val ZOrderPosition:Int?,
                 val Visible:Int?, // 是否需要顯示
                 val _png_copy_:PngCopy?, // Shape的圖片資訊
                 val _media_info_:MediaInfo?, // Shape的mp3資訊<可能沒有>
                 var Table:Table? = null,
                 @Json(ignore = true) var baseUrl:String? = null){

    /**
     * 獲取Shape的圖片完整路徑
     */
    fun getFullImageUrl():String? = getFullImageUrl(baseUrl)

    /**
     * 獲取Shape的圖片完整路徑
     */
    fun getFullImageUrl(_baseUrl:String?):String?{

        // A null or empty base yields null, even when the shape has a path.
        if(_baseUrl.isNullOrEmpty()) return null

        val urlString:String? = try{
                // A GIF uses the gif path; otherwise it uses origin's path and falls back to the
                // top-level full_url. Backslashes become slashes, so img\a.png gives img/a.png.
                _png_copy_?.run {
                    if(is_gif == true) {
                        gif?.full_url
                    }
                    else{
                        origin?.full_url ?: full_url
                    }
                }?.replace("\\" ,"/")
            }catch (e:Exception){
                // The fallback returns origin's path as stored, with no backslash replacement.
                _png_copy_?.origin?.full_url
            }

        return if(urlString.isNullOrEmpty()) {
            null
        } else{
            _baseUrl+urlString
        }
    }

    /**
     * 獲取該段shape的mp3路徑
     */
    fun getMp3():String? = getMp3(baseUrl)

    /**
     * 獲取該段shape的mp3路徑
     */
    fun getMp3(_baseUrl:String?):String?{
        if(_baseUrl.isNullOrEmpty()) return null
        // Without media info or its path there is no mp3, whatever the base.
        val mp3Path = _media_info_?.full_url ?: return null
        return _baseUrl + mp3Path
    }
}
