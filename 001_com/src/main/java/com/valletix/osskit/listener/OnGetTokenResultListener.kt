/*
 * Callback for token fetching: either an OssToken, or a code and message.
 */
package com.valletix.osskit.listener

import com.valletix.osskit.data.OssToken

interface OnGetTokenResultListener {

    fun onTokenSuccess(ossToken: OssToken)

    fun onTokenFailed(code: Int, msg: String?)
}
