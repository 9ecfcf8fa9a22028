/*
 * Numbers the player events from 0 to 9 as plain int constants, and adds a source-only annotation
 * that can mark fields, functions, accessors, parameters, locals or types holding one of these
 * codes.
 */
package com.valletix.media.event

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

object PlayerEvent {
    const val EVENT_IS_LOADING_CHANGED = 0
    const val EVENT_PLAYBACK_STATE_CHANGED = 1
    const val EVENT_PLAY_WHEN_READY_CHANGED = 2
    const val EVENT_IS_PLAYING_CHANGED = 3
    const val EVENT_REPEAT_MODE_CHANGED = 4
    const val EVENT_PLAYER_ERROR = 5
    const val EVENT_VOLUME_CHANGED = 6
    const val EVENT_VIDEO_SIZE_CHANGED = 7
    const val EVENT_RENDERED_FIRST_FRAME = 8
    const val EVENT_PLAYBACK_SPEED_CHANGED = 9

    @MustBeDocumented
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
    /**
     * Source retention means the annotation is gone after compiling and is never checked at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Event
}
