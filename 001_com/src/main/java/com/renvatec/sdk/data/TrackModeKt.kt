/*
 * Gives TrackMode predicates that each compare against one enum constant, plus properties that
 * wrap them under different JVM getter names.
 */
@file:JvmName("TrackModeKt")

package com.renvatec.sdk.data

fun TrackMode.isNormal(): Boolean {
    return this == TrackMode.NORMAL
}

fun TrackMode.isRepeat(): Boolean {
    return this == TrackMode.REPEAT_READING
}

fun TrackMode.isContinue(): Boolean {
    return this == TrackMode.CONTINUE_READING
}

fun TrackMode.isFollow(): Boolean {
    return this == TrackMode.FOLLOW_READING
}

fun TrackMode.isRecite(): Boolean {
    return this == TrackMode.RECITE
}

fun TrackMode.isListening(): Boolean {
    return this == TrackMode.LISTENING_CHALLENGE
}

/**
 * Without the JvmName, this getter would compile to the same JVM signature as isFollow() above and
 * clash with it.
 */
val TrackMode.isFollow: Boolean
    @JvmName("isFollowMode") get() = isFollow()

val TrackMode.isRecite: Boolean
    @JvmName("isReciteMode") get() = isRecite()

/** 跟读、背诵、听音辨句：书页上只显示这些模式自己的句子 */
val TrackMode.isTrackMode: Boolean
    get() = isFollow() || isRecite() || isListening()
