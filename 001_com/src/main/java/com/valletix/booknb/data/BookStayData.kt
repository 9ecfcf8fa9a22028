/*
 * Records one stay as a required start and an optional end time.
 */
package com.valletix.booknb.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookStayData(
    var start:Long, //开始时间
    var end:Long?,  //结束时间
)
