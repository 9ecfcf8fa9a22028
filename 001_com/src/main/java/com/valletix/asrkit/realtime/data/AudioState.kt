/*
 * Lists three audio states, open, paused and closed, as the package's own enum.
 */
package com.valletix.asrkit.realtime.data

enum class AudioState {
    STATE_OPEN,
    STATE_PAUSE,
    STATE_CLOSE,
}
