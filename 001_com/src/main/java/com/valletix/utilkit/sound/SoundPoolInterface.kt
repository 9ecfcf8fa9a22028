package com.valletix.utilkit.sound

import androidx.lifecycle.LifecycleOwner

/**
 * Playback calls are LifecycleOwner extensions. The first caller's lifecycle then controls when
 * the shared pool is set up and released.
 */
interface SoundPoolInterface {
    /**
     * 静音
     * @param isMute 是否开启静音
     */
    fun LifecycleOwner.muteAllSound(isMute: Boolean)

    /**
     * 播放资源音效
     * @param name 音效名称
     * @param loop 重复数，-1代表一直重复，0代表不重复，正数代表重复次数
     */
    fun LifecycleOwner.playSound(name: String, loop: Int = 0)

    /**
     * 播放磁盘音效
     * @param name 音效名称
     * @param loop 重复数，-1代表一直重复，0代表不重复，正数代表重复次数
     */
    fun LifecycleOwner.playFileSound(name: String, loop: Int = 0)

    /**
     * 根据声音名称停止指定音效
     * @param name 被停止的声音名称
     */
    fun stopWithName(name: Any)

    /**
     * 停止当前所有音效
     */
    fun stopCurrent()
}
