/*
 * Open-book outcome: a description string on success, an SDKErrorCode on failure.
 */
package com.renvatec.sdk.callback

import com.renvatec.sdk.nb_tools.data.SDKErrorCode

interface OpenBookCallback {
    fun onSuccess(description: String)
    fun onFail(error: SDKErrorCode)
}
