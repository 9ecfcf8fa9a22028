/*
 * Holds a page image's displayed size alongside its size when loaded.
 */
package com.renvatec.sdk.bookreader.data

data class BookPageImageInfo(
    var imageShowWidth: Float,  //图片显示的宽度
    var imageShowHeight: Float,  //图片显示的高度
    var imageSrcWidth: Float, //图片加载进来的时候的宽度
    var imageSrcHeight: Float //图片加载进来的时候的高度
)
