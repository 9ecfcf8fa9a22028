/*
 * Flicker scenes and their counts: CLICK flickers 1 time and FLIP flickers 2 times.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 轨道提示闪动的场景，count 为闪动次数
 */
enum class TrackTagFlickerType(val count: Int) {
    CLICK(1),
    FLIP(2)
}
