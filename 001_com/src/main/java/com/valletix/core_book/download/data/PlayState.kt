/*
 * Lists the three playback states: playing, paused and idle.
 */
package com.valletix.core_book.download.data

/**
 * 播放状态
 */
enum class PlayState{
    PLAYING, PAUSE, IDLE
}
