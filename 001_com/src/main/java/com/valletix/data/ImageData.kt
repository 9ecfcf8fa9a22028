/*
 * Holds four nullable image strings, bottom, close, middle and top, for Moshi.
 */
package com.valletix.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageData(

    val bottom_image: String?,

    val close_image: String?,

    val middle_image: String?,

    val top_image: String?){

}
