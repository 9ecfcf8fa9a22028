/*
 * Adapts an OpenBookCallBackListenter to an InitAndOpenBookListener. Success and failure codes and
 * messages are passed on unchanged.
 */
package com.valletix.book_wy

import com.minobex.sdk.listener.InitAndOpenBookListener
import com.minobex.sdk.listener.OpenBookCallBackListenter

class NBOpenBookCallBackListener(private val openListener: InitAndOpenBookListener) :
    OpenBookCallBackListenter {
    override fun onSuccess(code: String?, message: String?) {
        openListener.onSuccess(code, message)
    }

    override fun onFailure(code: String?, message: String?) {
        openListener.onFailure(code, message)
    }

}
