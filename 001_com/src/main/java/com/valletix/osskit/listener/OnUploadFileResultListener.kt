/*
 * Upload callback whose success reports the OssToken used for the upload.
 */
package com.valletix.osskit.listener

import com.valletix.osskit.data.OssToken

interface OnUploadFileResultListener : UploadResultListener {

    fun onUploadFileSuccess(ossToken: OssToken)
}
