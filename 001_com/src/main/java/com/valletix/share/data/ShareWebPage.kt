/*
 * Serializable web-page share payload adding an optional title and content to AbsShareData.
 */
package com.valletix.share.data

import java.io.Serializable

data class ShareWebPage(
    var share_title: String? = null,
    var share_content: String? = null,
) : AbsShareData(), Serializable {

}
