/*
 * Holds text styles and optional click callbacks for a buy dialog. Each default TextStyle is built
 * from a string, a color parsed by Color.parseColor and a float. Both listeners default to null.
 */
package com.renvatec.sdk.data

import android.graphics.Color

data class BuyDialogStyleConfig(
    val contentStyle: TextStyle = TextStyle("请购买", Color.parseColor("#788296"), 14f),
    val titleStyle: TextStyle = TextStyle("提示", Color.parseColor("#1F2B42"), 18f),
    val cancelStyle: TextStyle = TextStyle("取消", Color.parseColor("#1F2B42"), 14f),
    val confirmStyle: TextStyle = TextStyle("确定", Color.parseColor("#ffffff"), 14f),
    val onConfirmClickListener: BuyDialogViewClickListener? = null,
    val onCancelClickListener: BuyDialogViewClickListener? = null,
)
