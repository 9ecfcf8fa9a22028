package com.valletix.osskit.data

/**
 * <pre>
 *     desc   : oss 文件上传参数
 * </pre>
 */
data class OssRequestParams(val objectKey: String, var url: String? = null) {
    //唯一ID，由 toString 生成
    val tokenKey: String
        get() {
            // Built from toString, so reassigning url changes the key.
            return toString()
        }
}
