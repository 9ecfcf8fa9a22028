/*
 * Holds a share request as decoded from JSON through the generated Moshi adapter. getShareParams
 * turns it into one AbsShareData subclass, choosing a mini program, a web page, an image or a file
 * by which fields are filled. Fields marked transient or ignored, such as mini_program_params and
 * shareImage, must be set in code because JSON never fills them.
 */
package com.valletix.share.data

import android.graphics.Bitmap
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class CommandShareData {
    var shareType: String? = null// 分享类型

    // 分享标题，为空时取 share_friend
    var share_title: String? = null
        get() {
            // The fallback is stored into the field on the first read. After that, later changes
            // to share_friend no longer affect the title.
            if (field == null) {
                field = share_friend
            }
            return field
        }
    var share_content: String? = null// 分享内容
    var url_link: String? = null// 分享的链接地址
    var url_image: String? = null// 分享图片
    var shareFile: Boolean = false// 是否是分享文件
    var share_file_url: String? = null// 分享文件路径
    var mini_program_id: String? = null// 分享小程序ID
    var mini_program_path: String? = null// 分享小程序跳转路径
    var mini_program_type: String? = null
    var share_friend: String? = null// 分享名字
    val command: String? = null
    val iscanvas: String? = null
    val screenshot: String? = null
    @Transient
    @JsonJSONObject
    var mini_program_params: JSONObject? = null
    var ignoreresult: Any? = null
    var sharelist: List<String>? = null
    var title: String? = null
    var subtitle: String? = null// 小标题
    var share_point: String? = null
    @Transient
    @Json(ignore = true)
    var shareImage: Bitmap? = null

    /**
     * Branches are checked in order, and an empty string counts as missing. For example, a blank
     * mini_program_id with url_link set, share_title null and share_friend "X" reads the title as
     * "X" and builds a ShareWebPage. With none of the checked fields set, the result is a
     * ShareFile.
     */
    fun getShareParams(): AbsShareData {
        return if (!mini_program_id.isNullOrEmpty()) {
            ShareMiniProgram(
                share_title,
                share_content,
                mini_program_id,
                mini_program_type,
                mini_program_path
            ).apply {
                url_link = this@CommandShareData.url_link
                url_image = this@CommandShareData.url_image
            }
        } else if (!url_link.isNullOrEmpty() && !share_title.isNullOrEmpty()) {
            ShareWebPage(share_title, share_content).apply {
                url_link = this@CommandShareData.url_link
                url_image = this@CommandShareData.url_image
            }
        } else if (!url_image.isNullOrEmpty()) {
            ShareImg(true).apply {
                url_image = this@CommandShareData.url_image
            }
        } else {
            ShareFile(share_title, share_content, url_link)
        }.apply {
            this.sharelist = this@CommandShareData.sharelist
            this.title = this@CommandShareData.title
            this.subTitle = this@CommandShareData.subtitle
            this.share_point = this@CommandShareData.share_point
        }
    }
}
