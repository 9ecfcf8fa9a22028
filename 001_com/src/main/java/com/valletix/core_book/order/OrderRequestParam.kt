/*
 * Parcelable order request passed between components; isExp returns the string "true" when isBuy
 * is false and "false" when it is true.
 */
package com.valletix.core_book.order

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderRequestParam(
    val bookId: String,
    val engineType: String,
    val isBuy: Boolean,
    val freeBuy: Boolean,
    val transParam: String?,
    val bookName: String?,
    val jsonUrl: String?
) : Parcelable {

    /**
     * 获取是否是购买体验
     */
    fun isExp() = if (isBuy) "false" else "true"
}
