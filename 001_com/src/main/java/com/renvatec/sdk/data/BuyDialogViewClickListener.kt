/*
 * Single-method interface, so callers may pass a Kotlin lambda.
 */
package com.renvatec.sdk.data

/**
 * 购买提示框按钮的点击回调
 */
fun interface BuyDialogViewClickListener {
    fun onClick(data: PdpSDKBookInfo)
}
