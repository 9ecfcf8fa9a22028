/*
 * Mutable holder: each instance starts with its own zeroed Position and a null image URL.
 */
package com.valletix.feature.aiclass.data

/**
 * 连线/拖拽题的一个选项：图片地址与其在题目区域内的像素位置
 */
class ArrayInfo {
    var position = Position()
    var imgUrl: String? = null

    data class Position(
        var left: Int = 0,
        var top: Int = 0,
        var width: Int = 0,
        var height: Int = 0,
        var index: Int = 0
    )
}
