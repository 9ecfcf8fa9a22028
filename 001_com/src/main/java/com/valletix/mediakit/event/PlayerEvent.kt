/*
 * Lists integer codes for player events, numbered 0 through 9 with no gaps. Also defines an
 * annotation for marking the fields, functions, parameters, local variables or types that hold one
 * of these codes.
 */
package com.valletix.mediakit.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

object PlayerEvent {
    // 加载状态
    const val EVENT_IS_LOADING_CHANGED = 0

    // 播放状态
    const val EVENT_PLAYBACK_STATE_CHANGED = 1

    // PlayWhenReady 状态
    const val EVENT_PLAY_WHEN_READY_CHANGED = 2

    // 播放状态
    const val EVENT_IS_PLAYING_CHANGED = 3

    // 循环播放状态
    const val EVENT_REPEAT_MODE_CHANGED = 4
    const val EVENT_PLAYER_ERROR = 5

    // 音量变化
    const val EVENT_VOLUME_CHANGED = 6

    // 分辨率变化
    const val EVENT_VIDEO_SIZE_CHANGED = 7

    // 第一帧渲染
    const val EVENT_RENDERED_FIRST_FRAME = 8

    // 播放速度变化
    const val EVENT_PLAYBACK_SPEED_CHANGED = 9

    /**
     * Retention is SOURCE, so the annotation is dropped at compile time and does no runtime check;
     * it only records which values are allowed.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.TYPE_PARAMETER
    )
    annotation class Event
}
