package com.valletix.playlist.data

import com.squareup.moshi.JsonClass

/**
 * @property code 服务端返回码
 * @property data 真正的数据对象
 * @property description 提示文本，根据code约定展示文本内容
 */
@JsonClass(generateAdapter = true)
data class AIPictureBook(
    val code: Int,
    val data: PicBookData?,
    val description: String?
) {
    /**
     * Only code 0 counts as success; any other code fails.
     */
    fun isSuccess(): Boolean = code == 0
}
