/*
 * Upload callback whose success reports the next append position and the token.
 */
package com.valletix.osskit.listener

import com.valletix.osskit.data.OssToken

interface OnUploadAppendFileResultListener : UploadResultListener {

    fun onUploadFileSuccess(nextPosition: Long, ossToken: OssToken)
}
