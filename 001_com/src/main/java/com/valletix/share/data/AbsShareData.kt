/*
 * Serializable base for every share kind. CommandShareData.getShareParams picks a subclass and
 * then fills the shared fields below.
 */
package com.valletix.share.data

import java.io.Serializable

abstract class AbsShareData : Serializable {
    var title: String? = null
    var subTitle: String? = null
    var url_image: String? = null
    var url_link: String? = null// 分享的链接地址
    var isMiniProgram: Boolean = false
    var isShareFile: Boolean = false
    var imagePath: String? = null
    var share_point: String? = null
    var sharelist: List<String>? = null
}
