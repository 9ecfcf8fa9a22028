/*
 * Names the player layouts that ViewDelegateFactory turns into delegate sets.
 */
package com.valletix.mediakit.event

enum class PlayerStyle {

    /**
     * 简单的播放器样式
     */
    PlayerStyleSimple,

    /**
     * 垂直样式
     */
    PlayerStyleVertical,
}
