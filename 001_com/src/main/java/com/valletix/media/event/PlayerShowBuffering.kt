/*
 * Defines three int modes, 0 to 2, for when buffering is shown: never, only while playing, or
 * always, with a source-only annotation for types taking one.
 */
package com.valletix.media.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

object PlayerShowBuffering {
    const val SHOW_BUFFERING_NEVER = 0
    const val SHOW_BUFFERING_WHEN_PLAYING = 1
    const val SHOW_BUFFERING_ALWAYS = 2

    @MustBeDocumented
    @Target(
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE,
        AnnotationTarget.TYPE_PARAMETER
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ShowBuffering
}
