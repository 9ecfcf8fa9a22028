/*
 * Maps the NUI library's Constants.AudioState onto the package's own AudioState, with JvmName
 * setting the generated Java class name to AudioStateKt.
 */
@file:JvmName("AudioStateKt")

package com.valletix.asrkit.realtime.data

import com.alibaba.idst.nui.Constants

/**
 * Any constant outside the three matched ones falls back to STATE_CLOSE.
 */
fun Constants.AudioState.convertState(): AudioState {
    return when (this) {
        Constants.AudioState.STATE_OPEN -> AudioState.STATE_OPEN
        Constants.AudioState.STATE_CLOSE -> AudioState.STATE_CLOSE
        Constants.AudioState.STATE_PAUSE -> AudioState.STATE_PAUSE
        else -> AudioState.STATE_CLOSE
    }
}
