/*
 * Moshi model holding two optional order-info entries, order_info and pro_order_info, each
 * defaulting to null.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookSaleBean(
        var order_info: BookMagicInfo.OrderInfoBean? = null,
        var pro_order_info: BookMagicInfo.OrderInfoBean? = null
)
