/*
 * Holds the int codes for local and remote playback, with a source-only annotation for marking
 * classes or types that carry one of these codes.
 */
package com.valletix.media.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

object PlaybackType {
    // 本地播放
    const val PLAYBACK_TYPE_LOCAL = 0
    // 远程播放
    const val PLAYBACK_TYPE_REMOTE = 1

    @MustBeDocumented
    @Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.TYPE_PARAMETER
    )
    /**
     * Source retention drops the annotation at compile time, so nothing checks it at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlaybackTypeDef
}
