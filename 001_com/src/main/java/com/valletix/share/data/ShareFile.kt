/*
 * File share kind. The init block sets isShareFile, so every ShareFile instance reports itself as
 * a file share.
 */
package com.valletix.share.data

import java.io.Serializable

data class ShareFile constructor(
    var shareTitle: String? = null,
    var share_content: String? = null,
    var share_file_url: String? = null
) : AbsShareData(), Serializable {
    init {
        isShareFile = true
    }
}
