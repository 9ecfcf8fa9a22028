/*
 * Enum constants ordered top-left, top-right, bottom-left, bottom-right.
 */
package com.valletix.aicamera.data

// 矫正框内部中的四个顶点
enum class CornerType {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
