/*
 * Holds three integer choices for when a buffering indicator shows: never, only while playing, or
 * always. Also defines a source-only annotation for values taken from them.
 */
package com.valletix.mediakit.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

object PlayerShowBuffering {
    const val SHOW_BUFFERING_NEVER = 0
    const val SHOW_BUFFERING_WHEN_PLAYING = 1
    const val SHOW_BUFFERING_ALWAYS = 2

    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.TYPE_PARAMETER
    )
    annotation class ShowBuffering
}
