/*
 * Adapts an OpenBookListener to an InitAndOpenBookListener. Failures pass through unchanged. On
 * success the message is built from the type name followed by 打开成功; a null type puts the text null
 * there.
 */
package com.valletix.book_wy

import com.minobex.sdk.listener.InitAndOpenBookListener
import com.minobex.sdk.listener.OpenBookListener
import com.minobex.sdk.model.ActionTypeEnum

class NBOpenBookListener(private val openListener: InitAndOpenBookListener) : OpenBookListener {
    override fun onSuccess(code: String?, type: ActionTypeEnum?) {
        openListener.onSuccess(code, "${type?.getName()}打开成功")
    }

    override fun onFailure(code: String?, message: String?) {
        openListener.onFailure(code, message)
    }

}
