/*
 * Declares one no-argument callback, onVideoPrepareFullScreen, for implementers.
 */
package com.jalrorix.exoplayer.video.controller

interface IVideoFullScreen {
    fun onVideoPrepareFullScreen(): Unit
}
