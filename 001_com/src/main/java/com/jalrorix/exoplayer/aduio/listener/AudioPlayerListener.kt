package com.jalrorix.exoplayer.aduio.listener

/**
 * Receives player state, errors, progress, audio focus and speed changes. playbackState and error
 * are raw Int codes.
 */
interface AudioPlayerListener {
    /**
     * 播放器状态变化
     * @param playWhenReady 是否可以播放
     * @param playbackState 播放状态
     */
    fun playStateChange(playWhenReady: Boolean, playbackState: Int)

    /**
     * 播放错误
     * @param error 错误类型
     */
    fun playError(error: Int)

    /**
     * 更新进度
     * */
    fun playUpdate(currentTime: Long, bufferTime: Long, totalTime: Long)

    //是否获得焦点
    fun onFocusChange(hasFocus:Boolean)

    //是否更改了播放速度
    fun speedChanged(speed: Float)
}
