/*
 * Declares the sound-effect operations: play from assets or a file path, mute all streams, and
 * stop streams by name or all at once.
 */
package com.valletix.utils

import androidx.lifecycle.LifecycleOwner

interface SoundPoolInterface {

    /**
     * 是否静音
     */
    fun LifecycleOwner.muteAllSound(isMute: Boolean)

    /**
     * 播放Assets中的文件,name代表文件名
     */
    fun LifecycleOwner.playSound(name: String, loop: Int = 0)

    /**
     * 播放文件夹,name代表音效文件的绝对路径
     */
    fun LifecycleOwner.playFileSound(name: String, loop: Int = 0)

    /**
     * 依据播放名停用音效
     */
    fun stopWithName(name: Any)

    /**
     * 停止所有正在播放的音效
     */
    fun stopCurrent()
}
