/*
 * Defines integer codes for local versus remote playback, and a source-only annotation for marking
 * places where one of these codes is expected.
 */
package com.valletix.mediakit.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

object PlaybackType {
    const val PLAYBACK_TYPE_LOCAL = 0
    const val PLAYBACK_TYPE_REMOTE = 1

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.TYPE_PARAMETER
    )
    annotation class PlaybackTypeValue
}
