/*
 * Enum that decides which set of view delegates the player builds.
 */
package com.valletix.media.event

enum class PlayerStyle {
    // 标准模式，包含手势，锁，标题，右侧功能，控制，缓存，边框
    PlayerStyleNormal,

    // 简单模式，包含手势，锁，标题，控制，缓存
    PlayerStyleSimple
}
